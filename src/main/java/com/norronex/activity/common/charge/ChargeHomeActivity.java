/*
 * Lists charge modules fetched from the API, and opens a screen chosen by module type when an
 * available one is tapped. onCreate binds the views and attaches the adapter to the shared
 * receiptModules list. It then starts the request and sets the click listener. The success
 * callback appends the returned modules to that same list and refreshes the adapter. Type 2 opens
 * a bottom sheet to choose between two payment screens.
 */
package com.norronex.activity.common.charge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.advancePay.AdvancePayActivity;
import com.norronex.activity.paymentNotice.PaymentRechargeActivity;
import com.norronex.activity.receipt.BaojieReceiptActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ReceiptModules;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ChargeHomeActivity extends BaseActivity implements IActivityToolbar {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The same list instance backs the adapter and is filled by the network callback, so it must
     * be appended to, never replaced.
     */
    private List<ReceiptModules.ModulesBean> receiptModules = new ArrayList<>();
    private ChargeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs.
        setContentView(R.layout.act_charge_home);
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, so recyclerView can be used from here on.
        ButterKnife.bind(this);
        adapter = new ChargeAdapter(receiptModules);
        recyclerView.setAdapter(adapter);
        // The request is asynchronous, so the list stays empty until onSuccess and any earlier
        // taps stop at the empty check below.
        getReceiptModules();
        adapter.setOnItemClickListener(((adapter1, view, position) -> {
            if (receiptModules == null || receiptModules.size() < 1) {
                return;
            }
            // Modules that are not yet available ignore taps; the adapter marks them with a
            // pending tip.
            if (!receiptModules.get(position).isIs_available()) {
                return;
            }
            // One intent is used by types 0 and 2; the sheet callback captures it and sets its
            // target class only once an entry is picked.
            Intent intent = new Intent();
            // Module types other than 0, 1 and 2 do nothing.
            switch (receiptModules.get(position).getModule_type()) {
                case 0:
                    intent.setClass(this, BaojieReceiptActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    startActivity(new Intent(this, DoneTaskListActivity.class));
                    break;
                case 2:
                    // Entries come from the receipt_property menu, and which is the picked item's
                    // id, matched against its two entries.
                    new BottomSheet.Builder(ChargeHomeActivity.this).sheet(R.menu.receipt_property).listener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case R.id.receipt_qian:
                                    intent.setClass(ChargeHomeActivity.this, PaymentRechargeActivity.class);
                                    startActivity(intent);
                                    break;

                                case R.id.receipt_yu:
                                    intent.setClass(ChargeHomeActivity.this, AdvancePayActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }).show();
                    break;
            }
        }));
    }

    private void getReceiptModules() {
        HttpCall.getApiService().getReceiptModules()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReceiptModules>(mContext, false) {
                    @Override
                    public void onSuccess(ReceiptModules receiptModulesTemp) {
                        if (null != receiptModulesTemp) {
                            // Appends to the shared list and then notifies, so the rows are
                            // rebuilt from the new data.
                            receiptModules.addAll(receiptModulesTemp.getModules());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void onRightBtnClick(View view) {
        startActivity(new Intent(this,ChargeRecordsActivity.class));
    }

    /**
     * Holds the very list the activity mutates, so notifyDataSetChanged alone is enough to pick up
     * appended modules.
     */
    class ChargeAdapter extends BaseQuickAdapter<ReceiptModules.ModulesBean, BaseViewHolder> {

        ChargeAdapter(List<ReceiptModules.ModulesBean> data) {
            super(R.layout.adapter_item_charge, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiptModules.ModulesBean item) {
            helper.setText(R.id.labelTv, item.getModule_name());
            TextView tipsTv = helper.getView(R.id.tipsTv);
            // The tip is hidden explicitly for available rows, because a recycled row may still
            // show it from an unavailable module.
            if (!item.isIs_available()) {
                tipsTv.setText("待开通");
                tipsTv.setVisibility(View.VISIBLE);
            } else {
                tipsTv.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(item.getIcon_url()).into((ImageView) helper.getView(R.id.iconIv));
        }
    }
}
