/*
 * Shows wallet modules fetched from the server in a list and routes taps on them. A module with a
 * content URL opens that page through gotoWebWithoutBar; otherwise its code name picks an action,
 * and "admire" fetches the wallet status before opening MyWalletActivity. The activity and the
 * adapter share one list: getWalletList appends the server data to it, and the click handler reads
 * the same list by position.
 */
package com.norronex.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.constant.WalletConstant;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.WalletListResult;
import com.norronex.retrofit.result.wallet.StatusResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class WalletListActivity extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyAdapter adapter;
    /**
     * The adapter's backing list; entries are only appended, and the only load is the one started
     * in onCreate.
     */
    private List<WalletListResult> walletListResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_wallet_list);
        super.onCreate(savedInstanceState);
        // Fills recyclerView from the layout, so it has to run before setAdapter.
        ButterKnife.bind(this);

        adapter = new MyAdapter(walletListResults);
        recyclerView.setAdapter(adapter);
        getWalletList();

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The position indexes the same list the adapter displays, so the tapped row and the
            // data match.
            WalletListResult walletListResult = walletListResults.get(position);

            // A non-empty content URL takes priority over the code name.
            if (!TextUtils.isEmpty(walletListResult.getContent_url())) {
                gotoWebWithoutBar(walletListResult.getContent_url());
            } else {
                switch (walletListResult.getCode_name()) {
                    case "admire":   // 赞赏功能
                        canGoWallet();
                        break;

                    // Code names other than "admire" do nothing on tap.
                    default:break;
                }
            }
        });
    }

    /**
     * 获取钱包状态后进入我的钱包
     */
    private void canGoWallet() {
        HttpCall.getApiService().getWalletStatus()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<StatusResult>(this) {
                    @Override
                    public void onSuccess(final StatusResult statusResult) {
                        // WalletConstant turns the raw server status into the int passed to
                        // MyWalletActivity as INCOME_STATUS_CODE.
                        int status = WalletConstant.getWalletStatus(statusResult.getStatus());
                        Intent intent = new Intent(mContext, MyWalletActivity.class);
                        intent.putExtra("INCOME_STATUS_CODE", status);
                        startActivity(intent);
                    }
                });
    }

    private void getWalletList() {
        HttpCall.getApiService().getWalletModules()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<WalletListResult>>(mContext) {
                    @Override
                    public void onSuccess(List<WalletListResult> walletResultLists) {
                        // Appends the server list and refreshes all rows at once.
                        walletListResults.addAll(walletResultLists);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // Adds nothing to the base failure handling; the list simply stays empty.
                        super.onFailure(code, errorMessage);
                    }
                });
    }

    /**
     * Inner class so convert can reach the activity's mContext for Glide.
     */
    class MyAdapter extends BaseQuickAdapter<WalletListResult, BaseViewHolder> {

        MyAdapter(List<WalletListResult> data) {
            super(R.layout.adapter_item_wallet_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletListResult item) {
            helper.setText(R.id.tvName, item.getName());
            // Glide loads the module's icon URL into the row's iconIv.
            Glide.with(WalletListActivity.this.mContext).load(item.getIcon_url()).into((ImageView) helper.getView(R.id.iconIv));
        }
    }
}
