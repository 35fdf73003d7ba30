/*
 * Contacts home screen. It shows menu entries for residents, staff and a group, plus a list of
 * service lines for the current organization. Two loads start from init(): requestContacts fills
 * the menus from the cache or from the server and writes staff records to the local database, and
 * requestNewContacts fills the service-line list. In select mode (IS_SELECT) the search bar is
 * hidden and the chosen cloud ids are passed on to child screens. A finished selection comes back
 * either through onActivityResult or through onNewIntent; both return CLOUD_IDS to this screen's
 * caller and close it.
 */
package com.norronex.activity.common.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.resident.view.ResidentListActivity2;
import com.norronex.activity.contacts.ContactsSearchNewActivity;
import com.norronex.activity.contacts.SelectContactsAct;
import com.norronex.adapter.ContactsHomeAdapter;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.entity.StaffsOrganization;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.ContactsResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ContactsOrganizationResult;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ContactsHomeActivity extends BaseActivity{
    public static final String CLOUD_IDS = "cloud_ids";
    public static final String IS_SELECT = "is_select";
    public static final String HAS_USER = "has_user";

    private BlockMenuItem menuResident;
    private BlockMenuItem menuStaff;
    private BlockMenuItem menuGroup;
    private boolean isSelect;
    private ArrayList<String> cloudIds;
    /**
     * Used only when starting the VIP group screen. onActivityResult does not check the request
     * code, so any OK result is forwarded.
     */
    private static final int SELECT_REQUEST_CODE = 101;

    private TextView orgaName;
    private RecyclerView mRecyclerView = null;
    private ContactsHomeAdapter mAdapter;
    /**
     * Filled by display() and then read by requestContacts, which writes each organization's staff
     * into the local database.
     */
    private List<StaffsOrganization> dataList = new ArrayList<>();
    private List<ContactsOrganizationResult.OrganizationBean> organizationBeans = new ArrayList<>();
    /**
     * The same list object is handed to the adapter, so displayNew changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private List<ServiceLine.RecordsBean> recordsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts);
        init();
        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_CONTACT_TAB_PV, "通讯录");
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        // This is null when the caller sent no ids. It is passed to child screens exactly as
        // received.
        cloudIds = getIntent().getStringArrayListExtra(CLOUD_IDS);
        if (isSelect) {
            getSupportActionBar().setTitle("选择联系人");
            findViewById(R.id.common_search_root).setVisibility(View.GONE);
        }

        menuResident = findViewById(R.id.menu_resident_contacts);
        menuStaff = findViewById(R.id.menu_staff_contacts);
        menuGroup = findViewById(R.id.keyGroupMenu);
        orgaName = findViewById(R.id.serviceLineName);
        orgaName.setText(dao.getSafe("current_orga_name"));
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(DensityUtil.dip2px(this, 1))
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        mAdapter = new ContactsHomeAdapter(this, recordsBeans);
        mRecyclerView.setAdapter(mAdapter);
        // Opens the contact picker for the tapped service line. It passes the line's code and
        // name, a department-code stack holding a single "0", the incoming cloud ids and the
        // select flag.
        mAdapter.setOnItemClickListener(new ContactsHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(ContactsHomeActivity.this, SelectContactsAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("service_line_code", recordsBeans.get(position).getCode());
                bundle.putString("service_line_name", recordsBeans.get(position).getName());
                Stack<String> departmentCodeStock = new Stack<String>();
                departmentCodeStock.push("0");
                bundle.putSerializable("department_code_list", departmentCodeStock);
                bundle.putStringArrayList("contacts", cloudIds);
                bundle.putBoolean("is_add_person", isSelect);
                i.putExtras(bundle);
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The two requests run independently, so either may finish first. requestContacts finishes
        // at once when contacts are already cached.
        requestContacts();
        requestNewContacts();
        initSearchBar();

    }

    private void initSearchBar() {
        EditText editText = findViewById(R.id.common_search_input);
        editText.setHint("输入姓名/手机号搜索");
        // Because the field cannot take focus, a tap opens the search screen instead of the
        // keyboard.
        editText.setFocusable(false);
        editText.setOnClickListener(v -> {
            Intent intent = new Intent(this, ContactsSearchNewActivity.class);
            intent.putExtra("is_add_person", isSelect);
            Bundle bundle = new Bundle();
            //把事业线的code传过去
            StringBuffer codes = new StringBuffer();
            // Joins the service-line codes with commas: codes A, B and C give "A,B,C". If the
            // service lines have not loaded yet, an empty string is sent.
            if (recordsBeans != null && recordsBeans.size() > 0) {
                for(int i = 0; i < recordsBeans.size(); i++) {
                    if (i == recordsBeans.size() - 1) {
                        codes.append(recordsBeans.get(i).getCode());
                    } else {
                        codes.append(recordsBeans.get(i).getCode());
                        codes.append(",");
                    }
                }
            }
            bundle.putString("service_line_code", codes.toString());
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }


    private void requestNewContacts() {
        String currentOrga = dao.getSafe("current_orga");
        // With no current organization no request is made, and the service-line list stays empty.
        if (TextUtils.isEmpty(currentOrga)) {
            return;
        }
        HttpCall.getGalaxyApiService().getV2ServiceLine(-1, -1, currentOrga)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<ServiceLine>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<ServiceLine> response) {
                        displayNew(response.getData());
                    }

                    @Override
                    protected void onFail(Throwable ex) {

                    }
                });
    }

    /**
     * 选择界面返回的
     *
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded whatever the request code was. The ids the child returned become
        // this screen's result, and the screen closes so the selection reaches the original
        // caller. data must be non-null when resultCode is OK.
        if (resultCode == RESULT_OK) {
            ArrayList<String> checkedCloudIds = data.getStringArrayListExtra(CLOUD_IDS);
            Intent intent = new Intent();
            intent.putExtra(CLOUD_IDS, checkedCloudIds);
            setResult(RESULT_OK, intent);
            finish();
            LogUtil.d(TAG, "checkedCloudIds:" + JsonUtil.format(checkedCloudIds));
        }
    }

    private void requestContacts() {
        // A cached response is shown at once and no request is sent. In that case the database
        // write below is also skipped.
        if (mCache.getContacts() != null) {
            display(mCache.getContacts());
            return;
        }
        HttpCall.getGalaxyApiService().getContacts()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        ContactsResponse response = new ContactsResponse();
                        // The untyped result is turned back into JSON and parsed as ResultBean,
                        // which converts the generic structure into typed beans.
                        ContactsResponse.ResultBean result = new Gson().fromJson(new Gson().toJson(o), ContactsResponse.ResultBean.class);
                        response.setResult(result);
                        // display() must run before the database loop, because the loop reads
                        // dataList, which display() has just refilled.
                        display(response);
                        mCache.putContacts(response);
                        StaffInfoDao staffInfoDao = AppInstance.getInstance().getDaoSession().getStaffInfoDao();
                        if (staffInfoDao != null) {
                            for (int i = 0; i < dataList.size(); i++) {
                                // insertOrReplaceInTx writes each organization's staff in its own
                                // transaction. Rows with an existing key are replaced, so repeated
                                // loads do not duplicate them.
                                staffInfoDao.insertOrReplaceInTx(dataList.get(i).getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    private void displayNew(ServiceLine response) {
        // The list is cleared before adding, so each response replaces the previous service lines
        // instead of adding to them.
        recordsBeans.clear();
        recordsBeans.addAll(response.getRecords());
        mAdapter.notifyDataSetChanged();
    }

    private void display(ContactsResponse response) {
        // Both lists are cleared first, so a response without a list leaves that list empty.
        dataList.clear();
        if (response.getResult().getStaffsOrganizations() != null) {
            dataList.addAll(response.getResult().getStaffsOrganizations());
        }

        organizationBeans.clear();
        if (response.getResult().getOrganizations().getOrganizations() != null) {
            organizationBeans.addAll(response.getResult().getOrganizations().getOrganizations());
        }

        // The resident menu appears only when the result reports users and the screen is not in
        // select mode. This method only shows the menus and never hides them.
        if (response.getResult().getUsers().isHas() && !isSelect) {
            menuResident.setVisibility(View.VISIBLE);
        }
        menuStaff.setVisibility(View.VISIBLE);
        // The group menu takes its label from the group name in the response.
        menuGroup.setText(response.getResult().getGroups().getName());
        menuGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 把选择的联系人返回给调起的activity
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reaching this running screen is treated as the end of a selection: its
        // CLOUD_IDS list becomes the result and the screen closes.
        super.onNewIntent(intent);
        ArrayList<String> checkedCloudIds = intent.getStringArrayListExtra(CLOUD_IDS);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(CLOUD_IDS, checkedCloudIds);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    //住户联系人
    public void onResidentContacts(View view) {
        startActivity(new Intent(this, ResidentListActivity2.class));
    }

    public void onVIPGroup(View view) {
        Intent i = new Intent(this, ContactsVIPGroupActivity.class);
        i.putExtra(ContactsHomeActivity.IS_SELECT, isSelect);
        i.putExtra(ContactsHomeActivity.CLOUD_IDS, cloudIds);
        // The VIP group screen receives the select flag and the current ids. Its OK result is
        // handled in onActivityResult.
        startActivityForResult(i, SELECT_REQUEST_CODE);
    }

}
