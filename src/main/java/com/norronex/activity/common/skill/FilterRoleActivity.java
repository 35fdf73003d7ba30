/*
 * Shows the role names for one or more project codes and returns the picked roles to the caller.
 * The codes come from the Intent, and the base screen's getData hook loads the roles and fills the
 * shared lists mData and mShownData, which are kept in step with roleResultList. The selection
 * passed in is then checked again. In single-select mode a tap returns one RoleResult under ROLE.
 * In multi-select mode the confirm action returns the checked roles under ROLES, with an
 * all-selected flag.
 */
package com.norronex.activity.common.skill;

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

    /**
     * Intent extra keys: ROLE and ROLES carry the result, PROJECT_CODE and PROJECT_CODES carry the
     * input, and IS_ROLE_ALL_SELECTED carries the same boolean that is also written under
     * "IS_ALL_SELECTED".
     */
    public static final String ROLE = "ROLE";
    public static final String ROLES = "ROLES";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String PROJECT_CODES = "PROJECT_CODES";
    public static final String IS_ROLE_ALL_SELECTED="IS_ROLE_ALL_SELECTED";
    private String projectCode;
    private List<String> projectCodes;
    /**
     * Full role objects, in the same order as the names in mData, so an index into one list fits
     * the other.
     */
    private List<RoleResult> roleResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        projectCodes = getIntent().getStringArrayListExtra(PROJECT_CODES);

        // The check runs before super.onCreate, so an Intent with neither extra fails before the
        // base screen is built; getStringArrayListExtra gives null when the key is absent.
        if (TextUtils.isEmpty(projectCode) && projectCodes == null) {
            throw new IllegalArgumentException("projectCode不能为空");
        }

        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.title_all_role);
    }


    @Override
    protected void getData() {

        String url = HttpApiConfig.getNewRmHost() + "api/app/skill/certification/department/job";

        // a single project code replaces any list of codes
        if (!TextUtils.isEmpty(projectCode)) {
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

                        // All three lists are cleared before they are refilled, so a repeated load
                        // does not add duplicate rows.
                        roleResultList.clear();
                        mShownData.clear();
                        mData.clear();

                        roleResultList.addAll(roleResults);

                        for (RoleResult role : roleResultList) {
                            mData.add(role.getRoleName());
                        }

                        mShownData.addAll(mData);
                        mAdapter.notifyDataSetChanged();

                        if (isMultiSelect) {
                            if (selectedNames != null) {
                                checkedItemNameSet.addAll(selectedNames);
                                for (String name : selectedNames) {
                                    // indexOf gives -1 for a name that is no longer in the list.
                                    listView.setItemChecked(mShownData.indexOf(name), true);
                                }
                            }
                        } else {
                            // In single-select mode selectedName is added to the checked set even
                            // when it is not among the loaded names.
                            checkedItemNameSet.add(selectedName);
                            listView.setItemChecked(mShownData.indexOf(selectedName), true);
                        }
                    }
                });
    }


    @Override
    protected void onItemClick1(AdapterView<?> adapterView, View view, int i, long l) {

        if (isMultiSelect) {
            return;
        }

        // The position i is not used; the role is found by the row's text, and when two roles
        // share a name the first one wins.
        String roleName = ((TextView) view).getText().toString();
        int realIndex = -1;

        for (int j = 0; j < roleResultList.size(); j++) {
            if (roleResultList.get(j).getRoleName().equals(roleName)) {
                realIndex = j;
                break;
            }
        }

        Intent intent = new Intent();
        // Puts the whole RoleResult into the Intent, so RoleResult must be Serializable or
        // Parcelable.
        RoleResult roleResult = roleResultList.get(realIndex);
        intent.putExtra(ROLE, roleResult);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConfirm(View view) {
        super.onConfirm(view);
        ArrayList<RoleResult> roleResults = new ArrayList<>();
        for (int i = 0; i < checkedPosList.size(); i++) {
            // Each value in checkedPosList is used as an index into roleResultList, so it must
            // follow the mData order.
            RoleResult result = roleResultList.get(checkedPosList.get(i));
            roleResults.add(result);
        }
        Intent intent = new Intent();
        intent.putExtra(ROLES, roleResults);
        // The flag is true only when every loaded name is checked and the adapter shows all of
        // them. For example, with 5 roles, 5 checked and 5 shown it is true, but with a filter
        // showing 3 it is false.
        boolean isAllSelected = mData.size() == listView.getCheckedItemCount() && mData.size() == mAdapter.getCount();
        intent.putExtra("IS_ALL_SELECTED", isAllSelected);
        intent.putExtra(IS_ROLE_ALL_SELECTED,isAllSelected);
        setResult(RESULT_OK, intent);
        finish();
    }
}
