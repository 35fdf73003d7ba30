/*
 * Shows arrear-detail entries in a RecyclerView inside a SpringView pull container, with a tips
 * text that appears when there is nothing to list. The activity owns the `data` list and hands
 * that same list to the adapter, so `disposeHttpResult` refills it in place and then notifies the
 * adapter. `getPaymentDetailData` shows the progress dialog and sends a GET request tagged with a
 * request id. The results come back through `onHttpSuc` and `onHttpFail`, and both of them dismiss
 * that dialog.
 */
package com.norronex.activity.messageCenter.moden;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

    private SpringView springView;
    private TextView mTipsTxt;
    private RecyclerView mRecyclerView = null;
    private ModenListAdapter modenListAdapter;
    private PaymentDetailResponse paymentDetailResponse;
    /**
     * The adapter keeps this exact list instance, so it must only be changed in place
     * (clear/addAll). Assigning a new list here would leave the adapter showing the old one.
     */
    private List<PaymentDetailResponse.ResultBean.ArrearDetailBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modenist);
        setTitle("消息中心");
        setRightBtnText("");
        viewsInit();
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
    }

    private void viewsInit() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Rows are separated by a 4-unit divider in the bg_common colour. Its left margin comes
        // from activity_horizontal_margin and its right margin from common_divider_margin_zero.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common).size(4)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.common_divider_margin_zero)
                .build());
        // The adapter is given the shared `data` reference, not a copy.
        modenListAdapter = new ModenListAdapter(this, data);
        mRecyclerView.setAdapter(modenListAdapter);
        modenListAdapter.setOnItemClickListener(new ModenListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        modenListAdapter.setOnItemClickListener(new ModenListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        springView = (SpringView) findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        // Both refresh callbacks are empty, so pulling down or up only runs the SpringView
        // animation.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadmore() {

            }
        });
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // Tapping the tips text calls callFresh, which starts a refresh through the SpringView and
        // so reaches the onRefresh callback registered above.
        mTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                springView.callFresh();
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
    }

    /**
     * The house code is the only query parameter. The request id lets the callbacks tell this
     * request apart through their `what` argument.
     */
    private void getPaymentDetailData(String code) {
        // The dialog is shown before sending because onHttpSuc and onHttpFail both dismiss it.
        dialog.show();
        PaymentDetailParams param = new PaymentDetailParams();
        param.setHouseCode(code);
        param.setRequestId(HttpApiConfig.GET_PAYMENT_DETAIL_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<PaymentDetailResponse> handler = new ActResponseHandler<>(this,
                PaymentDetailResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void disposeHttpResult() {
        // The short-circuit chain checks that the response is non-null and that its arrear list is
        // non-null and non-empty. For example, an empty list takes the else branch: the tips text
        // becomes visible and `data` keeps its previous entries.
        if (paymentDetailResponse != null && paymentDetailResponse.getResult().getArrear_detail() != null &&
                paymentDetailResponse.getResult().getArrear_detail().size() != 0) {
            if (paymentDetailResponse.getResult().getButton().isIs_available()) {

            }
            mTipsTxt.setVisibility(View.GONE);
            // The list is cleared before addAll so new entries replace the old ones instead of
            // being appended.
            data.clear();
            data.addAll(paymentDetailResponse.getResult().getArrear_detail());
        } else {
            mTipsTxt.setVisibility(View.VISIBLE);
        }
        // The adapter is notified in both branches.
        modenListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        dialog.dismiss();
        super.onHttpSuc(status, what, obj);
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        dialog.dismiss();
        // An error body that parses with code 2 only shows a short toast. Any other code goes to
        // the base handling. If parsing returns null, nothing more happens after the dialog is
        // dismissed.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            if (response.getCode() == 2) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }

    @Override
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
