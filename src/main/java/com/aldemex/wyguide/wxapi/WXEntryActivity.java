/*
 * Receives WeChat SDK callbacks after a share. onCreate hands the launching intent to
 * WeiXinUtils.api, which calls back onReq or onResp. On success, onResp parses the transaction
 * string and, for type 1, records a promotion share with the server, then posts a ShareEvent. On
 * failure it shows a share-failed toast, and it finishes the activity in either case.
 */
package com.aldemex.wyguide.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.CommonEvent;
import com.norronex.http.HttpExcutor;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.BasePostFormParam;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.WeiXinUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.aldemex.wyguide.R;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinUtils.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.e("wx onReq", JsonUtil.format(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.e("wx onResp", JsonUtil.format(baseResp));
        // Only ERR_OK counts as success, so every other code, including cancellation, takes the
        // toast branch.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // An empty transaction skips the promotion record but still posts the ShareEvent.
            if (!TextUtils.isEmpty(baseResp.transaction)) {
                TransactionObject object = JsonUtil.parse(baseResp.transaction, TransactionObject.class);
                // For example, a transaction of {"type":1,"id":"25"} calls postPromotion("25"),
                // while other types or unparsable text send no request.
                if (object != null && object.type == 1) {
                    postPromotion(object.id);
                }
            }
            EventBus.getDefault().post(new CommonEvent.ShareEvent());
        } else {
            ToastUtil.toast(this, getString(R.string.share_fail));
        }
        finish();
    }

    private void postPromotion(String id) {
        // The stored token is sent as a Bearer credential in the Authorization header.
        String token = "Bearer " + SharedPreferenceDao.getInstance(getApplicationContext()).getSafe("token");
        BasePostFormParam param = new BasePostFormParam();
        param.addHeader("Authorization", token);
        param.setRequestId(HttpApiConfig.POST_PROMOTIONS_ID);
        // The placeholder is replaced by the id, so "25" gives
        // "api/norronex/promotions/25/record". The handler only defers to its parent, so the
        // response is not used here.
        HttpExcutor.getInstance().post(this,
                BasePostFormParam.setPathParamValue("api/norronex/promotions/<promotion_id>/record", "<promotion_id>", id),
                param, new HttpHandler(null, null) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                    }
                });
    }

    /**
     * This is the JSON shape expected in the share's transaction string: type selects the action
     * and id names the promotion.
     */
    public static class TransactionObject {
        public int type;
        public String id;
    }
}
