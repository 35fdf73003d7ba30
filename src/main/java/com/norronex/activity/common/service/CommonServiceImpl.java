/*
 * Router-exposed implementation of the provider. ARouter calls init with a Context, which is kept
 * for later use. tips then shows the given text in a single-button dialog built on that Context,
 * so init has to run before any tips call.
 */
package com.norronex.activity.common.service;

import android.content.Context;

import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.router.routerimpl.annation.RouterField;
import com.aldemex.libvanke.router.routerimpl.annation.RouterMethod;

public class CommonServiceImpl implements CommonService {

    private Context mContext;

    @RouterMethod(path = "tips")
    @Override
    public void tips(@RouterField(name = "actionId") String actionId) {
        // The actionId string is shown verbatim as the dialog message, with a single positive
        // button.
        new CommonDialog(mContext).setSingle(true).setMessage(actionId).setPositive("关闭").show();
    }

    @RouterMethod(path = "ruixun_video_call")
    @Override
    public void videoCall() {

    }

    @Override
    public void init(Context context) {
        // This stored context backs every later tips dialog.
        mContext = context;
    }
}
