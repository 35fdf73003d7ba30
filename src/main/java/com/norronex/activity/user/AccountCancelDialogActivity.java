/*
 * Dialog-style screen that loads the user's organisations from the server, lets the user toggle
 * any number of them, and forwards the chosen enterprise codes to the SMS-code screen. initView
 * sets up the list, its adapter and the sure action, then calls getEnterpriseList. A successful
 * response fills mData through setDatas and hands that same list to the adapter. Item clicks flip
 * isChecked on the entry in mData and recolour sureTv by whether anything is selected. The sure
 * action recomputes the selection and refuses to continue when it is empty.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.norronex.activity.common.BaseDialogActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.converter.StringConverter;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.util.DisplayUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AccountCancelDialogActivity extends BaseDialogActivity {


    @BindView(R.id.sure_tv)
    public TextView sureTv;
    @BindView(R.id.recycler_view)
    public RecyclerView mListView;
    /**
     * Backing list handed to the adapter in setDatas. Click positions index into it, so it must
     * hold the same entries the adapter shows.
     */
    private List<OrgaResult> mData = new ArrayList<>();

    private CancelAccountOrgaAdapter mAdapter;

    SharedPreferenceDao dao = SharedPreferenceDao.getInstance(this);

    @Override
    public void initView(View baseView) {
        mData = new ArrayList<>();

        mListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter also receives the stored current organisation, read through getSafe.
        mAdapter = new CancelAccountOrgaAdapter(this, dao.getSafe("current_orga"));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Toggles the clicked entry and redraws only that row. It then rebuilds the
                    // selected codes just to pick sureTv's colour: grey when none is selected,
                    // green otherwise.
                    mData.get(position).setChecked(!mData.get(position).isChecked);
                    mAdapter.notifyItemChanged(position);
                    List<String> codes = new ArrayList<>();
                    for (OrgaResult result : mData) {
                        if (result.isChecked) {
                            codes.add(result.enterpriseCode);
                        }
                    }
                    if (codes.isEmpty()) {
                        sureTv.setTextColor(getResources().getColor(com.aldemex.wyguide.R.color.V4_F3));
                    } else {
                        sureTv.setTextColor(getResources().getColor(com.aldemex.wyguide.R.color.common_green));
                    }

                }
        );

        setOnSureListener(new OnSureListener() {
            @Override
            public void onSure() {
                // The selection is rebuilt from mData here rather than kept from the click
                // handler, so it reflects the current checked flags.
                List<String> codes = new ArrayList<>();
                for (OrgaResult result : mData) {
                    if (result.isChecked) {
                        codes.add(result.enterpriseCode);
                    }
                }

                if (codes.isEmpty()) {
                    ToastUtil.toast("请选择组织");
                    return;
                }

                Intent intent = new Intent(AccountCancelDialogActivity.this, InputSmsCodeWhenACActivity.class);
                // The codes travel as a single string made by StringConverter, under the extra key
                // code.
                intent.putExtra("code", new StringConverter().convertToDatabaseValue(codes));
                startActivity(intent);
            }
        });

        mListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(DisplayUtil.dp2px(20), 0).color(getResources().getColor(com.aldemex.wyguide.R.color.V4_F4)).build());

        getEnterpriseList();

    }

    /**
     * Clears any previous entries first. A null or empty list leaves mData empty and the adapter
     * untouched.
     */
    private void setDatas(List<OrgaResult> departList) {
        mData.clear();
        if (departList == null || departList.size() == 0) {
            return;
        }
        mData.addAll(departList);

        if (mData.isEmpty()) {
            showEmpty("暂无身份信息", 0, null, null);
        } else {
            mAdapter.setNewData(mData);
            mAdapter.notifyDataSetChanged();

        }
    }

    private void getEnterpriseList() {

        // With no stored staff profile, no request is made and the list stays empty.
        if (SharedPreferenceDao.getInstance(getApplicationContext()).getStaffMe() == null) {
            return;
        }
        mRxManager.addSubscription(
                HttpCall.getGalaxyApiService().getEnterpriseList(),
                new RxSubscriber<HttpResultNew<List<OrgaResult>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<OrgaResult>> response) {
                        // A null response or empty data shows the empty state; anything else fills
                        // the list.
                        if (response == null || response.getData().isEmpty()) {
                            showEmpty("暂无数据", 0, null, null);
                        } else {
                            setDatas(response.getData());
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

    @Override
    protected View getLoadingTargetView() {
        return mListView;
    }

    @Override
    public int getChildViewID() {
        return com.aldemex.wyguide.R.layout.act_orga_account_cancel_dialog;
    }

    @Override
    public CharSequence getDialogTitle() {
        return "选择组织";
    }

    @Override
    public boolean isShowSureTv() {
        return true;
    }

}
