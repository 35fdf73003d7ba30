/*
 * Entry screen of the contacts tree. It loads the contacts payload from the cache or from the
 * server, lists the organizations, and shows the resident, staff and group entries. In select
 * mode, set by IS_SELECT, it passes the pre-chosen cloud ids to the organization and VIP group
 * screens. When either of them returns OK, it hands the chosen ids back to its own caller and
 * closes. A server response is also cached and its staff are written to the local database. A
 * cached payload skips both the request and the database write.
 */
package com.norronex.activity.team;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.resident.view.ResidentListActivity2;
import com.norronex.adapter.ContactsHomeAdapter;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.entity.StaffsOrganization;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ContactsResponse;
import com.norronex.retrofit.result.ContactsOrganizationResult;
import com.norronex.util.DensityUtil;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsHomeActivity extends BaseActivity  {

    /**
     * Both child screens use this code; onActivityResult does not check it and treats any OK
     * result as a selection.
     */
    private static final int SELECT_REQUEST_CODE = 101; //选择联系人的请求码
    public static final String CLOUD_IDS = "cloud_ids"; //被选中的联系人的list
    public static final String IS_SELECT = "is_select"; //是否是选择联系人模式
    public static final String HAS_USER = "has_user";

    //选择联系人
    private boolean isSelect;
    private ArrayList<String> cloudIds;

    private RecyclerView mRecyclerView = null;
    private BlockMenuItem menuGroup, menuResident, menuStaff;
    /**
     * Filled by display from the response's staff organizations; it is read only for the database
     * write in onHttpSuc.
     */
    private List<StaffsOrganization> dataList = new ArrayList<>();
    private ContactsHomeAdapter mAdapter;
    /**
     * Same list instance as the adapter's data, so display clears and refills it instead of
     * replacing it.
     */
    private List<ContactsOrganizationResult.OrganizationBean> organizationBeans = new ArrayList<>();
    /**
     * Set by display and passed to the search screen.
     */
    private boolean hasUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        cloudIds = getIntent().getStringArrayListExtra(CLOUD_IDS);
        if (isSelect) {
            getSupportActionBar().setTitle("选择联系人");
        }

        menuResident = (BlockMenuItem) findViewById(R.id.menu_resident_contacts);
        menuStaff = (BlockMenuItem) findViewById(R.id.menu_staff_contacts);
        menuGroup = (BlockMenuItem) findViewById(R.id.keyGroupMenu);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common).size(DensityUtil.dip2px(this, 1))
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero).build());
        mAdapter = new ContactsHomeAdapter(this, organizationBeans);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ContactsHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ContactsHomeActivity.this, ContactsOrganizationActivity.class);
                // position comes from the adapter over organizationBeans, so it indexes that list.
                // The bean is cast to Serializable so it can travel in the intent.
                intent.putExtra("ORGA", (Serializable) organizationBeans.get(position));
                intent.putExtra(IS_SELECT, isSelect);
                intent.putExtra(CLOUD_IDS, cloudIds);
                startActivityForResult(intent, SELECT_REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        requestContacts();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Builds a fresh result that holds only the checked ids, so any other extras returned
            // by the child are dropped.
            ArrayList<String> checkedCloudIds = data.getStringArrayListExtra(ContactsHomeActivity.CLOUD_IDS);
            Intent intent = new Intent();
            intent.putExtra(ContactsHomeActivity.CLOUD_IDS, checkedCloudIds);
            setResult(RESULT_OK, intent);
            finish();
            LogUtil.d(TAG, "checkedCloudIds:" + JsonUtil.format(checkedCloudIds));
        }
    }

    private void requestContacts() {
        // A cached payload is shown at once, with no dialog and no request.
        if (mCache.getContacts() != null) {
            display(mCache.getContacts());
        } else {
            dialog.show();
            BaseGetParam param = new BaseGetParam() {

                @Override
                public void onInitApi() {
                    api = "api/norronex/contacts";
                }
            };
            // This id must match the case in onHttpSuc.
            param.setRequestId(919);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<ContactsResponse> responseHandler = new ActResponseHandler<>(this, ContactsResponse.class);
            HttpExcutor.getInstance().get(this, param, responseHandler);
        }

    }

    @Override
    public void onHttpSuc(int stateCode, int requestId, Object result) {
        super.onHttpSuc(stateCode, requestId, result);
        switch (requestId) {
            case 919: {
                ContactsResponse resp = (ContactsResponse) result;
                // display must run first: it refills dataList, and the loop below writes that list
                // to the database.
                display(resp);
                mCache.putContacts(resp);
                //每次请求,更新联系人数据库
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                StaffInfoDao staffInfoDao = daoSession.getStaffInfoDao();
                if (null != staffInfoDao) {
                    for (int i = 0; i < dataList.size(); i++) {
                        //直接以bean为参数插入或更新
                        staffInfoDao.insertOrReplaceInTx(dataList.get(i).getData());
                    }
                }
                break;
            }
        }
    }


    private void display(ContactsResponse resp) {
        dataList.clear();
        dataList.addAll(resp.getResult().getStaffsOrganizations());
        organizationBeans.clear();
        organizationBeans.addAll(resp.getResult().getOrganizations().getOrganizations());
        mAdapter.notifyDataSetChanged();
        // The resident entry appears only when the payload reports users and the screen is not in
        // select mode. The staff and group entries always become visible.
        if (resp.getResult().getUsers().isHas() && !isSelect) {
            menuResident.setVisibility(View.VISIBLE);
        }
        menuStaff.setVisibility(View.VISIBLE);
        menuGroup.setText(resp.getResult().getGroups().getName());
        menuGroup.setVisibility(View.VISIBLE);
        hasUser = resp.getResult().getUsers().isHas();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchViewButton = menu.findItem(R.id.action_search);
        // Search is hidden in select mode, so selection can only happen through the tree.
        searchViewButton.setVisible(!isSelect);
        searchViewButton.setOnMenuItemClickListener(menuItem -> {
            Intent intent = new Intent(this, ContactsSearchActivity.class);
            intent.putExtra(HAS_USER, hasUser);
            startActivity(intent);
            // Returning false does not consume the click, so normal menu item handling still runs
            // after the search screen is started.
            return false;
        });
        return true;
    }

    /**
     * The resident entry is never shown in select mode, so this screen is started without select
     * extras or a request code.
     */
    public void onResidentContacts(View view) {
        Intent intent = new Intent(this, ResidentListActivity2.class);
        startActivity(intent);
    }

    public void onVIPGroup(View view) {
        Intent intent = new Intent(this, ContactsVIPGroupActivity.class);
        intent.putExtra(IS_SELECT, isSelect);
        intent.putExtra(CLOUD_IDS, cloudIds);
        startActivityForResult(intent, SELECT_REQUEST_CODE);
    }
}
