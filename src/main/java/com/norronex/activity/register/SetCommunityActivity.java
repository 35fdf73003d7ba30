/*
 * Registers a staff member's jobs by collecting one or more organizations and the roles held in
 * each, then posting them as one request. Rows on screen are kept in mViewMaps and role codes in
 * mRoleMaps, both keyed by organization code. Every picker screen reports back through
 * onActivityResult, where the request code decides which map entries and row views change.
 * Submitting either posts the jobs at once or first opens a naming step when any row's keeper
 * value is below 60. A successful post opens WaitCheckActivity.
 */
package com.norronex.activity.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.entity.register.Organization;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.SetJobsParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SetCommunityActivity extends BaseActivity {

    /**
     * Request codes for the picker screens. Each one selects one branch of onActivityResult.
     */
    private static final int RESULT_FOR_COMMUNITY = 1001;
    public static final int RESULT_FOR_COMMUNITY_AND_JOB = 1000;
    private static final int RESULT_FOR_JOB = 1002;
    private static final int RESULT_FOR_NICKNAME = 1003;
    private boolean isFistLevelSearch;
    private Button mRightBtn;
    private LinearLayout mSelectResultArea;
    /**
     * Row view for each organization code. Each row carries three tags: the selected organization,
     * an Integer keeper value, and a plain "code,name" string that delete and change actions split
     * on the first comma.
     */
    private Map<String, View> mViewMaps = new HashMap<>();
    /**
     * Role codes chosen for each organization code. assembleJobs turns every pair into one job.
     */
    private Map<String, String[]> mRoleMaps = new HashMap<>();
    private Organization.DataBean parentOrganization;
    /**
     * Passed to the organization picker. Set from the parent's next value on the search path, or
     * from the picker's result.
     */
    private boolean isProject = false;

    /**
     * Attached to layout1 and layout2 of every row made by getItemViewByCommunityId, so the
     * pressed view's parent is the row holding the "code,name" tag. For example, tag "A12,North"
     * removes key "A12" from both maps and drops the row.
     */
    private class DeleteLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            final View item = (View) view.getParent();
            final String tag = (String) item.getTag();
            LogUtil.d("tag--->", tag);
            AlertDialog.Builder builder = new AlertDialog.Builder(SetCommunityActivity.this);
            builder.setItems(new CharSequence[] { getString(R.string.btn_delete) },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String projectCode = tag.split(",")[0];
                        mViewMaps.remove(projectCode);
                        mRoleMaps.remove(projectCode);
                        mSelectResultArea.removeView(item);
                    }
                });

            builder.show();
            // Returning false reports the long press as not consumed.
            return false;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_community);
        parentOrganization = (Organization.DataBean) getIntent().getSerializableExtra("ORGANIZATION");
        isFistLevelSearch = getIntent().getBooleanExtra("IS_SEARCH", false);
        final Organization.DataBean selectedOrganization = (Organization.DataBean) getIntent().getSerializableExtra("selectedOrganization");

        mRightBtn = (Button) findViewById(R.id.btn_right);
        mRightBtn.setEnabled(false);
        mSelectResultArea = (LinearLayout) findViewById(R.id.select_result_area);
        setTitle(getString(R.string.title_complete_info));
        setRightBtnText(getString(R.string.btn_submit));
        // Organization already chosen by search: show it and go straight to role selection
        if (isFistLevelSearch) {
            String communityName = selectedOrganization.getName();
            String communityId = selectedOrganization.getCode();
            // The search path starts at 60, so the naming step is not triggered unless the role
            // result lowers the value.
            int nextValue4Keeper = 60;
            isProject = parentOrganization.getNext() == 25;
            // The row is registered in mViewMaps here, but mRoleMaps gets its entry only when the
            // role screen returns with RESULT_FOR_JOB.
            View item = getItemViewByCommunityId(communityId);
            item.setTag(R.id.KEY_TAG_SELECTED_ORGANIZATION, selectedOrganization);
            item.setTag(R.id.KEY_TAG_KEEPER, nextValue4Keeper);
            item.setTag(communityId + "," + communityName);
            setResultValueToView(item, communityName, null);
            mSelectResultArea.addView(item);
            // Organizations whose next value is 30 go to SelectRoleTypeActivity and all others to
            // SelectRolesActivity; onChangeRoleJob makes the same choice.
            Intent intent = new Intent(SetCommunityActivity.this, selectedOrganization.getNext() == 30 ? SelectRoleTypeActivity.class : SelectRolesActivity.class);
            intent.putExtra("ORGANIZATION", selectedOrganization);
            startActivityForResult(intent,RESULT_FOR_JOB);
        } else {
            // Without a preselected organization, the screen opens straight into the organization
            // picker.
            onToAddCommunity(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes this screen when it comes back into view while no roles are recorded.
        if (mRoleMaps.size() == 0) {
            finish();
        }
    }

    /**
     * Also reachable from layout clicks, because it takes a View. The codes already on screen go
     * to the picker as filterIds.
     */
    public void onToAddCommunity(View v) {
        Intent intent = new Intent(this, SelectOrganizationActivity.class);
        HashSet<String> filterIds = new HashSet<>();
        filterIds.addAll(mViewMaps.keySet());
        intent.putExtra("filterIds", filterIds);
        intent.putExtra("ORGANIZATION", parentOrganization);
        intent.putExtra("isProject", isProject);
        startActivityForResult(intent, RESULT_FOR_COMMUNITY_AND_JOB);
    }

    @Override
    public void onRightBtnClick( View view ) {
        if (mViewMaps.isEmpty()) {
            ToastUtil.toast(R.string.add_community_work);
            return;
        }
        // Collects each row's keeper value; the smallest one decides the branch. For example, rows
        // at 60 and 50 give min 50, which leads to SetPlantNameActivity; rows at 40 and 60 give
        // 40, which leads to InputPlantNameActivity.
        Set<Integer> nextValue4KeeperSet = new HashSet<>();
        for (String projectCode : mViewMaps.keySet()) {
            nextValue4KeeperSet.add((Integer) mViewMaps.get(projectCode).getTag(R.id.KEY_TAG_KEEPER));
        }
        int nextValue4Keeper = Collections.min(nextValue4KeeperSet);
        if (nextValue4Keeper < 60) {
            // Only rows below 60 are passed on, joined with commas, for example "A1,B2".
            List<String> projectCodeList = new ArrayList<>();
            for (String projectCode : mViewMaps.keySet()) {
                if ((int) mViewMaps.get(projectCode).getTag(R.id.KEY_TAG_KEEPER) < 60) {
                    projectCodeList.add(projectCode);
                }
            }
            Intent intent = new Intent(this, nextValue4Keeper == 50 ? SetPlantNameActivity.class : InputPlantNameActivity.class);
            String projectCodes = StringUtils.join(projectCodeList.toArray(new String[projectCodeList.size()]), ",");
            intent.putExtra("PROJECT_CODES", projectCodes);
            // The naming screen reports back as RESULT_FOR_NICKNAME, which posts the jobs together
            // with the returned name.
            startActivityForResult(intent, RESULT_FOR_NICKNAME);
        } else {
            // Every row is at 60 or above, so the jobs are posted with no nickname.
            List<SetJobsParam.Job> jobs = assembleJobs();
            LogUtil.d("SetCommunity", JsonUtil.format(jobs));
            postJobs(jobs, null);
        }
    }

    /**
     * Expands mRoleMaps into one job per organization and role pair. For example, {A:[r1,r2],
     * B:[r3]} gives three jobs, in HashMap iteration order.
     */
    private List<SetJobsParam.Job> assembleJobs() {
        List<SetJobsParam.Job> jobs = new ArrayList<>();
        for (String project : mRoleMaps.keySet()) {
            for (String role : mRoleMaps.get(project)) {
                SetJobsParam.Job job = new SetJobsParam.Job();
                job.setProjectCode(project);
                job.setRoleCode(role);
                jobs.add(job);
            }
        }
        return jobs;
    }

    /**
     * The request id is POST_JOBS_ID, so onHttpSuc can recognise the reply. The Authorization
     * header comes from getHeaderToken, and the handler is bound to this activity.
     */
    private void postJobs( List<SetJobsParam.Job> jobs, String nickname ) {
        SetJobsParam param = new SetJobsParam();
        int what = HttpApiConfig.POST_JOBS_ID;
        param.setRequestId(what);
        param.setJobs(jobs);
        param.setNickname(nickname);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().post(this, "api/norronex/staffs/me/jobs", param, handler);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only results with RESULT_OK change the maps or rows, while the button state below is
        // recomputed after every result.
        if (resultCode == Activity.RESULT_OK) {
            // Organization and roles arrive together. The picker's parentOrganization and
            // isProject replace the current ones, and an existing row for the same code is reused
            // rather than duplicated in the map.
            if (requestCode == RESULT_FOR_COMMUNITY_AND_JOB) {
                String communityName = data.getStringExtra("community_name");
                String jobName = data.getStringExtra("job_names");
                String communityId = data.getStringExtra("community_id");
                // Falls back to 60 when the extra is absent, so that row does not take the naming
                // step.
                int nextValue4Keeper = data.getIntExtra("nextValue4Keeper", 60);
                parentOrganization = (Organization.DataBean) data.getSerializableExtra("parentOrganization");
                Organization.DataBean selectedOrganization = (Organization.DataBean) data.getSerializableExtra("selectedOrganization");
                isProject = data.getBooleanExtra("isProject", false);
                View item = getItemViewByCommunityId(communityId);
                item.setTag(R.id.KEY_TAG_SELECTED_ORGANIZATION, selectedOrganization);
                item.setTag(R.id.KEY_TAG_KEEPER, nextValue4Keeper);
                item.setTag(communityId + "," + communityName);
                setResultValueToView(item, communityName, jobName);
                String[] jobIds = data.getStringArrayExtra("job_ids");
                mRoleMaps.put(communityId, jobIds);
                mSelectResultArea.addView(item);
            } else if (requestCode == RESULT_FOR_JOB) {
                String[] jobIds = data.getStringArrayExtra("job_ids");
                String communityId = data.getStringExtra("community_id");
                String jobName = data.getStringExtra("job_names");
                int nextValue4Keeper = data.getIntExtra("nextValue4Keeper", 60);
                mRoleMaps.put(communityId, jobIds);
                View v = getItemViewByCommunityId(communityId);
                v.setTag(R.id.KEY_TAG_KEEPER, nextValue4Keeper);
                setResultValueToView(v, null, jobName);
            } else if (requestCode == RESULT_FOR_COMMUNITY) {
                String communityId = data.getStringExtra("community_id");
                String preCommunityId = data.getStringExtra("preCommunityId");
                Organization.DataBean selectedOrganization = (Organization.DataBean) data.getSerializableExtra("selectedOrganization");
                String communityName = data.getStringExtra("community_name");
                LogUtil.d("SetCommunity", communityId + "," + communityName + ",pre:" + preCommunityId);
                // remove hands back the old code's role array, which is stored under the new code.
                mRoleMaps.put(communityId, mRoleMaps.remove(preCommunityId));
                View v = getItemViewByCommunityIdAndReplace(preCommunityId, communityId);
                v.setTag(communityId + "," + communityName);
                v.setTag(R.id.KEY_TAG_SELECTED_ORGANIZATION, selectedOrganization);
                setResultValueToView(v, communityName, null);
            } else if (requestCode == RESULT_FOR_NICKNAME) {
                String nickname = data.getStringExtra("plant");
                List<SetJobsParam.Job> jobs = assembleJobs();
                postJobs(jobs, nickname);
            }
        }
        // Submit is enabled only while at least one row exists. Its label is "next" when any row
        // is below 60, matching the branch onRightBtnClick will take.
        mRightBtn.setEnabled(!mViewMaps.keySet().isEmpty());
        boolean flag = false;
        for (String communityId : mViewMaps.keySet()) {
            if (((int) mViewMaps.get(communityId).getTag(R.id.KEY_TAG_KEEPER)) < 60) {
                flag = true;
                break;
            }
        }
        mRightBtn.setText(flag ? R.string.str_next : R.string.btn_submit);
    }

    /**
     * Returns the existing row for the code, or inflates a new one with delete listeners and
     * registers it in mViewMaps. Callers must add a new row to mSelectResultArea themselves.
     */
    private View getItemViewByCommunityId( String communityId ) {
        View item;
        Set<String> keys = mViewMaps.keySet();
        for (String key : keys) {
            if (key.equals(communityId)) {
                item = mViewMaps.get(key);
                return item;
            }
        }
        item = LayoutInflater.from(this).inflate(R.layout.block_community_and_job, null);
        DeleteLongClickListener listener = new DeleteLongClickListener();
        item.findViewById(R.id.layout1).setOnLongClickListener(listener);
        item.findViewById(R.id.layout2).setOnLongClickListener(listener);
        mViewMaps.put(communityId, item);
        return item;
    }

    /**
     * @return if the preCommunityId exists, then use it, else, add a new one;
     */
    private View getItemViewByCommunityIdAndReplace( String preCommunityId, String communityId ) {
        // When preCommunityId is present, its row is moved to the new code. Otherwise a fresh row
        // is inflated and stored under preCommunityId.
        boolean isViewExist = false;
        View item;
        Set<String> keys = mViewMaps.keySet();
        for (String key : keys) {
            if (key.equals(preCommunityId)) {
                isViewExist = true;
                break;
            }
        }

        if (isViewExist) {
            item = mViewMaps.remove(preCommunityId);
            mViewMaps.put(communityId, item);
        } else {
            item = LayoutInflater.from(this).inflate(R.layout.block_community_and_job, null);
            mViewMaps.put(preCommunityId, item);
        }
        return item;
    }

    /**
     * The clicked view's parent is the row whose organization tag holds the organization. Its
     * current roles are looked up in mRoleMaps by the organization's code and sent as roleIds.
     */
    public void onChangeRoleJob( View view ) {
        final Organization.DataBean selectedOrganization = (Organization.DataBean) ((View) view.getParent()).getTag(R.id.KEY_TAG_SELECTED_ORGANIZATION);
        Intent intent = new Intent(SetCommunityActivity.this, selectedOrganization.getNext() == 30 ? SelectRoleTypeActivity.class : SelectRolesActivity.class);
        ArrayList<String> roleIds = new ArrayList<>();
        for (String job : mRoleMaps.get(selectedOrganization.getCode())) {
            roleIds.add(job);
        }
        intent.putStringArrayListExtra("roleIds", roleIds);
        intent.putExtra("ORGANIZATION", selectedOrganization);
        startActivityForResult(intent, RESULT_FOR_JOB);
    }

    /**
     * Opens the picker in organization-only mode and sends the row's code as preCommunityId.
     * onActivityResult reads preCommunityId back from the result to find the row to replace.
     */
    public void onChangeCommunity( View view ) {
        Intent intent = new Intent(this, SelectOrganizationActivity.class);
        intent.putExtra("IS_ONLY_SELECT_ORGANIZATION", true);
        HashSet<String> filterIds = new HashSet<>();
        filterIds.addAll(mViewMaps.keySet());
        intent.putExtra("filterIds", filterIds);
        intent.putExtra("isProject", isProject);
        intent.putExtra("ORGANIZATION", parentOrganization);
        intent.putExtra("preCommunityId", ((String) ((View) view.getParent()).getTag()).split(",")[0]);
        startActivityForResult(intent, RESULT_FOR_COMMUNITY);
    }

    /**
     * A null or empty value leaves that text view unchanged, so callers can update one field and
     * pass null for the other.
     */
    private void setResultValueToView( View item, String communityName, String jobName ) {
        TextView tvCommunityName = (TextView) item.findViewById(R.id.tv_community);
        TextView tvJobName = (TextView) item.findViewById(R.id.tv_job);
        if (!TextUtils.isEmpty(communityName)) {
            tvCommunityName.setText(communityName);
        }
        if (!TextUtils.isEmpty(jobName)) {
            tvJobName.setText(jobName);
        }
    }

    @Override
    public void onHttpSuc( int status, int what, Object obj ) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.POST_JOBS_ID:
                toSucAct();
                break;
        }
    }

    private void toSucAct() {
        Intent intent = new Intent(this, WaitCheckActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBack( View view ) {
        // With no roles recorded, back works as usual. Otherwise a confirmation dialog offers to
        // go to the login screen.
        if (mRoleMaps.size() == 0) {
            super.onBack(view);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.return_last_page);
            builder.setMessage(R.string.return_last_page_tips);
            builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialogInterface, int which ) {
                    // Confirming opens OauthActivity without finishing this screen.
                    startActivity(new Intent(SetCommunityActivity.this, OauthActivity.class));
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, null);
            AlertDialog dlg = builder.create();
            dlg.show();
            // The buttons exist only after show(), so their colours are set after the dialog is
            // displayed.
            dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFF009949);
        }

    }

}
