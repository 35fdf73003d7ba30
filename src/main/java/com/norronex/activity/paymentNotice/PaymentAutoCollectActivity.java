/*
 * Shows a house name and a QR code for joining automatic fee collection, and lets staff share that
 * invitation through WeiXinUtils or WeixinWorkUtils. On start it reads PaymentData from the intent
 * extras and builds a ShareContentBody. It then asks RmApiService for a share ticket and chains
 * that ticket into a second request that returns QR image bytes. The ticket is kept in mTicket,
 * which both share buttons depend on, so sharing does nothing until the first request has returned
 * a ticket.
 */
package com.norronex.activity.paymentNotice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.norronex.activity.BaseCommonTopBarActivity;
import com.norronex.activity.common.paymentNotice.PaymentData;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.ShareContentBody;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.WeixinWorkUtils;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.BaseSubscriber;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class PaymentAutoCollectActivity extends BaseCommonTopBarActivity {


    @BindView(R.id.house_name_tv)
    TextView mHouseNameTv;
    @BindView(R.id.qr_code_img)
    ImageView mQrCodeImg;
    @BindView(R.id.share_btn)
    Button mShareBtn;
    @BindView(R.id.payment_share_wxwork)
    Button mShareWxworkBtn;


    /**
     * Read from the extras in getBundleExtras; every later step reads house and project fields
     * from it, so it must be set before initViewsAndEvents runs.
     */
    PaymentData mPaymentData;
    /**
     * Assigned only when the ticket request returns a non-empty ticket; onViewClick returns early
     * while it is empty.
     */
    String mTicket;


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        mPaymentData = (PaymentData) extras.getSerializable("INTENT_HOUSE_INFO");
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Depends on mPaymentData, so getBundleExtras must already have stored it.
        mHouseNameTv.setText(mPaymentData.houseName);
        loadData();
    }

    private void loadData() {
        SharedPreferenceDao sharedPreferenceDao = SharedPreferenceDao.getInstance(this);
        final RmApiService rmApiService = HttpManager.get().getApi(RmApiService.class);

        ShareContentBody shareContentBody = new ShareContentBody();
        // Both the title and contentBean.houseCode carry sevCode.
        shareContentBody.title = mPaymentData.sevCode;
        // The creator is the signed-in staff member's id, sent as a string.
        shareContentBody.creatorId = String.valueOf(sharedPreferenceDao.getStaffMe().getId());
        shareContentBody.source = 1;
        shareContentBody.businessTags = 4;
        shareContentBody.toApply = 1;
        shareContentBody.readCount = 15;

        ShareContentBody.ContentBean contentBean = new ShareContentBody.ContentBean();
        contentBean.houseCode = mPaymentData.sevCode;
        contentBean.houseName = mPaymentData.houseName;
        contentBean.projectCode = mPaymentData.projectCode;
        contentBean.projectName = mPaymentData.projectName;
        shareContentBody.content = contentBean;

        // flatMap sends the QR-code request only after the ticket response arrives, so the two
        // calls always run in order and share one subscription.
        Observable<ResponseBody> observable = rmApiService.getShareTicket(shareContentBody)
                .flatMap(new Function<HttpResultNew<JsonObject>, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(HttpResultNew<JsonObject> jsonObjectHttpResultNew) throws Exception {
                        JsonObject jsonObject = jsonObjectHttpResultNew.getData();
                        String ticket = jsonObject.get("ticket").getAsString();
                        // An empty ticket turns into an error observable, which skips the QR
                        // request and delivers an ApiException to the subscriber instead of
                        // onSuccess.
                        if (!TextUtils.isEmpty(ticket)) {
                            // Stored before the QR request goes out, so the share buttons can work
                            // even if the image request later fails.
                            mTicket = ticket;
                            Map<String, Object> params = new HashMap<>();
                            params.put("qr_code_type", 1);
                            params.put("url_param", "pages/Trusteeship/index");
                            // The ticket is passed as a query string; a ticket "abc" gives
                            // "ticket=abc".
                            params.put("query_param", "ticket=" + ticket);
                            return rmApiService.getShareQrCode(params);
                        }
                        return Observable.error(new ApiException(100, "获取数据异常"));
                    }
                });

        mRxManager.addSubscription(observable, new BaseSubscriber<ResponseBody>(this) {
            @Override
            protected void onSuccess(ResponseBody responseBody) {
                Bitmap bitmap=null;
                try {
                    // bytes() reads the whole body; if it throws an IOException, bitmap stays null
                    // and the image view is left unchanged.
                    byte[] bytes = responseBody.bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // decodeByteArray returns null for data it cannot decode, so this check also
                // covers a body that is not an image.
                if (bitmap != null) {
                    mQrCodeImg.setImageBitmap(bitmap);
                }
            }

            @Override
            protected void onFail(Throwable e) {

            }

            @Override
            public int getLoadType() {
                return 0;
            }
        });
    }

    /**
     * Both share buttons call this method, and the switch chooses the channel by view id.
     */
    @OnClick({R.id.share_btn, R.id.payment_share_wxwork})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                if (TextUtils.isEmpty(mTicket)) {
                    return;
                }
                WeiXinUtils.MiniAppShareObject miniAppObject = new WeiXinUtils.MiniAppShareObject();
                // The path ends with "ticket=" while the ticket goes in its own field, so the
                // share utility is left to join the two.
                miniAppObject.url = "pages/Trusteeship/index?ticket=";
                // The house name fills the %s in the title, so each invitation names its own
                // house.
                miniAppObject.title = String.format("邀你开通%s自动扣缴服务，缴费更省心", mPaymentData.houseName);
                miniAppObject.ticket = mTicket;
                miniAppObject.imgId = R.drawable.icon_auto_collect_share;
                WeiXinUtils.getInstance().shareWXLitterApp(miniAppObject);
                break;

            case R.id.payment_share_wxwork:
                if (TextUtils.isEmpty(mTicket)) {
                    return;
                }
                // Reuses the same ticket as the QR code, so both channels share one invitation.
                WeixinWorkUtils.shareWxworkBill(mTicket, String.format("邀你开通%s自动扣缴服务", mPaymentData.houseName), "点击链接，立即开通", "collect", R.drawable.ic_launcher_zhuzher);
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return mContainerLayout;
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_payment_auto_collect;
    }

    @Override
    public CharSequence getTopTitle() {
        return "自动扣缴办理";
    }
}
