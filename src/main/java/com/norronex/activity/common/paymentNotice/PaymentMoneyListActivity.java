/*
 * Shows a house's bill history as a list sorted newest month first, lets the user set a colour tag
 * on it, and hands the last edit time and current colour back to the caller when leaving through
 * onBack. Bill details load on every resume through HttpExcutor, whose replies come back by
 * request id to onHttpSuc or onHttpFail; those fill the shared data list and refresh the adapter.
 * A separate Rx request decides whether the menu text that opens the receipt screen is shown. The
 * house code read in viewsInit is the id used by all three requests and passed to both screens
 * this one opens.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.PaymentDetailAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PaymentDetailParams;
import com.norronex.http.param.PutPaymentColorParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.PaymentDetailResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaymentMoneyListActivity extends BaseActivity {

    private PaymentDetailAdapter paymentDetailAdapter;

    private RecyclerView mRecyclerView = null;
    // 用来直接填充到RecyclerView数据展示的数据载体
    private List<PaymentDetailResponse.ResultBean.ArrearDetailBean> data = new ArrayList<>();

    private Button paymentEdit;

    /**
     * House code from the HOUSE_CODE extra; null when the extra is absent.
     */
    private String id;

    private Toolbar toolbar;
    /**
     * Keys and result code for the caller's Intent; onBack writes only KEY_TAG_TIME and
     * KEY_TAG_COLOR.
     */
    public final static String KEY_TAG_TIME = "KEY_TAG_TIME";
    public final static String KEY_TAG_TEXT = "KEY_TAG_TEXT";
    public final static String KEY_TAG_COLOR = "KEY_TAG_COLOR";
    public final static int RESULT_FOR_HIS_DATA = 1000;


    /**
     * Last successful detail reply, stored by onHttpSuc just before disposeHttpResult reads it.
     */
    private PaymentDetailResponse paymentDetailResponse;

    /**
     * Empty-list tip: made visible when a load brings no rows, and tapping it retries the load.
     */
    private TextView mTipsTxt;

    /**
     * Time in seconds of the last successful PAYMENT_EDIT_OVER_TAG_ID or
     * PUT_PAYMENT_ACTION_CONTENT_ID request. It stays 0 if neither has succeeded.
     */
    private long tempTagTime = 0;
    /**
     * Current colour tag as a colour string. It starts fully transparent, is replaced by the
     * server colour on each non-empty load and by picks in setColorTag, and is returned to the
     * caller in onBack.
     */
    private String tempTagColor = "#00000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_notice_detail);
        viewsInit();
    }

    private TextView menuTv;

    /**
     * The text view is made visible only when is_available is true, and its text comes from the
     * reply in both branches. A null reply changes nothing, and failures are left to BaseObserver.
     */
    private void getCanPaymentBtn(String id) {
        HttpCall.getApiService().getCanPaymentBtn(id)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CanPaymentMenuResult>(mContext) {
                    @Override
                    public void onSuccess(CanPaymentMenuResult canPaymentMenuResult) {
                        if(canPaymentMenuResult!=null){
                            if(canPaymentMenuResult.isIs_available()){
                                menuTv.setVisibility(View.VISIBLE);
                                menuTv.setText(canPaymentMenuResult.getText());
                            }else{
                                menuTv.setVisibility(View.INVISIBLE);
                                menuTv.setText(canPaymentMenuResult.getText());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Public with a View argument, the shape of a layout onClick handler. Tapping a swatch sends
     * that swatch's view tag as the new colour and closes the dialog; 清除标签 sends the transparent
     * #00FFFFFF; 取消 only closes it.
     */
    public void setColorTag(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        View alertDialogView = View.inflate(this, R.layout.color_tag_layout, null);

        ImageView pink = (ImageView) alertDialogView.findViewById(R.id.pink);
        ImageView yellow = (ImageView) alertDialogView.findViewById(R.id.yellow);
        ImageView green = (ImageView) alertDialogView.findViewById(R.id.green);

        alertDialog.setTitle("  ");

        alertDialog.setNegativeButton("清除标签", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tempTagColor = "#00FFFFFF";
                setTagColor(tempTagColor);
            }
        });
        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog tempDialog = alertDialog.create();
        // Zero spacing lets the swatch layout fill the dialog with no padding around it.
        tempDialog.setView(alertDialogView, 0, 0, 0, 0);
        tempDialog.show();

        // Listeners are attached after show and capture tempDialog so a pick can close it. Each
        // swatch must carry a tag in the layout, since getTag().toString() is called on it.
        pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempTagColor = pink.getTag().toString();
                setTagColor(tempTagColor);
                tempDialog.dismiss();
            }
        });
        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempTagColor = yellow.getTag().toString();
                setTagColor(tempTagColor);
                tempDialog.dismiss();
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempTagColor = green.getTag().toString();
                setTagColor(tempTagColor);
                tempDialog.dismiss();
            }
        });

        // A swatch is marked only when tempTagColor equals one of these literals exactly; the
        // clear value #00FFFFFF, the initial #00000000, or any other server string marks nothing.
        switch (tempTagColor) {
            case "#FFFF8880":
                pink.setBackgroundResource(R.drawable.red_selected);
                break;
            case "#FFFFE269":
                yellow.setBackgroundResource(R.drawable.yellow_selected);
                break;
            case "#FF79D06E":
                green.setBackgroundResource(R.drawable.blue_selected);
                break;
            default:
                break;
        }
    }

    /**
     * PUT with request id PAYMENT_COLOR_TAG_ID. onHttpSuc has no case for PAYMENT_COLOR_TAG_ID, so
     * success only closes the progress dialog, and tempTagColor keeps the value chosen here.
     */
    private void setTagColor(String tempTagColor) {
        dialog.show();
        PutPaymentColorParam param = new PutPaymentColorParam();
        param.setColor(tempTagColor);
        param.setRequestId(HttpApiConfig.PAYMENT_COLOR_TAG_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The path template gets the house code id as the value for its <int_id> placeholder.
        HttpExcutor.getInstance().put(this,
                PutPaymentColorParam.setPathParamValue("api/norronex/arrears/<int_id>/color",
                        "<int_id>", id), param, handler);
    }

    // 布局内容初始化
    private void viewsInit() {

        id = getIntent().getStringExtra("HOUSE_CODE");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("历史账单");

        menuTv = (TextView) findViewById(R.id.tv_menu);
        // Hidden at start so the receipt entry is not offered until getCanPaymentBtn reports
        // payment as available.
        menuTv.setVisibility(View.INVISIBLE);
        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt screen gets the house code under the same HOUSE_CODE key this screen
                // reads.
                Intent intent = new Intent(PaymentMoneyListActivity.this,PaymentDetailForReceiptActivity01.class);
                intent.putExtra("HOUSE_CODE",id);
                startActivity(intent);
            }
        });

        paymentEdit = (Button) findViewById(R.id.payment_edit2);
        paymentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // NoticeActionActivity receives the house code under "ID", not HOUSE_CODE.
                Intent mIntent = new Intent(mContext, NoticeActionActivity.class);
                mIntent.putExtra("ID", id);
                startActivity(mIntent);
            }
        });

        // 找到容器RecyclerView并给它的分割线设置
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);
        mRecyclerView.addItemDecoration(new
                HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(20)
                .marginResId(R.dimen.common_divider_margin_zero, R.dimen.common_divider_margin_zero)
                .build());
        // 窗口适配器进行容器和数据的关联
        paymentDetailAdapter = new PaymentDetailAdapter(this, data);
        // The adapter holds the data list itself, so in-place changes to data appear after
        // notifyDataSetChanged with no new adapter.
        mRecyclerView.setAdapter(paymentDetailAdapter);

        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        mTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPaymentDetailData(id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both requests run on every resume, so returning from NoticeActionActivity or the receipt
        // screen shows fresh bills and menu state.
        getPaymentDetailData(id);
        getCanPaymentBtn(id);

        // Page start is logged before the session resume, the reverse of the order used in
        // onPause.
        MobclickAgent.onPageStart("reminder_page"); //统计页面
        MobclickAgent.onResume(this);                //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reminder_page");// 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    // 从服务器请求数据
    private void getPaymentDetailData(String code) {
        // Request id GET_PAYMENT_DETAIL_ID routes the response to disposeHttpResult in onHttpSuc.
        dialog.show();
        // The dialog.show above pairs with the dialog.dismiss at the top of onHttpSuc and
        // onHttpFail.
        PaymentDetailParams param = new PaymentDetailParams();
        param.setHouseCode(code);
        param.setRequestId(HttpApiConfig.GET_PAYMENT_DETAIL_ID);
        param.addHeader("Authorization", getHeaderToken());
        final ActResponseHandler<PaymentDetailResponse> handler = new ActResponseHandler<>
                (this, PaymentDetailResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    // 获取历史账单数据结束，进行列表更新
    private void disposeHttpResult() {
        // When the reply or its detail list is missing or empty, only the tip is shown; data and
        // tempTagColor are left as they were. The adapter is notified in both branches.
        if (paymentDetailResponse == null || paymentDetailResponse.getResult().getArrear_detail() == null
                || paymentDetailResponse.getResult().getArrear_detail().size() == 0) {
            mTipsTxt.setVisibility(View.VISIBLE);
        } else {
            tempTagColor = paymentDetailResponse.getResult().getColor();
            mTipsTxt.setVisibility(View.GONE);
            // data is cleared and refilled in place rather than replaced, because the adapter
            // keeps a reference to this same list.
            data.clear();
            data.addAll(paymentDetailResponse.getResult().getArrear_detail());
            Comparator<PaymentDetailResponse.ResultBean.ArrearDetailBean> ascComparator = new DataComparator();
            Collections.sort(data, ascComparator);
        }
        paymentDetailAdapter.notifyDataSetChanged();
    }


    // 设置排序规则
    public class DataComparator implements Comparator<PaymentDetailResponse.ResultBean.ArrearDetailBean> {

        @Override
        public int compare(PaymentDetailResponse.ResultBean.ArrearDetailBean o1, PaymentDetailResponse.ResultBean.ArrearDetailBean o2) {
            // Descending by billing_month: compare(1000, 2000) = 2000 - 1000 = 1000 > 0, so the
            // 2000 entry sorts first and the newest month is on top.
            return o2.getBilling_month() - o1.getBilling_month();
        }
    }

    // http请求成功响应
    @Override
    public void onHttpSuc(int reqCode, int actReqId, Object jobj) {
        // Dismissed for every request id, before the base handler runs.
        dialog.dismiss();
        super.onHttpSuc(reqCode, actReqId, jobj);
        switch (actReqId) {
            case HttpApiConfig.GET_PAYMENT_DETAIL_ID:
                paymentDetailResponse = (PaymentDetailResponse) jobj;
                disposeHttpResult();
                break;
            // Both edit replies stamp tempTagTime in whole seconds (12345678 ms gives 12345) and
            // then reload the list so it shows the edit.
            case HttpApiConfig.PAYMENT_EDIT_OVER_TAG_ID:
                tempTagTime = System.currentTimeMillis() / 1000;
                getPaymentDetailData(id);
                break;
            case HttpApiConfig.PUT_PAYMENT_ACTION_CONTENT_ID:
                tempTagTime = System.currentTimeMillis() / 1000;
                getPaymentDetailData(id);
                break;
            default:
                break;
        }
    }

    // http请求失败响应
    @Override
    public void onHttpFail(int errCode, int actReqId, String errJson) {
        dialog.dismiss();
        // Error code 2 is shown as "no more data" and skips the base handler; any other parsed
        // code goes to super.onHttpFail. When parsing gives null, neither path runs.
        ErrorResponse response = parsErrorResponse(errJson);
        if (response != null) {
            if (response.getCode() == 2) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(errCode, actReqId, errJson);
                switch (actReqId) {
                    default:
                }
            }
        }
    }

    @Override
    public void onBack(View view) {
        // RESULT_OK is set on every exit through onBack, even when no tag was changed.
        Intent data = new Intent();
        data.putExtra(KEY_TAG_TIME, tempTagTime);
        data.putExtra(KEY_TAG_COLOR, tempTagColor);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
