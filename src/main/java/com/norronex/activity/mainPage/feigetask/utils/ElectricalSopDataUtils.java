/*
 * resetSopList accepts an electrical SOP list and returns null whatever it is given.
 */
package com.norronex.activity.mainPage.feigetask.utils;

import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;

public class ElectricalSopDataUtils {

    public static TaskDetailBean.ElectricalAssetList.SopList resetSopList(TaskDetailBean.ElectricalAssetList.SopList sopList) {
        return null;
    }
}
