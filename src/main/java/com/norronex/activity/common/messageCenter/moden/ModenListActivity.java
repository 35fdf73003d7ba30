/*
 * Shows a screen titled 消息中心 with a RecyclerView of arrear-detail rows inside a SpringView that
 * supports pull-to-refresh and load-more, plus a tips text that appears when there is nothing to
 * list. The list object data is shared by reference with ModenListAdapter. The activity therefore
 * refreshes rows by clearing and refilling data and then calling notifyDataSetChanged, rather than
 * handing the adapter a new list. The payment-detail GET request is answered in onHttpSuc or
 * onHttpFail. Both dismiss the shared progress dialog and act according to the request id.
 */
package com.norronex.activity.common.messageCenter.moden;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PaymentDetailParams;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.PaymentDetailResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ModenListActivity extends BaseActivity {
    private RecyclerView mRecyclerView = null;
    private SpringView springView;
    private TextView mTipsTxt;
    private PaymentDetailResponse paymentDetailResponse;
    private ModenListAdapter modenListAdapter;
    /**
     * Created once and passed to the adapter in viewsInit. Reassigning this field would leave the
     * adapter holding the old list, and later updates would no longer reach the screen.
     */
    private List<PaymentDetailResponse.ResultBean.ArrearDetailBean> data = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modenist);
        setTitle("消息中心");
        setRightBtnText("");

        // Must run after setContentView, because viewsInit looks up views by id in the inflated
        // layout.
        viewsInit();
    }


    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
    }

    private void viewsInit() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Draws 4-pixel divider lines in the bg_common colour between rows. The left margin is
        // activity_horizontal_margin and the right margin is common_divider_margin_zero.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(4)
                .marginResId(com.valletra.R.dimen.activity_horizontal_margin, R.dimen.common_divider_margin_zero)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
        modenListAdapter = new ModenListAdapter(this, data);
        mRecyclerView.setAdapter(modenListAdapter);

        modenListAdapter.setOnItemClickListener(new ModenListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }
        });

        modenListAdapter.setOnItemClickListener(new ModenListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }
        });
        springView = findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadmore() {

            }
        });
        mTipsTxt = findViewById(R.id.tips_txt);
        // Tapping the tips text starts a refresh from code, as if the user had pulled the header
        // down.
        mTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                springView.callFresh();
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
    }

    /**
     * Request id GET_PAYMENT_DETAIL_ID tags this call for the response callbacks. The dialog shown
     * here is dismissed in both onHttpSuc and onHttpFail.
     */
    private void getPaymentDetailData(String code) {
        dialog.show();
        PaymentDetailParams params = new PaymentDetailParams();
        params.setHouseCode(code);
        params.setRequestId(HttpApiConfig.GET_PAYMENT_DETAIL_ID);
        // The token from getHeaderToken is sent in the Authorization header.
        params.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<PaymentDetailResponse> handler = new ActResponseHandler<>(this, PaymentDetailResponse.class);
        HttpExcutor.getInstance().get(this, params, handler);
    }
    private void disposeHttpResult() {
        // Rows are replaced only when arrear_detail is non-empty. If the response is null, or its
        // list is null or empty, the tips text is shown and data keeps whatever rows it held
        // before.
        if (paymentDetailResponse != null && paymentDetailResponse.getResult().getArrear_detail() != null && paymentDetailResponse.getResult().getArrear_detail().size() != 0) {
            paymentDetailResponse.getResult().getButton().isIs_available();
            mTipsTxt.setVisibility(View.GONE);
            // Clearing first replaces the rows instead of appending to them. For example, 3 old
            // rows and 2 new ones leave 2 rows, not 5.
            data.clear();
            data.addAll(paymentDetailResponse.getResult().getArrear_detail());
        } else {
            mTipsTxt.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the list is redrawn after every processed response.
        modenListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpSuc(int sucStatus, int requestID, Object jobj) {
        // The dialog is dismissed for every request id, before the base class sees the response.
        dialog.dismiss();
        super.onHttpSuc(sucStatus, requestID, jobj);
        if (requestID == HttpApiConfig.GET_PAYMENT_DETAIL_ID) {
            // This cast holds because the handler for this request id was built with
            // PaymentDetailResponse.class.
            paymentDetailResponse = (PaymentDetailResponse) jobj;
            disposeHttpResult();
        }
    }

    @Override
    public void onHttpFail(int sucStatus, int requestID, String jstr) {

        dialog.dismiss();
        // If parsErrorResponse yields null, the method returns with the dialog closed and without
        // calling super. The base class's failure handling is then skipped.
        ErrorResponse errorResponse = parsErrorResponse(jstr);
        if (errorResponse == null) {
            return;
        }
        // Code 2 is handled here with a short toast. Every other code goes to the base class.
        if (errorResponse.getCode() == 2) { // 错误码2表示没有更多的数据
            Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
        } else {
            super.onHttpFail(sucStatus, requestID, jstr);
        }
    }
    @Override
    public void onBack(View view) {
        // Closes the screen directly instead of deferring to the base class.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
