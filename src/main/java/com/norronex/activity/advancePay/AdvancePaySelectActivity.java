/*
 * Shows the prepaid account books for one project and house, fetched for a chosen customer type,
 * and returns the tapped one to the caller. getBundle builds the extras that getBundleExtras
 * reads. initViewsAndEvents then sets up the adapter and loads with the default type 1. loadData
 * drops unavailable balances, keeps the whole result in mAccountBooks and feeds the list to the
 * adapter. Tapping name_tv opens a bottom sheet whose choice sets mSelCustType and reloads.
 * Tapping a balance row finishes the activity with RESULT_OK, carrying the row and the books.
 */
package com.norronex.activity.advancePay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseCommonTopBarActivity;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.payment.GwAccountBooks;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 选择预缴账本
 */
public class AdvancePaySelectActivity extends BaseCommonTopBarActivity {


    private String mProjectCode;
    private String mHouseCode;
    private GwAccountBooks mAccountBooks;

    /**
     * The keys "projectCode" and "houseCode" must match those read in getBundleExtras, so pass
     * this bundle as the launching intent's extras.
     */
    public static Bundle getBundle(String projectCode, String houseCode) {
        Bundle bundle = new Bundle();
        bundle.putString("projectCode", projectCode);
        bundle.putString("houseCode", houseCode);
        return bundle;
    }

    @Override
    public CharSequence getTopTitle() {
        return "选择预缴账本";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        mProjectCode = extras.getString("projectCode");
        mHouseCode = extras.getString("houseCode");
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initAdapter();
        // mSelCustType is still 1 here, so the first load is for the first entry of the bottom
        // sheet list.
        loadData(mSelCustType);
    }

    @BindView(R.id.name_tv)
    TextView mNameTv;

    @BindView(cn.shuto.aldemex.aurora.R.id.recycler_view)
    RecyclerView mRecyclerView;

    QuickAdapter<GwAccountBooks.BalanceInfo> mAdapter;

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        (mAdapter = new QuickAdapter<GwAccountBooks.BalanceInfo>(R.layout.adapter_advance_item) {
            @SuppressLint("DefaultLocale")
            @Override
            protected void convert(BaseViewHolder helper, GwAccountBooks.BalanceInfo item) {
                TextView noteTv = helper.getView(R.id.advance_bill_lock);
                // Amounts are divided by 100 and shown with two decimals; for example,
                // freeze_balance 250 shows "另有2.50元冻结中", while zero or a negative value hides the
                // note.
                if (item.freeze_balance <= 0) {
                    noteTv.setVisibility(View.GONE);
                } else {
                    noteTv.setVisibility(View.VISIBLE);
                    noteTv.setText("另有" + String.format("%.2f", item.freeze_balance / 100.0F) + "元冻结中");
                }
                helper.setText(R.id.advance_type_tip, item.acct_balance_name);
                // For example, balance 12345 displays as "¥123.45".
                helper.setText(R.id.advance_bill, "¥" + String.format("%.2f", item.balance / 100.0F));
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GwAccountBooks.BalanceInfo info = (GwAccountBooks.BalanceInfo) adapter.getItem(position);
                if (info == null) return;
                Intent intent = new Intent();
                // Copies the latest loaded books' available sum, basic bill amount and the current
                // customer type onto the tapped row, so the caller gets them along with the row.
                info.sum = mAccountBooks.getAvaiableSumBalance();
                info.basePay = mAccountBooks.basicBillAmount;
                info.cust_type = mSelCustType;
                intent.putExtra("data", info);
                intent.putExtra("extra", mAccountBooks);
                // The caller reads the enriched row under "data" and the full books under "extra".
                AdvancePaySelectActivity.this.setResult(Activity.RESULT_OK, intent);
                AdvancePaySelectActivity.this.finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    // 客户类型，取值为底部列表选中下标 + 1，默认个人客户
    private int mSelCustType = 1;

    /**
     * Requests the books for the stored project and house with the given customer type; the map
     * step filters the list before any subscriber sees it.
     */
    private void loadData(int cust_type) {
        Observable<GwAccountBooks> observable = HttpManager.get().getApi(RmApiService.class)
                .getAccountBooks(mProjectCode, mHouseCode, "1", cust_type)
                .map(new Function<HttpResultNew<GwAccountBooks>, GwAccountBooks>() {
                    @Override
                    public GwAccountBooks apply(HttpResultNew<GwAccountBooks> gwAccountBooksHttpResultNew) throws Exception {
                        GwAccountBooks result = gwAccountBooksHttpResultNew.getData();
                        List<GwAccountBooks.BalanceInfo> list = result.balanceList;
                        // A null balanceList passes through unchanged; the Iterator lets entries
                        // failing isAvaiable() be removed while walking the list.
                        if (list != null) {
                            Iterator<GwAccountBooks.BalanceInfo> it = list.iterator();
                            while (it.hasNext()) {
                                if (!it.next().isAvaiable()) {
                                    it.remove();
                                }
                            }
                        }
                        return result;
                    }
                });
        mRxManager.addSubscription(observable, new RxSubscriber<GwAccountBooks>(this) {
            @Override
            protected void onSuccess(GwAccountBooks gwAccountBooks) {
                // Stored for the item click handler, which reads its sum and basic bill amount.
                mAccountBooks = gwAccountBooks;
                updatePageData(null, mAdapter, gwAccountBooks.balanceList, 0, 0, 1);
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    /**
     * Maps a bottom sheet index to its label, in the same order as the items added in showBottom;
     * for example, index 1 gives "企业客户".
     */
    private String getQrType(int position) {
        String[] strAry = new String[]{"个人客户", "企业客户", "万科地产开发商", "政府", "其他品牌地产开发商"};
        return Arrays.asList(strAry).get(position);
    }

    @Override
    public void showEmpty(String msg, int resIdImg, String btnText, View.OnClickListener clickListener) {
        // Ignores msg and always shows "无可用账本" as the empty-state text.
        super.showEmpty("无可用账本", resIdImg, btnText, clickListener);
    }

    @OnClick(R.id.name_tv)
    public void onViewClicked() {
        showBottom();
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and empty states are drawn over the list rather than the whole page.
        return mRecyclerView;
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_advance_pay_select;
    }

    @Override
    protected boolean containRefreshLayout() {
        return false;
    }


    private void showBottom() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this, true);
        builder.addItem("个人客户");
        builder.addItem("企业客户");
        builder.addItem("万科地产开发商");
        builder.addItem("政府");
        builder.addItem("其他品牌地产开发商");
        // mSelCustType is 1-based while sheet indexes are 0-based, so type 2 checks the second
        // item.
        builder.setCheckedIndex(mSelCustType - 1);
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            String qrType = getQrType(position);
            mNameTv.setText(qrType);
            // Stores index + 1, so position 0 gives type 1; the reload and the cust_type set on a
            // returned row both use this value.
            mSelCustType = position + 1;
            loadData(mSelCustType);
        });
        builder.build().show();
    }

}
