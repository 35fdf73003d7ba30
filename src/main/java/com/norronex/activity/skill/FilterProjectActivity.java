/*
 * Fetches the projects a company is authorised for and lists their names in the filter list
 * inherited from the abstract filter screen. Each response rebuilds projectResultList together
 * with the name lists, in the same order, and then re-checks the names the caller passed in as
 * already selected. In single-select mode, tapping a row opens the certificate verification list
 * for that project. In multi-select mode, the confirm action returns the checked projects and an
 * all-selected flag to the caller. The company code is read before the base class is created, so
 * the field is already set by the time the request runs.
 */
package com.norronex.activity.skill;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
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
    /**
     * Intent keys: TITLE and COMPANY_CODE are read as input; PROJECT, PROJECTS and
     * IS_PROJECT_ALL_SELECTED carry results out of this screen.
     */
    public static final String TITLE = "TITLE";
    public static final String COMPANY_CODE = "COMPANY_CODE";
    public static final String PROJECT = "PROJECT";
    public static final String IS_PROJECT_ALL_SELECTED = "IS_PROJECT_ALL_SELECTED";
    public static final String PROJECTS = "PROJECTS";
    private String companyCode;
    /**
     * Full server results, kept in the same order as the names added to mData, so a position in
     * one list matches the same position in the other.
     */
    private List<ProjectResult> projectResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so companyCode is already set if the base class starts
        // loading data while it is being created.
        companyCode = getIntent().getStringExtra(COMPANY_CODE);
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra(TITLE);
        ActionBar supportActionBar = getSupportActionBar();

        // An empty or missing TITLE extra falls back to the verify-certificate title string.
        supportActionBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.title_verify_certificate) : title);
    }

    @Override
    protected void getData() {
        String url = HttpApiConfig.rmHost + "rm/api/app/skill/certification/authorised/department";

        // companyCode goes into the request as given, and a null value is passed through
        // unchanged.
        HttpCall.getApiService().getProjectList(url, companyCode)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<ProjectResult>>(this) {
                    @Override
                    public void onSuccess(List<ProjectResult> projectResults) {
                        // All three lists are cleared first, so a repeated response replaces the
                        // entries instead of appending to them.
                        projectResultList.clear();
                        mShownData.clear();
                        mData.clear();
                        projectResultList.addAll(projectResults);
                        for (ProjectResult temp : projectResults) {
                            mData.add(temp.getProjectName());
                        }
                        // The shown list starts as a full copy of the names, with no filtering
                        // applied.
                        mShownData.addAll(mData);

                        mAdapter.notifyDataSetChanged();

                        // Restores the caller's previous selection by name; indexOf returns the
                        // first matching row, so duplicate names only check their first
                        // occurrence.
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

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base observer reports the failure first; only test builds then push
                        // two sample projects through onSuccess so the list still fills.
                        super.onFailure(code, msg);
                        // In test builds, fall back to sample data
                        if (AppInstance.getInstance().isTest()) {
                            List<ProjectResult> data = new ArrayList<>();
                            ProjectResult result = new ProjectResult();
                            result.setProjectCode("projectCode0");
                            result.setProjectName("projectName0");
                            data.add(result);

                            ProjectResult result1 = new ProjectResult();
                            result1.setProjectCode("projectCode1");
                            result1.setProjectName("projectName1");
                            data.add(result1);
                            onSuccess(data);
                        }
                    }
                });
    }

    @Override
    protected void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
        // Only single-select taps leave this screen; in multi-select mode a tap just toggles the
        // row's check state.
        if (!isMultiSelect) {
            // The tapped row's text is matched against the project names, so the first project
            // with that name is the one opened, whatever the row position.
            String selectedProjectName = ((TextView) view).getText().toString();
            int index = -1;
            for (int i = 0; i < projectResultList.size(); i++) {
                if (projectResultList.get(i).getProjectName().equals(selectedProjectName)) {
                    index = i;
                    break;
                }
            }
            Intent intent = new Intent(this, VerifyCertificateListActivity.class);
            intent.putExtra(PROJECT, projectResultList.get(index));
            startActivity(intent);
        }
    }

    @Override
    public void onConfirm(View view) {
        super.onConfirm(view);

        // With nothing checked, a warning is shown and the screen stays open.
        if (checkedPosList.size() == 0) {
            ToastUtil.toast(R.string.warn_pls_choose);
        } else {
            ArrayList<ProjectResult> data = new ArrayList<>();
            for (int i = 0; i < checkedPosList.size(); i++) {
                // Each checked position is used directly as an index into projectResultList.
                data.add(projectResultList.get(checkedPosList.get(i)));
            }

            Intent intent = new Intent();
            intent.putExtra(PROJECTS, data);
            // True only when every loaded name is checked and the adapter shows all of them; for
            // example, 5 names with 5 checked and an adapter count of 5 gives true, but an adapter
            // showing 3 gives false.
            boolean isAllSelected = (mData.size() == listView.getCheckedItemCount() && mData.size() == mAdapter.getCount());
            // The same flag is written under a generic key and a project-specific key, so either
            // key can be read by the caller.
            intent.putExtra("IS_ALL_SELECTED", isAllSelected);
            intent.putExtra(IS_PROJECT_ALL_SELECTED, isAllSelected);
            setResult(RESULT_OK, intent);
            finish();
        }


    }
}
