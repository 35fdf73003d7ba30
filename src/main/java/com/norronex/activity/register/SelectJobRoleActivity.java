/*
 * A screen for picking job roles within a community: on creation it reads the organization,
 * community and any preselected role codes from the launching intent, then asks the server for
 * that organization's job roles. When the list arrives it fills the adapter and re-checks rows
 * whose code is among the preselected ones. Confirming packs the checked roles' codes and names
 * into a result intent and closes.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.JobRoleAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetJobRoleParamNew;
import com.norronex.http.response.JobRoleListResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectJobRoleActivity extends BaseActivity {

	private ListView mListView;
	private TextView mTvCommunity;
	private JobRoleAdapter adapter;
	
	/**
	 * Holds the rows shown by the list; replaced by the server result in onHttpSuc, so positions
	 * here match the list's checked positions.
	 */
	private List<JobRoleListResponse.JobRole> data = new ArrayList<>();
	private List<JobRoleListResponse.JobRole> selectData = new ArrayList<>();
	private String communityId;
	private ArrayList<String> roleIds;
	private String organizationId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_job_role);
		setTitle(getString(R.string.title_select_job));
		setRightBtnText(getString(R.string.btn_confirm));
		mListView = (ListView) findViewById(R.id.list_job);
		mTvCommunity = (TextView) findViewById(R.id.tv_community);
		adapter = new JobRoleAdapter(this, data);
		mListView.setAdapter(adapter);
		
		// Role codes already chosen earlier; may be null, in which case nothing is pre-checked.
		roleIds = getIntent().getStringArrayListExtra("roleIds");
		
		LogUtil.d("SetCommunity", JsonUtil.format(roleIds));
		
		organizationId = getIntent().getStringExtra("organization_id");
		
		Intent i = getIntent();
		communityId = i.getStringExtra("community_id");
		String communityName = i.getStringExtra("community_name");
		mTvCommunity.setText(communityName);
		
		requestData();
		
	}

	@Override
	public void onRightBtnClick(View view) {
		SparseBooleanArray array = mListView.getCheckedItemPositions();
		boolean hasCheck = false;
		// A position can appear in the sparse array with a false value after being unchecked, so
		// the array's size alone does not prove a selection.
		for(int i = 0 ; i < array.size(); i++){
			if(array.valueAt(i)){
				hasCheck = true;
				break;
			}
		}
		if(array.size() == 0||!hasCheck){
			ToastUtil.toastFail(this, getString(R.string.warn_pls_choose));
			return;
		}
		selectData.clear();
		// Positions map one-to-one onto data, so only checked rows are copied, in list order.
		for(int i = 0 ; i < data.size() ; i++){
			if(array.get(i)){
				selectData.add(data.get(i));
			}
		}
		Intent intent = new Intent();
		JobRoleListResponse.JobRole job;
		StringBuilder jobNames = new StringBuilder();
		boolean hasKeeper = false;
		String[] jobIds = new String[selectData.size()];
		for(int i = 0 ; i< selectData.size();i++){
			job = selectData.get(i);
			jobIds[i] = job.getCode();
			// Joins names with commas, e.g. roles "A" then "B" give "A,B".
			if(i!=0){
				jobNames.append(",");
			}
			jobNames.append(job.getName());
			// Once any selected role is a keeper the flag stays true; later non-keeper roles
			// cannot reset it.
			if (job.isKeeper()){
				hasKeeper = job.isKeeper();
			}
		}
		intent.putExtra("job_ids", jobIds);
		intent.putExtra("job_names", jobNames.toString());
		intent.putExtra("community_id", communityId);
		intent.putExtra("hasKeeper", hasKeeper);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void requestData(){
		// The inherited dialog is shown before the asynchronous request, whose reply arrives in
		// onHttpSuc or onHttpFail.
		dialog.show();
		
		GetJobRoleParamNew param = new GetJobRoleParamNew();
		param.setRequestId(HttpApiConfig.GET_ORGANIZATIONS_JOBS_ID);
		param.addHeader("Authorization", getHeaderToken());
		param.setIdentity(organizationId);
		param.setOrganiztionCode(communityId);
		ActResponseHandler handler = new ActResponseHandler(this, JobRoleListResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
		
	}
	
	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
		switch (what) {
		// Both request ids fall through to the same handling, although requestData only issues the
		// organization-jobs id.
		case HttpApiConfig.GET_JOBS_ID:
		case HttpApiConfig.GET_ORGANIZATIONS_JOBS_ID:
			JobRoleListResponse re = (JobRoleListResponse) obj;
			data = re.getResult();
			adapter.setData(data);
			// Checking rows after setData restores the earlier choice, e.g. roleIds ["r2"] checks
			// only the row whose code is "r2".
			if(roleIds!=null){
				for(int i = 0 ; i < data.size() ; i++){
					if(roleIds.contains(data.get(i).getCode())){
						mListView.setItemChecked(i, true);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpFail(int status, int what, String jstr) {
		super.onHttpFail(status, what, jstr);
	}

	
}
