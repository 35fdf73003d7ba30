/*
 * Shows a full-screen popup listing organisations from the activity-scoped OrgaDataViewModel.
 * Tapping the current organisation or the backdrop only dismisses the popup. Tapping another
 * organisation requests a server switch; on success the user is logged out, the new code is
 * stored, and the activity finishes. The constructor casts its Activity to MainPageActivity, so it
 * only works when hosted there.
 */
package com.norronex.activity.mainPage.moduleItem;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.OrgaDataViewModel;
import com.norronex.activity.user.switchorga.SwitchOrgaAdapter;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchOrgaPopWin extends PopupWindow {
    public RecyclerView mListView;
    Activity activity;
    OrgaDataViewModel orgaDataViewModel;
    SharedPreferenceDao dao = SharedPreferenceDao.getInstance();
    private List<OrgaResult> mData = new ArrayList<>();
    private SwitchOrgaAdapter mAdapter;

    public SwitchOrgaPopWin(final Activity context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.switch_orga_pop_win, null);
        LinearLayout popLayout = view.findViewById(R.id.popLayout);
        // Clicking the root layout around the list closes the popup.
        popLayout.setOnClickListener(v -> dismiss());
        mListView = view.findViewById(cn.shuto.aldemex.aurora.R.id.recycler_view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets the back key or a touch outside dismiss the
        // window.
        setFocusable(true);
        setOutsideTouchable(true);
        activity = context;
        mData = new ArrayList<>();
        mListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the current organisation code as read at construction time.
        mAdapter = new SwitchOrgaAdapter(context, dao.getSafe("current_orga"));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The current code is read again on each tap, and position indexes into mData, the
            // same list handed to the adapter.
            if (!mData.get(position).enterpriseCode.equals(dao.getSafe("current_orga"))) {
                changeOrgaCode(mData.get(position).enterpriseCode);
            } else {
                dismiss();
            }
        });
        // The ViewModel and the observer are tied to the hosting activity, so the list is shared
        // with it and updates stop when it is destroyed.
        orgaDataViewModel = new ViewModelProvider((MainPageActivity) context).get(OrgaDataViewModel.class);
        orgaDataViewModel.getOrgaList().observe((MainPageActivity) context, this::setDatas);
        update();
    }


    /**
     * 设置组织列表数据
     */
    private void setDatas(List<OrgaResult> newValues) {
        // mData is cleared first, and a null or empty list returns before the adapter is told
        // about the change.
        mData.clear();
        if (newValues == null || newValues.size() == 0) {
            return;
        }
        mData.addAll(newValues);
        mAdapter.setNewData(mData);
        mAdapter.notifyDataSetChanged();
        update();
    }

    private void changeOrgaCode(String code) {
        HttpCall.getGalaxyApiService().changeEnterprise(dao.getStaffMe().getId(), code).compose(RxObservableUtils.applySchedulers2()).subscribe(new ThirdObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Logout comes first, then the new organisation code is saved and the activity is
                // closed.
                dao.logout(activity, true);
                SPDao.getInstance().saveUserData("current_orga", code);
                activity.finish();
            }

            @Override
            public void onFailure(int type, String error) {
                // On failure only the server's error text is shown, and the popup stays open.
                ToastUtil.toast(error);
            }
        });
    }

    /**
     * Acts as a toggle: it shows the popup at the top of the anchor's window when hidden and
     * dismisses it otherwise.
     */
    public void showPopupWindow(View anchor, Context context) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.TOP, 0, 0);
        } else {
            dismiss();
        }
    }
}
