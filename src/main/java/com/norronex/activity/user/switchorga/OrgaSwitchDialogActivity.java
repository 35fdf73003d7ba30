/*
 * Shows a dialog listing the enterprises returned by the server, marking the one saved under
 * "current_orga". Tapping another enterprise asks the server to switch to it. On success the user
 * is logged out, the new code is saved and the dialog closes. Tapping the current one only closes
 * the dialog. initView builds the list and then starts the load, and setDatas fills the shared
 * list that the click handler indexes.
 */
package com.norronex.activity.user.switchorga;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.norronex.activity.common.BaseDialogActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DisplayUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrgaSwitchDialogActivity extends BaseDialogActivity {
    @BindView(R.id.recycler_view)
    public RecyclerView mListView;
    /**
     * The click handler reads rows by position from this list, and setDatas passes these same
     * items to the adapter, so the positions line up.
     */
    private List<OrgaResult> mData = new ArrayList<>();
    private SwitchOrgaAdapter mAdapter;

    SharedPreferenceDao dao = SharedPreferenceDao.getInstance(this);

    @Override
    public void initView(View view) {
        mData = new ArrayList<>();
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The saved code is read once here to mark the current row; the marker does not change
        // after a switch within this dialog.
        mAdapter = new SwitchOrgaAdapter(this, dao.getSafe("current_orga"));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (!mData.get(position).enterpriseCode.equals(dao.getSafe("current_orga")))
                changeOrgaCode(mData.get(position).enterpriseCode);
            else
                finish();
        });
        mListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(DisplayUtil.dp2px(20.0F), 0)
                .color(getResources().getColor(com.aldemex.wyguide.R.color.V4_F4))
                .build());
        // The request starts only after the adapter and divider are set up, so the results land in
        // a ready list.
        getEnterpriseList();
    }

    /**
     * Sends the staff id and the chosen code. On success it logs out, then writes the new code
     * under "current_orga" and closes. On failure the server message is toasted and the dialog
     * stays open.
     */
    private void changeOrgaCode(String code) {
        HttpCall.getGalaxyApiService()
                .changeEnterprise(dao.getStaffMe().getId(), code)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<Object>(){

                    @Override
                    public void onSuccess(Object o) {
                        SharedPreferenceDao.getInstance(OrgaSwitchDialogActivity.this).logout(OrgaSwitchDialogActivity.this, true);
                        SPDao.getInstance().saveUserData("current_orga", code);
                        OrgaSwitchDialogActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.toast(message);
                    }
                });
    }

    /**
     * A null or empty input leaves mData cleared and the adapter untouched; the only caller passes
     * non-empty lists.
     */
    private void setDatas(List<OrgaResult> orgaResults) {
        mData.clear();
        if(orgaResults != null && orgaResults.size() != 0) {
            mData.addAll(orgaResults);
            if (mData.isEmpty()) {
                showEmpty("暂无身份信息",0, null, null);
            } else {
                mAdapter.setNewData(mData);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * No request is made unless a staff record is stored, and in that case the list stays empty
     * with no message. A null or empty response shows the "no data" empty view.
     */
    private void getEnterpriseList() {
        if (SharedPreferenceDao.getInstance(getApplicationContext()).getStaffMe() != null) {
            mRxManager.addSubscription(HttpCall.getGalaxyApiService().getEnterpriseList(), new RxSubscriber<HttpResultNew<List<OrgaResult>>>() {
                @Override
                protected void onSuccess(HttpResultNew<List<OrgaResult>> response) {
                    if(response != null && response.getData() != null && !response.getData().isEmpty()) {
                        setDatas(response.getData());
                    }
                    else{
                        showEmpty("暂无数据", 0, null, null);
                    }
                }

                @Override
                public int getLoadType() {
                    return 0;
                }

                @Override
                protected void onFail(Throwable e) {
                }
            });
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return mListView;
    }

    @Override
    public int getChildViewID() {
        return com.aldemex.wyguide.R.layout.act_orga_switch_dialog;
    }

    @Override
    public CharSequence getDialogTitle() {
        return "切换身份";
    }

    @Override
    public boolean isShowSureTv() {
        return false;
    }

}
