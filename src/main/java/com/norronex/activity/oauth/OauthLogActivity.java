/*
 * Shows the accounts authorized for the signed-in user and lets them sign out of all of them at
 * once. onCreate binds the toolbar, attaches an adapter over the shared oauthResults list and
 * fires the first fetch. getData replaces the list's contents from the server and switches between
 * the content and empty layouts. logoutAll records an analytics event, asks for confirmation,
 * sends the revoke request and, on success, calls getData again so the screen reflects the server.
 */
package com.norronex.activity.oauth;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.http.param.RevokeTokensParams;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.OauthResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OauthLogActivity extends BaseActivity {

    private MyAdapter myAdapter;
    /**
     * The adapter is built on this same list object, and getData only clears and refills it before
     * calling notifyDataSetChanged; assigning a new list to this field would leave the adapter
     * showing the old one.
     */
    private List<OauthResult> oauthResults = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_log);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("帐号授权");

        myAdapter = new MyAdapter(oauthResults);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        findViewById(R.id.logout_all_btn).setOnClickListener(v -> logoutAll());
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);//滑倒倒数第三个item时就开始预加载了
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        // Runs after the adapter is attached, so the notifyDataSetChanged in the callback has a
        // bound adapter to refresh.
        getData();
    }

    /**
     * The analytics event is sent on every tap, even if the user then cancels the dialog.
     */
    private void logoutAll() {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "一键登出全部");
        MobclickAgent.onEvent(this, "account_empower_click", map);

        new CommonDialog(mContext)
                .setMessage("确定要在这些系统中退出登录吗？")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Only the positive button reaches the server; the request carries a
                        // freshly built RevokeTokensParams with nothing set on it here, and
                        // cancelling does nothing.
                        HttpCall.getGalaxyApiService().revokeTokens(new RevokeTokensParams())
                                .compose(RxObservableUtils.applySchedulers2())
                                .subscribe(new BaseObserver<EasyResult>(mContext) {
                                    @Override
                                    public void onSuccess(EasyResult easyResult) {
                                        // Reloads rather than clearing locally, so whatever the
                                        // server still reports stays on screen.
                                        getData();
                                    }
                                });
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();

    }

    /**
     * A null or empty response leaves the list empty, which hides the content layout and shows the
     * empty layout. For example, two results give content visible and empty hidden, and zero
     * results give the reverse.
     */
    private void getData() {
        HttpCall.getGalaxyApiService().getOauthList()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<OauthResult>>(null) {
                    @Override
                    public void onSuccess(List<OauthResult> results) {
                        oauthResults.clear();
                        if (results != null && results.size() > 0) {
                            oauthResults.addAll(results);
                        }
                        if (oauthResults.size() > 0) {
                            findViewById(io.rong.imkit.R.id.content_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.empty_layout).setVisibility(View.GONE);
                        } else {
                            findViewById(io.rong.imkit.R.id.content_layout).setVisibility(View.GONE);
                            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Implements LoadMoreModule because onCreate calls getLoadMoreModule to set the preload
     * distance.
     */
    public class MyAdapter extends BaseQuickAdapter<OauthResult, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(List<OauthResult> data) {
            super(R.layout.oauth_log_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OauthResult item) {
            // The device, name and authorization time strings are shown exactly as the server
            // returned them.
            helper.setText(R.id.oauth_device, item.getDevice());
            helper.setText(R.id.oauth_name, item.getName());
            helper.setText(R.id.oauth_time, item.getAuth_time());
        }

    }

}
