/*
 * Lets the user pick a task business type from a two-level list and returns its code and name to
 * the caller. The left list shows second-level types taken from the business types cached in dao.
 * When nothing is cached they are fetched with request 1008, cached, and then shown. Clicking a
 * left row fills the right radio list with that row's sub-types, and clicking a right row fetches
 * that type's job roles (request 940) and shows them joined by slashes. Submit returns the checked
 * right-row type as the extras code and type.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CommonRadioAdapter;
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
import java.util.List;

public class SelectTaskTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra holding a type code to preselect in the right list when its parent row is
     * shown.
     */
    public static final String SELECTED_TYPE_CODE = "SELECTED_TYPE_CODE";
    /**
     * Optional first-level type code from the firstType extra; when empty, sub-types of several
     * first-level types are merged, see getSecondTypes.
     */
    private String firstType;
    /**
     * Second-level types backing the left list, in the same order as the names in
     * secondTypesDatas.
     */
    private List<BusinessTypesResponse.Data> secondTypes;
    /**
     * Sub-types of the left row last clicked; right-list positions index into this list both for
     * the roles request and for submit.
     */
    private List<BusinessTypesResponse.Data> thirdTypes;
    private List<String> secondTypesDatas;
    private List<String> questions;
    private CommonRadioAdapter radioAdapter;
    private ArrayAdapter<String> mArrayAdapter;
    private ListView listView0;
    private ListView listView1;
    /**
     * Left row whose sub-types are shown; starting at -1 makes the first click always fill the
     * right list.
     */
    private int currentSecondTypePosition = -1;
    private TextView tvTaskRoles;
    private String selectedCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_type_select);
        setTitle(getString(R.string.title_task_type));
        setRightBtnText(getString(R.string.btn_submit));

        tvTaskRoles = findViewById(R.id.tv_task_role);

        firstType = getIntent().getStringExtra("firstType");
        selectedCode = getIntent().getStringExtra(SELECTED_TYPE_CODE);
        secondTypesDatas = new ArrayList<>();
        questions = new ArrayList<>();

        listView0 = ((ListView) findViewById(R.id.list0));
        listView1 = ((ListView) findViewById(R.id.list1));
        listView0.setOnItemClickListener(this);
        mArrayAdapter = new ArrayAdapter<>(
                this,
                R.layout.adapter_item_task_type0,
                secondTypesDatas);

        radioAdapter = new CommonRadioAdapter(this, questions);
        listView0.setAdapter(mArrayAdapter);
        listView1.setAdapter(radioAdapter);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap on a right row starts a new roles request for that sub-type's code.
                requestTaskRoles(thirdTypes.get(position).code);
            }
        });

        // Cached types are used at once; otherwise the lists are built in onHttpSuc after request
        // 1008 returns.
        if (dao.getBusinessTypes() == null) {
            requestBusinessTypes();
        } else {
            secondTypes = getSecondTypes();
            setData();
        }
    }

    /**
     * Copies the second-level names into the left adapter's list, then simulates a click on row 0,
     * which runs onItemClick so the right list is filled without user input. Nothing is clicked
     * when there are no types.
     */
    private void setData() {
        for (BusinessTypesResponse.Data s : secondTypes) {
            secondTypesDatas.add(s.name);
        }
        mArrayAdapter.notifyDataSetChanged();
        if (!secondTypesDatas.isEmpty()) {
            listView0.performItemClick(listView0.getChildAt(0), 0, listView0.getItemIdAtPosition(0));
        }
    }

    public void requestBusinessTypes() {
        GetBusinessTypesParam param = new GetBusinessTypesParam();
        // Request id 1008 is what onHttpSuc switches on to route this response.
        param.setRequestId(1008);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BusinessTypesResponse> handler = new ActResponseHandler<>(this, BusinessTypesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * 获取工单类型对应的岗位
     */
    private void requestTaskRoles(final String taskType) {
        // The loading hint stays until onHttpSuc or onHttpFail replaces it.
        tvTaskRoles.setText(R.string.hint_loading);
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The code is put into the path as is, e.g. code T1 gives
                // api/norronex/tasks/business/type/T1/roles.
                api = "api/norronex/tasks/business/type/<business_type_code>/roles"
                        .replace("<business_type_code>", taskType);
            }
        };

        // Id 940 routes the response to the roles branch of onHttpSuc.
        param.setRequestId(940);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, JobRoleListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onRightBtnClick(View view) {
        // getCheckedItemPosition is -1 until a right row is chosen, so the user is warned instead
        // of the screen closing without a type.
        if (listView1.getCheckedItemPosition() == -1)
            ToastUtil.toast(this, getString(R.string.warn_pls_choose));
        else {
            BusinessTypesResponse.Data t = thirdTypes.get(listView1.getCheckedItemPosition());
            Intent data = new Intent();
            data.putExtra("code", t.code);
            data.putExtra("type", t.name);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row already shown does nothing, which keeps the current radio choice and
        // role hint.
        if (currentSecondTypePosition != position) {
            // Clearing the checked position and hiding the hint first keeps a choice or roles from
            // the previous row from carrying over to the new list.
            listView1.clearChoices();
            tvTaskRoles.setText("");
            tvTaskRoles.setVisibility(View.GONE);
            thirdTypes = secondTypes.get(position).sub_type;
            questions.clear();
            boolean isChecked = false;
            int i = 0;
            for (BusinessTypesResponse.Data s : thirdTypes) {
                questions.add(s.name);
                //  判断当前位置是否需要选择上传入的code
                if (!TextUtils.isEmpty(selectedCode) && selectedCode.equals(s.code) && !isChecked) {
                    listView1.performItemClick(listView0.getChildAt(i), i, listView0.getItemIdAtPosition(i));
                    isChecked = true;
                }
                i++;
            }
            // questions is the list the radio adapter holds, so the adapter is told only after the
            // loop has refilled it.
            radioAdapter.notifyDataSetChanged();
            currentSecondTypePosition = position;
        }
    }

    /**
     * With no firstType, merges the sub-types of every first-level type whose url does not start
     * with cleaning_task; for example A with url cleaning_task_x and B with url repair give only
     * B's sub-types. With a firstType, returns the sub-types of the first type whose code matches,
     * or an empty list if none does.
     */
    private List<BusinessTypesResponse.Data> getSecondTypes() {
        List<BusinessTypesResponse.Data> secondTypes = new ArrayList<>();
        List<BusinessTypesResponse.Data> firstTypes = dao.getBusinessTypes();
        for (BusinessTypesResponse.Data f : firstTypes) {
            if (TextUtils.isEmpty(firstType)) {
                if (!f.url.startsWith("cleaning_task")) {
                    secondTypes.addAll(f.sub_type);
                }
            } else if (firstType.equals(f.code)) {
                // The matching type's own sub_type list is returned, not the new list built above.
                secondTypes = f.sub_type;
                break;
            }
        }
        return secondTypes;
    }

    public void onRelationTable(View view) {
        // Passes a title and the type-role relation page URL, built from the configured host, to
        // gotoWeb.
        gotoWeb(getString(R.string.title_task_role_relation), HttpApiConfig.host + "web/norronex/task/types");
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // The hint is made visible with the roles-failure text before the base handler runs.
        tvTaskRoles.setVisibility(View.VISIBLE);
        tvTaskRoles.setText(R.string.assist_get_roles_fail);
        super.onHttpFail(status, what, jstr);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 940:
                JobRoleListResponse response = (JobRoleListResponse) obj;
                List<JobRoleListResponse.JobRole> roles = response.getResult();
                tvTaskRoles.setVisibility(View.VISIBLE);
                // A null or empty role list shows the no-relation text instead of an empty join.
                if (roles == null || roles.isEmpty()) {
                    tvTaskRoles.setText(R.string.assist_no_relation_roles);
                    break;
                }
                StringBuffer sb = new StringBuffer();
                // Names are joined with a slash between them and none at the end; roles Cleaner
                // and Guard give Cleaner/Guard.
                for (int i = 0; i < roles.size(); i++) {
                    JobRoleListResponse.JobRole jobRole = roles.get(i);
                    sb.append(jobRole.name);
                    if (i != roles.size() - 1) {
                        sb.append("/");
                    }
                }
                tvTaskRoles.setText(getString(R.string.assist_task_roles, sb.toString()));
                break;
            case 1008:
                BusinessTypesResponse businessTypesResponse = (BusinessTypesResponse) obj;
                // The result is cached only when present; getSecondTypes then reads the list back
                // from dao.
                if (businessTypesResponse.result != null) {
                    dao.putBusinessTypes(businessTypesResponse.result.getData());
                }
                secondTypes = getSecondTypes();
                setData();
                break;
        }
    }
}
