/*
 * Loads the roles for one or more projects and lists the role names in the inherited filter list.
 * The intent must carry PROJECT_CODE or PROJECT_CODES; the request always sends a list of codes,
 * built from the single code when one is given. Each response rebuilds roleResultList together
 * with the name lists and re-checks previously selected names. In single-select mode, a tap
 * returns that role to the caller at once; in multi-select mode, the confirm action returns every
 * checked role and an all-selected flag.
 */
package com.norronex.activity.skill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetFilterRoleParam;
import com.norronex.retrofit.result.skill.RoleResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterRoleActivity extends AbstractFilterActivity {
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String PROJECT_CODES = "PROJECT_CODES";
    public static final String ROLE = "ROLE";
    public static final String IS_ROLE_ALL_SELECTED = "IS_ROLE_ALL_SELECTED";
    public static final String ROLES = "ROLES";
    /**
     * projectCode is a single code from the intent; projectCodes is the list that is finally sent
     * in the request.
     */
    private String projectCode;
    private List<String> projectCodes;

    private List<RoleResult> roleResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        projectCodes = getIntent().getStringArrayListExtra(PROJECT_CODES);
        // When both extras are missing, creation stops with an exception before the base class is
        // set up; an empty list still passes, because only null is rejected.
        if (TextUtils.isEmpty(projectCode) && projectCodes == null) {
            throw new IllegalArgumentException("projectCode不能为空");
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_all_role);
    }

    @Override
    protected void getData() {
        String url = HttpApiConfig.rmHost + "rm/api/app/skill/certification/department/job";
        // A single project code takes precedence over the passed list
        if (!TextUtils.isEmpty(projectCode)) {
            // A fresh one-element list replaces whatever PROJECT_CODES held, so the passed list is
            // ignored whenever projectCode is non-empty.
            projectCodes = new ArrayList<>();
            projectCodes.add(projectCode);
        }
        GetFilterRoleParam param = new GetFilterRoleParam();
        param.setProjectCodes(projectCodes);
        HttpCall.getApiService().getRoleList(url, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<RoleResult>>(this) {
                    @Override
                    public void onSuccess(List<RoleResult> roleResults) {
                        // Cleared before refilling, so the role objects and the names stay aligned
                        // by index even when the request runs again.
                        roleResultList.clear();
                        mShownData.clear();
                        mData.clear();
                        roleResultList.addAll(roleResults);
                        for (RoleResult temp : roleResultList) {
                            mData.add(temp.getRoleName());
                        }
                        mShownData.addAll(mData);

                        mAdapter.notifyDataSetChanged();

                        // Restores the earlier selection by name; a name appearing more than once
                        // only checks its first row.
                        if (isMultiSelect) {
                            if (selectedNames != null) {
                                checkedItemNameSet.addAll(selectedNames);

                                for (String temp : selectedNames) {
                                    listView.setItemChecked(mShownData.indexOf(temp), true);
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
    protected void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
        if (!isMultiSelect) {
            // The row text is compared with the role names, and the first matching role is
            // returned.
            String selectedProjectName = ((TextView) view).getText().toString();
            int index = -1;
            for (int i = 0; i < roleResultList.size(); i++) {
                if (roleResultList.get(i).getRoleName().equals(selectedProjectName)) {
                    index = i;
                    break;
                }
            }
            // Unlike the project filter, a single-select tap hands the role back to the caller and
            // closes this screen.
            Intent intent = new Intent();
            intent.putExtra(ROLE, roleResultList.get(index));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onConfirm(View view) {
        super.onConfirm(view);

        // There is no empty check here, so confirming with nothing checked returns RESULT_OK with
        // an empty ROLES list.
        ArrayList<RoleResult> data = new ArrayList<>();
        for (int i = 0; i < checkedPosList.size(); i++) {
            data.add(roleResultList.get(checkedPosList.get(i)));
        }

        Intent intent = new Intent();
        intent.putExtra(ROLES, data);
        // True only when every loaded role is checked and the adapter lists all of them; the flag
        // is also stored under the generic key.
        boolean isAllSelected = (mData.size() == listView.getCheckedItemCount() && mData.size() == mAdapter.getCount());
        intent.putExtra("IS_ALL_SELECTED", isAllSelected);
        intent.putExtra(IS_ROLE_ALL_SELECTED, isAllSelected);
        setResult(RESULT_OK, intent);
        finish();

    }

}
