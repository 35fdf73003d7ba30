/*
 * Shows an organisation's service lines as the first step of a person or department picker, and
 * passes the chosen line on to a deeper picker. It then relays that picker's selection back to its
 * own caller. init reads the launch extras and settles on an organisation code, taking the extra
 * first and the stored preference second. It then wires the list and its click handler and
 * requests the service lines; displayNew refills the recordsBeans list that the adapter draws
 * from. A result arrives through onActivityResult or onNewIntent, and each copies the selected
 * persons into a RESULT_OK reply and finishes.
 */
package com.norronex.programme.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.selectPerson.SelectPersonHomeAdapter;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.entitiy.HadDepBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.param.StaffMoreBean;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectHomeActivity extends BaseActivity {

    /**
     * Intent extra key for selection mode; init reads it with a default of true when the extra is
     * absent.
     */
    public static final String IS_SELECT = "is_select";

    /**
     * Extra key used both for the persons already chosen on entry and for the persons returned in
     * this screen's result.
     */
    public static final String SELECTED_PERSON = "selected_person";

    private boolean isSelect;

    /**
     * Read from "calender_select_type"; a click opens the department picker when this is 1 and the
     * person picker for any other value.
     */
    private int selectType;

    /**
     * Read from "is_add_role" and handed unchanged to the department picker.
     */
    private boolean isEdit;

    /**
     * Null when the caller sent no selection; the department branch checks for that before
     * converting it.
     */
    private ArrayList<ContactStaffBean> selectedPersons;

    private SelectPersonHomeAdapter mAdapter = null;

    private RecyclerView mRecyclerView = null;

    private TextView orgaName;

    /**
     * Organisation whose service lines are listed; if it is empty, requestNewContacts returns
     * without a request.
     */
    private String orgaCode;

    /**
     * The adapter holds this same list object, so it is refilled in place and never reassigned.
     */
    private List<ServiceLine.RecordsBean> recordsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_home);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar title is set only in selection mode, which is on unless the caller passes
        // false.
        isSelect = getIntent().getBooleanExtra(IS_SELECT, true);
        //0选择联系人 1调起选择部门页面
        selectType = getIntent().getIntExtra("calender_select_type", 0);
        selectedPersons = (ArrayList<ContactStaffBean>) getIntent().getSerializableExtra(SELECTED_PERSON);

        // getExtras() returns null when no extras were sent, so both bundle reads are guarded.
        if (getIntent().getExtras() != null) {
            orgaCode = getIntent().getExtras().getString("ORGA_CODE");
            isEdit = getIntent().getExtras().getBoolean("is_add_role", false);
        }

        // A missing or empty code falls back to the organisation stored under "current_orga".
        if (TextUtils.isEmpty(orgaCode)) {
            orgaCode = SharedPreferenceDao.getInstance(this).getSafe("current_orga");
        }

        if (isSelect) {
            if (selectType == 1) {
                getSupportActionBar().setTitle("选择部门");
            } else {
                getSupportActionBar().setTitle("选择联系人");
            }
        }

        orgaName = findViewById(R.id.serviceLineName);
        // The label always uses the stored current organisation name, read through the dao field
        // inherited from BaseActivity.
        orgaName.setText(dao.getSafe("current_orga_name"));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(DensityUtil.dip2px(this, 1))
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        mAdapter = new SelectPersonHomeAdapter(this, recordsBeans);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectPersonHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The department branch runs inside a try, so any exception while building the
                // extras, such as an out-of-range position, is only printed and no screen opens.
                if (selectType == 1) {
                    try {
                        MobclickAgent.onEvent(getBaseContext(), "43");
                        Intent intent = new Intent(SelectHomeActivity.this, SelectDepartmentActivity.class);
                        Bundle bundle = new Bundle();
                        String SERVICE_LINE_CODE = recordsBeans.get(position).getCode();
                        bundle.putString("service_line_code", SERVICE_LINE_CODE);
                        String SERVICE_LINE_NAME = recordsBeans.get(position).getName();
                        bundle.putString("service_line_name", SERVICE_LINE_NAME);
                        // Both branches pass a fresh stack holding the single entry "0" as
                        // "department_code_list".
                        Stack<String> stack = new Stack<String>();
                        stack.push("0");
                        bundle.putSerializable("department_code_list", stack);
                        bundle.putBoolean("is_add_role", isEdit);
                        ArrayList<Sections> contacts = new ArrayList<>();
                        ArrayList<HadDepBean> hadDepBeans = new ArrayList<>();
                        // Each selected person becomes a checked Sections entry marked as a
                        // department and keyed by the person's department code, plus a HadDepBean
                        // for that code. For example, two persons from departments A and B give
                        // two entries in "contacts" and two in "had_dep_roles".
                        if (selectedPersons != null && selectedPersons.size() > 0) {
                            for (int i = 0; i < selectedPersons.size(); i++) {
                                Sections contact = new Sections();
                                StaffMoreBean.ChildsBean bean = new StaffMoreBean.ChildsBean();
                                bean.setDeptCode(selectedPersons.get(i).getDeptCode());
                                bean.setCode(selectedPersons.get(i).getDeptCode());
                                bean.setName(selectedPersons.get(i).getFullname());
                                bean.setServicelineCode(selectedPersons.get(i).getAvatarUrl());
                                contact.setChecked(true);
                                contact.isChecked = true;
                                contact.role = bean;
                                bean.setDepartment(true);
                                contacts.add(contact);
                                HadDepBean tp = new HadDepBean(selectedPersons.get(i).getDeptCode());
                                hadDepBeans.add(tp);
                            }
                        }
                        LogUtil.e("wft 传递数据 ", hadDepBeans.toString() + " ");
                        bundle.putSerializable("contacts", contacts);
                        bundle.putSerializable("had_dep_roles", hadDepBeans);
                        LogUtil.e("传递数据 SERVICE_LINE_CODE", SERVICE_LINE_CODE);
                        LogUtil.e("传递数据 SERVICE_LINE_NAME", SERVICE_LINE_NAME);
                        intent.putExtras(bundle);
                        // Started with startActivity, so this launch produces no onActivityResult
                        // callback.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The person branch passes the selection list as it is, possibly null, and
                    // sends the selection-mode flag as "is_add_person".
                    Intent intent = new Intent(SelectHomeActivity.this, SelectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("service_line_code", recordsBeans.get(position).getCode());
                    bundle.putString("service_line_name", recordsBeans.get(position).getName());
                    Stack<String> stack = new Stack<String>();
                    stack.push("0");
                    bundle.putSerializable("department_code_list", stack);
                    bundle.putSerializable("contacts", selectedPersons);
                    bundle.putBoolean("is_add_person", isSelect);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        requestNewContacts();
    }

    /**
     * Without an organisation code, passed or stored, no request is made, and the list stays empty.
     */
    private void requestNewContacts() {
        String mCurrentOrga = orgaCode;
        if (TextUtils.isEmpty(mCurrentOrga)) {
            return;
        }

        // Requests the organisation's service lines with -1 as the first two arguments. On success
        // the list is replaced; on failure only the base observer's handling runs and the list
        // keeps its current rows.
        HttpCall.getGalaxyApiService()
                .getV2ServiceLineNew(-1, -1, mCurrentOrga)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<ServiceLine>(mContext, false) {
                    @Override
                    public void onSuccess(ServiceLine response) {
                        displayNew(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is forwarded by copying the returned person list into this screen's result
        // and closing. Other result codes leave the screen open.
        if (resultCode == RESULT_OK) {
            ArrayList<ContactStaffBean> selectedPerson = (ArrayList<ContactStaffBean>) data.getSerializableExtra(SELECTED_PERSON);
            Intent intent = new Intent();
            intent.putExtra(SELECTED_PERSON, selectedPerson);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void displayNew(ServiceLine response) {
        // Clearing first means a repeated response replaces the rows instead of appending to them.
        recordsBeans.clear();
        recordsBeans.addAll(response.getRecords());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for this running instance counts as the finished selection, so its persons
        // are returned as RESULT_OK and the screen closes without checking the contents.
        ArrayList<ContactStaffBean> selectedPerson = (ArrayList<ContactStaffBean>) intent.getSerializableExtra(SELECTED_PERSON);
        Intent newIntent = new Intent();
        newIntent.putExtra(SELECTED_PERSON, selectedPerson);
        Log.e("wft ", " onNewIntent ");
        setResult(RESULT_OK, newIntent);
        finish();
    }

}
