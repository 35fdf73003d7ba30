/*
 * Project picker built on the filter screen, with the server request scoped by a company code
 * passed in by the caller. Names fill mData and the full objects fill projectResultList in the
 * same order. A failed load in test mode falls back to two fixed projects. A tap in single mode
 * opens the certificate verification screen for that project and leaves this screen open. Confirm
 * in multi mode returns the checked projects plus an all-selected flag.
 */
package com.norronex.activity.common.skill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.skill.ProjectResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterProjectActivity extends AbstractFilterActivity {
    public static final String COMPANY_CODE = "COMPANY_CODE";
    public static final String PROJECT = "PROJECT";//单选
    public static final String PROJECTS = "PROJECTS";//多选
    public static final String TITLE = "TITLE";
    public static final String IS_PROJECT_ALL_SELECTED = "IS_PROJECT_ALL_SELECTED";

    /**
     * Company code sent with the project request, taken from the COMPANY_CODE extra.
     */
    private String companyCode;

    private List<ProjectResult> projectResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because super calls getData, which sends companyCode in the
        // request.
        companyCode = getIntent().getStringExtra(COMPANY_CODE);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(TITLE);
        // Falls back to the default title when the TITLE extra is missing or empty.
        getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? getString(R.string.title_verify_certificate) : title);
    }

    @Override
    protected void getData() {
        String url = HttpApiConfig.getNewRmHost() + "api/app/skill/certification/authorised/department";
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        HttpCall.getApiService().getProjectList(url, companyCode).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<List<ProjectResult>>(this) {
            @Override
            public void onSuccess(List<ProjectResult> projectResults) {
                // All three lists are reset together so indexes stay aligned across reloads.
                projectResultList.clear();
                mShownData.clear();
                mData.clear();
                projectResultList.addAll(projectResults);
                for (ProjectResult projectResult : projectResults) {
                    mData.add(projectResult.getProjectName());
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

            @Override
            public void onFailure(int code, String msg) {
                // The base failure handling runs first. Only when AppInstance reports test mode
                // are two fixed projects fed through onSuccess, so the list fills as if loaded.
                super.onFailure(code, msg);
                if (AppInstance.getInstance().isTest()) {
                    List<ProjectResult> projectResults = new ArrayList<>();
                    ProjectResult projectResult = new ProjectResult();
                    projectResult.setProjectCode("projectCode0");
                    projectResult.setProjectName("projectName0");
                    projectResults.add(projectResult);
                    projectResult = new ProjectResult();
                    projectResult.setProjectCode("projectCode1");
                    projectResult.setProjectName("projectName1");
                    projectResults.add(projectResult);
                    onSuccess(projectResults);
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
        // project with an equal name is used.
        String name = textView.getText().toString();
        int projectPosition = -1;
        for (int i = 0; i < projectResultList.size(); i++) {
            if (projectResultList.get(i).getProjectName().equals(name)) {
                projectPosition = i;
                break;
            }
        }
        // Unlike the other pickers, this starts the verification screen with the chosen project
        // instead of returning a result, so this screen stays on the back stack.
        Intent intent = new Intent(FilterProjectActivity.this, VerifyCertificateListActivity.class);
        intent.putExtra(PROJECT, projectResultList.get(projectPosition));
        startActivity(intent);
    }

    @Override
    public void onConfirm(View view) {
        // super converts checked shown positions into projectResultList indexes.
        super.onConfirm(view);
        if (checkedPosList.size() == 0) {
            // With nothing checked the screen stays open and only a toast is shown.
            ToastUtil.toast(R.string.warn_pls_choose);
            return;
        }
        List<ProjectResult> projectResultList2 = new ArrayList<>();
        for (int i = 0; i < checkedPosList.size(); i++) {
            projectResultList2.add(projectResultList.get(checkedPosList.get(i)));
        }
        Intent data = new Intent();
        data.putExtra(PROJECTS, (ArrayList<ProjectResult>) projectResultList2);
        // True only when the search hides nothing and every row is checked. Example: with 4
        // projects, all shown and all checked, 4 equals 4 equals 4, so the flag is true.
        boolean allSelected = mData.size() == listView.getCheckedItemCount() && mData.size() == mAdapter.getCount();
        // The same flag goes out under the shared key and under the project-specific key.
        data.putExtra(IS_ALL_SELECTED, allSelected);
        data.putExtra(IS_PROJECT_ALL_SELECTED, allSelected);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
