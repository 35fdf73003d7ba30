/*
 * Lists receipt modules fetched from the API in a RecyclerView and opens a screen chosen by each
 * module's type when an available module is tapped. The activity owns receiptModules and hands the
 * same list to ChargeAdapter, so the network callback only has to append to it and notify the
 * adapter. The toolbar's right button opens the charge records screen.
 */
package com.norronex.activity.charge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.paymentNotice.PaymentNoticeActivity;
import com.norronex.activity.receipt.BaojieReceiptActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ReceiptModules;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.plugin.HybridActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ChargeHomeActivity extends BaseActivity implements IActivityToolbar {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter; it starts empty and is filled once the module request
     * succeeds.
     */
    private List<ReceiptModules.ModulesBean> receiptModules = new ArrayList<>();
    private ChargeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_charge_home);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new ChargeAdapter(receiptModules);
        recyclerView.setAdapter(adapter);
        getReceiptModules();
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Taps that arrive while the list is still empty are ignored.
            if (receiptModules == null || receiptModules.size() < 1) {
                return;
            }
            // A tap on an unavailable module does nothing; the adapter marks those rows with the
            // "待开通" tip.
            if (receiptModules.get(i).isIs_available()) {
                final Intent intent = new Intent();
                int type = receiptModules.get(i).getModule_type();
                // Type 0 opens BaojieReceiptActivity, type 1 opens DoneTaskListActivity, and type
                // 2 shows a bottom sheet. Any other type is ignored.
                switch (type){
                    case 0:
                        intent.setClass(this, BaojieReceiptActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        startActivity(new Intent(this, DoneTaskListActivity.class));
                        break;
                    case 2:
                        // The sheet is built from R.menu.receipt_property and passes the tapped
                        // menu item id as which. receipt_qian retargets the outer intent to
                        // PaymentNoticeActivity, and receipt_yu opens HybridActivity.
                        new BottomSheet.Builder(this).sheet(R.menu.receipt_property).listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case R.id.receipt_qian:
                                        intent.setClass(ChargeHomeActivity.this, PaymentNoticeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case R.id.receipt_yu:
                                        Intent intent1 = new Intent(ChargeHomeActivity.this, HybridActivity.class);
                                        startActivity(intent1);
                                        break;
                                }

                            }
                        }).show();
                        break;
                }

            }
        });
    }

    private void getReceiptModules() {
        // BaseObserver is created with mContext; a successful response is appended to the shared
        // list, which then refreshes the adapter.
        HttpCall.getApiService().getReceiptModules().compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReceiptModules>(mContext) {
                    @Override
                    public void onSuccess(ReceiptModules receiptModulesTemp) {
                        if (receiptModulesTemp != null){
                            // addAll appends rather than replaces, so calling this method again
                            // would duplicate rows. It is called only from onCreate.
                            receiptModules.addAll(receiptModulesTemp.getModules());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failure handling is left entirely to BaseObserver's default behaviour.
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void onRightBtnClick(View view) {
        // Called for the toolbar's right button through IActivityToolbar.
        startActivity(new Intent(this, ChargeRecordsActivity.class));
    }

    /**
     * Binds one adapter_item_charge row per module, showing its name, an availability tip and an
     * icon.
     */
    class ChargeAdapter extends BaseQuickAdapter<ReceiptModules.ModulesBean, BaseViewHolder> {

        ChargeAdapter(List<ReceiptModules.ModulesBean> receiptModules) {
            super(R.layout.adapter_item_charge, receiptModules);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiptModules.ModulesBean item) {
            helper.setText(R.id.titleTv, item.getModule_name());
            TextView tipsTv = helper.getView(R.id.tipsTv);
            // Both branches set the visibility because rows are recycled, so a tip shown for an
            // unavailable module would otherwise stay on a reused row for an available one.
            if (!item.isIs_available()) {
                tipsTv.setText("待开通");
                tipsTv.setVisibility(View.VISIBLE);
            } else {
                tipsTv.setVisibility(View.GONE);
            }
            // The icon URL is loaded by Glide into iconIv, with the adapter's mContext as the
            // Glide context.
            Glide.with((Context) mContext).load(item.getIcon_url()).into((ImageView) helper.getView(R.id.iconIv));
        }
    }
}
