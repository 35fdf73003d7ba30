/*
 * ARouter provider contract exposing a tips call that takes an action id, and a videoCall with no
 * arguments.
 */
package com.norronex.activity.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommonService extends IProvider {
    void tips(String actionId);
    void videoCall();
}
