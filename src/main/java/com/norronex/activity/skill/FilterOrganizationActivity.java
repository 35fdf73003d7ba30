/*
 * Fetches the authorised-company list and lets the user pick one organization or several through
 * the base filter screen. A single-select tap returns one OrganizationResult under ORGANIZATION.
 * In multi-select mode, confirm refuses an empty choice with a toast. Otherwise it returns the
 * checked organizations under ORGANIZATIONS, plus an all-selected flag under two keys.
 * organizationResultList matches mData index for index, so the mData positions from the base class
 * select the result objects.
 */
package com.norronex.activity.skill;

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

    public static final String IS_ORGANIZATION_ALL_SELECTED = "IS_ORGANIZATION_ALL_SELECTED";
    public static final String ORGANIZATION = "ORGANIZATION";
    public static final String ORGANIZATIONS = "ORGANIZATIONS";

    private List<OrganizationResult> organizationResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_all_organization);

    }

    @Override
    protected void getData() {
        // The request URL is built by appending this path to HttpApiConfig.rmHost.
        final String requestUrl = HttpApiConfig.rmHost + "rm/api/app/skill/certification/authorised/company";

        HttpCall.getApiService().getOrganizationList(requestUrl)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<OrganizationResult>>(this) {
                    @Override
                    public void onSuccess(List<OrganizationResult> organizationResults) {
                        // Clearing all three lists first keeps a repeat load from stacking
                        // duplicates.
                        organizationResultList.clear();
                        mShownData.clear();
                        mData.clear();

                        organizationResultList.addAll(organizationResults);
                        for (OrganizationResult organization : organizationResults) {
                            mData.add(organization.getOrganizationName());
                        }

                        mShownData.addAll(mData);

                        mAdapter.notifyDataSetChanged();

                        // mShownData equals mData here, so each incoming name's indexOf is its row
                        // position to check.
                        if (isMultiSelect) {
                            if (selectedNames != null) {
                                checkedItemNameSet.addAll(selectedNames);

                                for (String name : selectedNames) {
                                    listView.setItemChecked(mShownData.indexOf(name), true);
                                }
                            }
                        } else {
                            checkedItemNameSet.add(selectedName);

                            listView.setItemChecked(mShownData.indexOf(selectedName), true);
                        }

                    }
                });
    }

    @Override
    protected void onItemClick1(AdapterView<?> adapterView, View view, int i, long l) {
        // Only single-select reacts to a tap; multi-select waits for the confirm button.
        if (!isMultiSelect) {
            // Matches by the tapped row's text, because filtering moves positions; the first
            // organization with that name is returned.
            String checkedStr = ((TextView) view).getText().toString();
            int pos = -1;
            for (int j = 0; j < organizationResultList.size(); j++) {
                if (organizationResultList.get(j).getOrganizationName().equals(checkedStr)) {
                    pos = j;
                    break;
                }
            }

            Intent intent = new Intent();
            intent.putExtra(ORGANIZATION, organizationResultList.get(pos));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onConfirm(View view) {
        super.onConfirm(view);

        // With no rows checked, a toast asks the user to choose and the screen stays open.
        if (checkedPosList.size() == 0) {
            ToastUtil.toast(R.string.warn_pls_choose);
            return;
        }

        List<OrganizationResult> resultList = new ArrayList<>();

        for (int i = 0; i < checkedPosList.size(); i++) {
            resultList.add(organizationResultList.get(checkedPosList.get(i)));
        }

        Intent intent = new Intent();
        intent.putExtra(ORGANIZATIONS, (ArrayList<OrganizationResult>) resultList);

        // True only when every name in mData is checked and no filter hides any rows. For example,
        // with five organizations and a keyword showing three, all checked, the adapter count is
        // 3, not 5, so the flag is false.
        boolean isAllSelected = mData.size() == listView.getCheckedItemCount() && mData.size() == mAdapter.getCount();


        // The same flag goes out under both the shared base key and this screen's own key.
        intent.putExtra(IS_ALL_SELECTED, isAllSelected);
        intent.putExtra(FilterOrganizationActivity.IS_ORGANIZATION_ALL_SELECTED, isAllSelected);

        setResult(RESULT_OK, intent);

        finish();
    }
}
