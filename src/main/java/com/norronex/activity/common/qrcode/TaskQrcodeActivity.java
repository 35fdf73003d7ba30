package com.norronex.activity.common.qrcode;

import com.norronex.RoutePath;
import com.norronex.activity.mainPage.feigetask.utils.FeigeUtils;
import com.norronex.router.RouterDispatcher;

import java.util.Collections;

/**
 * The scan of the task searches: its result also carries the code ID that FeigeUtils reads from
 * the scanned text, which the Feige task search looks for.
 */
public class TaskQrcodeActivity extends QrcodeActivity {

    public static String getRouter(boolean callback) {
        return RouterDispatcher.createRouter(RoutePath.Common.TASK.TASK_QRCODE, Collections.singletonMap("callback", String.valueOf(callback)));
    }

    @Override
    protected QrCodeResult toResult(String code, String format) {
        QrCodeResult result = super.toResult(code, format);
        result.setFeigeCode(FeigeUtils.getCode(code));
        return result;
    }
}
