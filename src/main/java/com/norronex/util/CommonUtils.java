/*
 * Helpers for errand work orders and running services. isLegWorkType recognises an errand order by
 * the prefix of its business type. genLegWorkPayUrl builds the pay page address on the H5 host,
 * with each query value URI-encoded. isRunService searches the running services for one class
 * name.
 */
package com.norronex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.norronex.serverapi.HttpApiConfig;

import java.util.List;

public class CommonUtils {
    /**
     * The business type of errand (leg-work) work orders, which the resident pays for.
     */
    private static final String LEG_WORK_TYPE = "BUCR09";

    /**
     * The type only has to begin with LEG_WORK_TYPE, so "BUCR0901" counts as errand work; null or
     * "" gives false.
     */
    public static boolean isLegWorkType(String businessType) {
        return !TextUtils.isEmpty(businessType) && businessType.startsWith(LEG_WORK_TYPE);
    }

    /**
     * The page where an errand work order is paid.
     */
    public static String genLegWorkPayUrl(String projectCode, String taskNo, String mobile) {
        // A null argument becomes an empty value (taskNo null gives "&task_no="), and Uri.encode
        // keeps an '&' or space inside a value from splitting the query.
        return HttpApiConfig.getRMH5Host() + "home-app/legwork-pay"
                + "?project_code=" + Uri.encode(projectCode == null ? "" : projectCode)
                + "&task_no=" + Uri.encode(taskNo == null ? "" : taskNo)
                + "&mobile=" + Uri.encode(mobile == null ? "" : mobile);
    }

    /**
     * Whether the service of that class name is running.
     */
    public static boolean isRunService(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list, and each entry is compared by its fully
        // qualified class name with equals, so a simple class name never matches.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
