/*
 * A two-pane picker of business types. The left list shows second-level types, the right list
 * shows the third-level types of the chosen one, and picking a third-level row fetches and
 * displays the job roles tied to it. Types come from dao.getBusinessTypes(), fetched and cached
 * through GET_BUSINESS_ID when absent, and getSecondTypes narrows them using the firstType extra.
 * setData fills the left list and simulates a tap on its first row, which loads the right list
 * through onItemClick. The submit button returns the checked third-level code and name.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.TaskTypeAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetBusinessTypesParam;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.JobRoleListResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTaskTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String SELECTED_TYPE_CODE = "SELECTED_TYPE_CODE";
    private ArrayAdapter<String> mArrayAdapter;
    private TaskTypeAdapter taskTypeAdapter;
    private ListView listView0;
    private ListView listView1;
    /**
     * Names shown in the left list, in the same order as secondTypes, so a left-list position
     * indexes both.
     */
    private List<String> secondTypesDatas;
    private List<BusinessTypesResponse.Data> secondTypes;
    private List<BusinessTypesResponse.Data> thirdTypes = new ArrayList<>();
    /**
     * Starts at -1 so the first tap, including the simulated tap on row 0, always loads. Repeat
     * taps on the already-shown row are ignored.
     */
    private int currentSecondTypePosition = -1;
    private String firstType;//一级业务类型编码
    private String selectedCode;
    private TextView tvTaskRoles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_type_select);
        setTitle(getString(R.string.title_task_type));
        setRightBtnText(getString(R.string.btn_submit));
        tvTaskRoles = (TextView) findViewById(R.id.tv_task_role);
        firstType = getIntent().getStringExtra("firstType");
        selectedCode = getIntent().getStringExtra(SELECTED_TYPE_CODE);
        secondTypesDatas = new ArrayList<>();
        listView0 = (ListView) findViewById(R.id.list0);
        listView1 = (ListView) findViewById(R.id.list1);
        listView0.setOnItemClickListener(this);
        mArrayAdapter = new ArrayAdapter<>(this, R.layout.adapter_item_task_type0, secondTypesDatas);
        taskTypeAdapter = new TaskTypeAdapter(this, thirdTypes);
        listView0.setAdapter(mArrayAdapter);
        listView1.setAdapter(taskTypeAdapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap on a third-level row sends a roles request for that code. The reply
                // fills tvTaskRoles, and the checked row is what submit later returns.
                requestTaskRoles(thirdTypes.get(position).code);
            }
        });
        // Uses cached business types when present. Otherwise they are fetched (GET_BUSINESS_ID),
        // and the lists are built in onHttpSuc.
        if (dao.getBusinessTypes() == null) {
            requestBusinessTypes();
        }else {
            secondTypes = getSecondTypes();
            setData();
        }
    }

    private void setData(){
        // Appends without clearing. This runs once per launch, from either onCreate or the
        // GET_BUSINESS_ID reply.
        for (BusinessTypesResponse.Data data : secondTypes) {
            secondTypesDatas.add(data.name);
        }
        mArrayAdapter.notifyDataSetChanged();
        if (!secondTypesDatas.isEmpty()) {
            // onItemClick does not use the view argument, so position 0 alone drives loading the
            // first type's children.
            listView0.performItemClick(listView0.getChildAt(0), 0, listView0.getItemIdAtPosition(0));
        }
    }

    public void requestBusinessTypes() {
        GetBusinessTypesParam params = new GetBusinessTypesParam();
        params.setRequestId(HttpApiConfig.GET_BUSINESS_ID);
        params.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BusinessTypesResponse> handler = new ActResponseHandler<BusinessTypesResponse>(this, BusinessTypesResponse.class);
        HttpExcutor.getInstance().get(this, params, handler);
    }

    /**
     * The path is built per call by putting the type code in place of the placeholder. Example:
     * code "X1" gives ".../business/type/X1/roles".
     */
    private void requestTaskRoles(final String taskType) {
        tvTaskRoles.setText(R.string.hint_loading);
        BaseGetParam params = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/tasks/business/type/<business_type_code>/roles";
                api = api.replace("<business_type_code>", taskType);
            }
        };
        params.setRequestId(HttpApiConfig.GET_TASK_ROLES_ID);
        params.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<JobRoleListResponse> handler = new ActResponseHandler<JobRoleListResponse>(this, JobRoleListResponse.class);
        HttpExcutor.getInstance().get(this, params, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        // 最后一级选择不完毕，不能点击确认
        if(listView1.getCheckedItemPosition() == -1){
            ToastUtil.toast(this, getString(R.string.warn_pls_choose));
            return;
        }
        // Right-list positions index thirdTypes directly.
        BusinessTypesResponse.Data data = thirdTypes.get(listView1.getCheckedItemPosition());
        Intent it = new Intent();
        it.putExtra("code", data.code);
        it.putExtra("type", data.name);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (currentSecondTypePosition == position) {
            return;
        }
        // A new left pick clears the right-list check, which blocks submit until a new third-level
        // row is chosen. It also hides the roles text from the earlier pick.
        listView1.clearChoices();
        tvTaskRoles.setText("");
        tvTaskRoles.setVisibility(View.GONE);
        thirdTypes.clear();
        // A second-level type with a null sub_type shows an empty right list.
        thirdTypes.addAll(secondTypes.get(position).sub_type != null ? secondTypes.get(position).sub_type : Collections.<BusinessTypesResponse.Data>emptyList());
        taskTypeAdapter.notifyDataSetChanged();
        currentSecondTypePosition = position;
    }

    /**
     * With an empty firstType, merges the sub_types of every top-level type whose url does not
     * start with "cleaning_task". Otherwise returns the sub_type of the first top-level type whose
     * code equals firstType. Example: A (url "x", subs a1, a2) and B (url "cleaning_task…", subs
     * b1) give [a1, a2] with no firstType, and [b1] with firstType equal to B's code.
     */
    private List<BusinessTypesResponse.Data> getSecondTypes(){
        List<BusinessTypesResponse.Data> list = new ArrayList<>();
        List<BusinessTypesResponse.Data> types = dao.getBusinessTypes();
        if (types == null) return list;

        for(BusinessTypesResponse.Data d : types){
            if(TextUtils.isEmpty(firstType)){
                if(!d.url.startsWith("cleaning_task"))
                    list.addAll(d.sub_type != null ? d.sub_type : Collections.<BusinessTypesResponse.Data>emptyList());
            }else{
                if(firstType.equals(d.code)){
                    // Returns the stored sub_type list object itself. With no match, or a null
                    // sub_type, the empty new list is returned.
                    if (d.sub_type != null) list = d.sub_type;
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Opens an in-app web page titled with title_task_role_relation, at the server host followed
     * by "web/norronex/task/types".
     */
    public void onRelationTable(View view){
        String url = getString(R.string.title_task_role_relation);
        String host =  HttpApiConfig.getServerHost() + "web/norronex/task/types";
        gotoWeb(url, host);
    }

    @Override
    public void onHttpFail(int reqStatus, int what, String rspStr) {
        // Runs for every failed request, including GET_BUSINESS_ID, and always shows the
        // role-failure text.
        tvTaskRoles.setVisibility(View.VISIBLE);
        tvTaskRoles.setText(R.string.assist_get_roles_fail);
        super.onHttpFail(reqStatus, what, rspStr);
    }

    @Override
    public void onHttpSuc(int reqStatus, int what, Object rsp) {
        super.onHttpSuc(reqStatus, what, rsp);
        switch (what){
            case HttpApiConfig.GET_TASK_ROLES_ID:{
                JobRoleListResponse rolesResponse = (JobRoleListResponse) rsp;
                List<JobRoleListResponse.JobRole> list = rolesResponse.getResult();
                tvTaskRoles.setVisibility(View.VISIBLE);
                // Null or empty gives the no-relation text. Otherwise role names are joined with
                // "/", so ["R1","R2"] gives "R1/R2" inside assist_task_roles.
                if(list == null || list.isEmpty()) {
                    tvTaskRoles.setText(R.string.assist_no_relation_roles);
                }else{
                    StringBuffer sb = new StringBuffer();
                    for(int i=0; i<list.size(); i++){
                        sb.append(list.get(i).name);
                        if(i != list.size() - 1) sb.append("/");
                    }
                    tvTaskRoles.setText(getString(R.string.assist_task_roles, sb.toString()));
                }
                break;
            }
            case HttpApiConfig.GET_BUSINESS_ID:{
                BusinessTypesResponse response = (BusinessTypesResponse) rsp;
                // A null result skips the cache write, but getSecondTypes still runs. If nothing
                // is cached it returns an empty list, and setData then shows no rows.
                if(response.result != null){
                    dao.putBusinessTypes(response.result.getData());
                }
                secondTypes = getSecondTypes();
                setData();
                break;
            }
        }
    }
}
