/*
 * Lets a newly registered user choose an organization, either by tapping one from a server-fetched
 * list or by typing an 8-character code that the server verifies, then opens
 * RegisterSelectBusinessLineAct with that code under ORGA_CODE. The is_add_role extra sets isEdit,
 * which hides the right button and is passed on to the next screen. Leaving through the back
 * button, the back press or the right button calls the shared-preference DAO's logout. The list
 * loads once in onCreate; mData backs both the adapter and the item-click lookup.
 */
package com.norronex.activity.newRegister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectBusinessLineAct;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.RegisterableOrgaResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DisplayUtil;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VerifyOrgaCodeActivity extends BaseActivity {

    /**
     * Bundle key for the chosen organization code passed to RegisterSelectBusinessLineAct.
     */
    public static final String ORGA_CODE = "ORGA_CODE";

    public RecyclerView mListView;
    private MyAdapter mAdapter;
    private EditText editText;
    private Button next;

    /**
     * Taken from the is_add_role extra; stays false when the extra or the whole extras bundle is
     * absent.
     */
    private boolean isEdit = false;

    /**
     * Handed to the adapter through setNewData, so a clicked position indexes the same entries
     * that are shown.
     */
    private List<RegisterableOrgaResult> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_verify_orga_code);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.orga_code_title));

        editText = (EditText) findViewById(R.id.et_code);
        next = (Button) findViewById(R.id.next);
        // This id is read from a different package's R class than the other views.
        mListView = (RecyclerView) findViewById(cn.shuto.aldemex.aurora.R.id.recycler_view);

        if (getIntent().getExtras() != null) {
            isEdit = getIntent().getExtras().getBoolean("is_add_role", false);
        }

        if (isEdit) {
            findViewById(R.id.btn_right).setVisibility(View.GONE);
        }

        // Only the colour signals readiness; the button stays clickable and onNext does the length
        // check itself.
        next.setBackgroundColor(getResources().getColor(R.color.disable_green));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                next.setBackgroundColor(getResources().getColor(R.color.disable_green));
                // Exactly 8 characters turns the button green; 7 or 9 leave it in the disabled
                // colour.
                if (s.toString().length() == 8) {
                    next.setBackgroundColor(getResources().getColor(R.color.common_green));
                }
            }
        });
        mData = new ArrayList<>();
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        // A tapped entry's enterpriseCode is sent on directly, without the verifyOrgaCode call
        // that typed codes go through.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(VerifyOrgaCodeActivity.this, RegisterSelectBusinessLineAct.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_add_role", isEdit);
                bundle.putString(ORGA_CODE, mData.get(position).getEnterpriseCode());
                intent.putExtras(bundle);
                startActivity(intent);

                MobclickAgent.onEvent(mContext, "42");
            }
        });
        mListView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .margin(DisplayUtil.dp2px(20), 0)
                        .color(getResources().getColor(R.color.V4_F4)).build());

        getRegisterableList();
    }

    /**
     * Runs the logout call and then closes this screen.
     */
    @Override
    public void onRightBtnClick(View v) {
        finishOrIntent();
        finish();
    }

    /**
     * Same length rule as the watcher: a 6-character code shows a toast and sends no request.
     */
    public void onNext(View v) {
        if (editText.getText().toString().length() == 8) {
            verifyOrgaCode(editText.getText().toString());
        } else {
            ToastUtil.toast("请输入8位组织编码");
        }
    }


    /**
     * Only a successful verification navigates on; a failure is ignored here, so the user stays on
     * this screen.
     */
    private void verifyOrgaCode(final String orgaCode) {
        HttpCall.getGalaxyApiService().verifyOrgaCode(orgaCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResult<EasyResult>>() {
                    @Override
                    protected void onSuccess(HttpResult<EasyResult> listHttpResult) {
                        Intent intent = new Intent(VerifyOrgaCodeActivity.this, RegisterSelectBusinessLineAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_add_role", isEdit);
                        bundle.putString(ORGA_CODE, orgaCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    protected void onFail(Throwable throwable) {

                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("register_line_pageView");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("register_line_pageView");
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);

        finishOrIntent();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs before the logout call.
        super.onBackPressed();

        finishOrIntent();
    }


    /**
     * Shared by every exit path; calls logout on the shared-preference DAO with false and does
     * nothing else.
     */
    private void finishOrIntent() {
        SharedPreferenceDao.getInstance().logout(this, false);
    }


    /**
     * Binds each organization's enterpriseName into tv_name of an adapter_select_orga_item row;
     * the context argument is not passed to the superclass.
     */
    public class MyAdapter extends QuickAdapter<RegisterableOrgaResult> {

        public MyAdapter(Context context) {
            super(R.layout.adapter_select_orga_item);

        }

        @Override
        protected void convert(BaseViewHolder helper, RegisterableOrgaResult item) {
            TextView nameTv = helper.getView(R.id.tv_name);
            nameTv.setText(item.enterpriseName);

        }


    }


    /**
     * On failure the exception's text is shown as a toast.
     */
    private void getRegisterableList() {
        HttpCall.getGalaxyApiService().getRegisterableList()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResult<List<RegisterableOrgaResult>>>() {
                    @Override
                    protected void onSuccess(HttpResult<List<RegisterableOrgaResult>> listHttpResult) {
                        setDatas(listHttpResult.getData());
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                        ToastUtil.toast(throwable.toString());
                    }
                });
    }

    /**
     * Clears mData and then refills it from lst; a null or empty lst returns before the adapter is
     * given new data.
     */
    private void setDatas(List<RegisterableOrgaResult> lst) {
        mData.clear();
        if (lst == null || lst.size() == 0) {
            return;
        }

        mData.addAll(lst);
        if (mData.isEmpty()) {
            ToastUtil.toast("暂无数据，请重试");
            return;
        }

        mAdapter.setNewData(mData);
        mAdapter.notifyDataSetChanged();
    }


}
