/*
 * Organization picker built on the filter screen. Names go into mData and the full objects into
 * organizationResultList in the same order, then the caller's preselection is checked. A tap in
 * single mode returns the tapped organization under ORGANIZATION. Confirm in multi mode refuses an
 * empty selection. Otherwise it returns the checked organizations plus a flag for whether all of
 * them were chosen.
 */
package com.norronex.activity.common.skill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.skill.OrganizationResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterOrganizationActivity extends AbstractFilterActivity {
    public static final String ORGANIZATION = "ORGANIZATION";//单选
    public static final String ORGANIZATIONS = "ORGANIZATIONS";//多选
    public static final String IS_ORGANIZATION_ALL_SELECTED = "IS_ORGANIZATION_ALL_SELECTED";

    /**
     * Parallel to mData: index i here is the organization named at mData index i.
     */
    private List<OrganizationResult> organizationResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_all_organization);
    }

    @Override
    protected void getData() {
        String url = HttpApiConfig.getNewRmHost() + "api/app/skill/certification/authorised/company";
        HttpCall.getApiService().getOrganizationList(url).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<List<OrganizationResult>>(this) {
            @Override
            public void onSuccess(List<OrganizationResult> organizationResults) {
                // The object list and both name lists are reset together so their indexes keep
                // matching after a reload.
                organizationResultList.clear();
                mData.clear();
                //为了实现搜索功能而设计的两个list
                mShownData.clear();
                organizationResultList.addAll(organizationResults);
                for (OrganizationResult organizationResult : organizationResults) {
                    mData.add(organizationResult.getOrganizationName());
                }
                mShownData.addAll(mData);
                mAdapter.notifyDataSetChanged();
                // Re-applies the caller's preselection to the name set and to positional checks on
                // the full list.
                if (isMultiSelect) {
                    if (selectedNames != null) {
                        checkedItemNameSet.addAll(selectedNames);
                        for (String name : selectedNames) {
                            listView.setItemChecked(mShownData.indexOf(name), true);
                        }
                    }
                } else {
                    // In single mode, only the one preselected name is checked.
                    checkedItemNameSet.add(selectedName);
                    listView.setItemChecked(mShownData.indexOf(selectedName), true);
                }
            }
        });
    }

    @Override
    protected void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
        if (isMultiSelect) {
            // Multi-mode taps only toggle checks, which the base listener already records.
            return;
        }
        TextView textView = (TextView) view;
        // Matches by shown text because the position refers to the filtered list. The first
        // organization with an equal name is returned.
        String name = textView.getText().toString();
        int organizationPosition = -1;
        for (int i = 0; i < organizationResultList.size(); i++) {
            if (organizationResultList.get(i).getOrganizationName().equals(name)) {
                organizationPosition = i;
                break;
            }
        }
        Intent data = new Intent();
        data.putExtra(ORGANIZATION, organizationResultList.get(organizationPosition));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onConfirm(View view) {
        // super converts checked shown positions into organizationResultList indexes.
        super.onConfirm(view);
        if (checkedPosList.size() == 0) {
            // With nothing checked the screen stays open and only a toast is shown.
            ToastUtil.toast(R.string.warn_pls_choose);
            return;
        }
        List<OrganizationResult> organizationResultList2 = new ArrayList<>();
        for (int i = 0; i < checkedPosList.size(); i++) {
            organizationResultList2.add(organizationResultList.get(checkedPosList.get(i)));
        }
        Intent data = new Intent();
        data.putExtra(ORGANIZATIONS, (ArrayList<OrganizationResult>) organizationResultList2);
        // True only when no filter hides rows and every row is checked. Example: with 5
        // organizations and 2 hidden by a search, the adapter count is 3, not 5, so the flag is
        // false.
        boolean allSelected = mData.size() == listView.getCheckedItemCount() && mData.size() == mAdapter.getCount();
        // The same flag goes out under the shared key and under the organization-specific key.
        data.putExtra(IS_ALL_SELECTED, allSelected);
        data.putExtra(IS_ORGANIZATION_ALL_SELECTED, allSelected);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
