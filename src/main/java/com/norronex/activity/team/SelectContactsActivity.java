/*
 * Lets the user pick staff members and returns their cloud ids to the calling screen under the
 * "cloud_ids" extra. Staff come from the local database, or from the contacts endpoint when the
 * database is empty, and the server result is then saved locally. Every list, loaded or searched,
 * passes through setData, which drops ids the caller passed in, staff already picked, and staff
 * without a valid mobile number. The avatars in the bottom strip are the selection itself: ticking
 * a row adds an avatar tagged with its StaffInfo, unticking removes it, and submit reads the cloud
 * ids back from those tags.
 */
package com.norronex.activity.team;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ContactsOfGroupAdapter2;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.SearchContactsStaffsParam;
import com.norronex.http.response.ContactsResponse;
import com.norronex.http.response.ContactsStaffResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list's checked rows only drive adding and removing avatars, and search clears them, so the
 * bottom strip is the one lasting record of what was picked.
 */
@Deprecated
public class SelectContactsActivity extends BaseActivity {
    private MaterialSearchView searchView;
    private Button submitBtn;

    private LinearLayout bottomAddHeadLayout;
    private View bottomLayout;

    private ListView mListView;
    /**
     * Backing list shared with mAdapter; it is refilled in place, so after each change the adapter
     * must be told with notifyDataSetChanged.
     */
    private List<StaffInfo> dataList = new ArrayList<>();
    private ContactsOfGroupAdapter2 mAdapter;

    /**
     * Cloud ids from the caller's "cloud_ids" extra; those staff are hidden from the list so they
     * cannot be picked again.
     */
    private ArrayList<String> cloudIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_contacts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bottomAddHeadLayout = (LinearLayout) findViewById(R.id.ll_bottom_head);
        bottomLayout = findViewById(R.id.rl_bottom);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        // Falling back to an empty list lets setData call contains without a null check, and this
        // must happen before setData first runs below.
        cloudIds = getIntent().getStringArrayListExtra("cloud_ids");
        if (cloudIds == null) {
            cloudIds = new ArrayList<>();
        }

        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        StaffInfoDao staffInfoDao = daoSession.getStaffInfoDao();
        // The staff table serves as a cache: if it has rows they are shown at once, otherwise the
        // server is asked and the result is saved to it in onHttpSuc.
        List<StaffInfo> staffInfos = staffInfoDao.loadAll();
        if (staffInfos != null && !staffInfos.isEmpty()) {
            // setData runs before the adapter exists, which is fine because the adapter is built
            // on the same dataList afterwards; it also reads bottomAddHeadLayout, so that view has
            // to be found first.
            setData(staffInfos);
        } else {
            requestContacts();
        }

        mListView = (ListView) findViewById(R.id.list_staff);
        mAdapter = new ContactsOfGroupAdapter2(this, dataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((adapterView, view, position, l) -> {

            StaffInfo staffInfo = dataList.get(position);
            // A row without a cloud id could never be returned, so it is refused before any avatar
            // is added or removed.
            if (TextUtils.isEmpty(staffInfo.getCloudId())) {
                ToastUtil.toast(getApplicationContext(), "该用户版本过低，暂不支持此功能，提醒他去升级吧");
                return;
            }

            // The checked state is read after the click, so a row that is now ticked adds an
            // avatar and one that is now unticked removes it.
            boolean isItemChecked = mListView.isItemChecked(position);
            if (isItemChecked) {
                ImageView headIv = new CircleImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 40), DensityUtil.dip2px(this, 40));
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.common_padding_8dp), 0, 0, 0);
                headIv.setLayoutParams(lp);
                // The avatar's view id is the staff's database id, so the remove branch can find
                // it with findViewById; for example staff id 42 gives view id 42.
                headIv.setId(staffInfo.getId().intValue());
                ImageLoader.getInstance().displayImage(staffInfo.getAvatar(), headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
                // The tag carries the StaffInfo that onSubmit and setData read back from the
                // strip.
                headIv.setTag(staffInfo);
                bottomAddHeadLayout.addView(headIv);
            } else {
                bottomAddHeadLayout.removeView(bottomAddHeadLayout.findViewById(staffInfo.getId().intValue()));
            }
            // The button label shows how many avatars are in the strip, e.g. three picks put 3
            // into the string format.
            submitBtn.setText(getString(R.string.btn_select_group, bottomAddHeadLayout.getChildCount()));
        });

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("输入姓名后，点键盘右下角'搜索'");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Search results replace the list rows, so the old checked positions would point
                // at other people; picks already in the strip stay, and setData keeps them out of
                // the results.
                mListView.clearChoices();
                search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onBack(View view) {
        // Back closes an open search bar first, and leaves the screen only when no search is
        // showing.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
        }
    }

    public void onSubmit(View view) {
        // Submitting with no avatars warns and keeps the screen open.
        if (bottomAddHeadLayout.getChildCount() == 0) {
            ToastUtil.toast(this, R.string.warn_pls_choose);
            return;
        }
        // Cloud ids are collected in the order the avatars were added to the strip.
        ArrayList<String> checkedCloudIds = new ArrayList<>();
        for (int i = 0; i < bottomAddHeadLayout.getChildCount(); i++) {
            checkedCloudIds.add(((StaffInfo) bottomAddHeadLayout.getChildAt(i).getTag()).getCloudId());
        }
        Intent data = new Intent();
        // The same key onCreate reads, so the caller can pass this result straight back in on its
        // next launch.
        data.putExtra("cloud_ids", checkedCloudIds);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Returning super's result keeps other items, such as the up arrow, handled by the
                // base class.
                searchView.showSearch(true);
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    private void requestContacts() {
        dialog.show();
        // The anonymous param supplies the endpoint path in onInitApi.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                this.api = "api/norronex/contacts";
            }
        };
        // The request id is what onHttpSuc switches on to route this response to its contacts
        // branch.
        param.setRequestId(HttpApiConfig.GET_CONTACTS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ContactsResponse> handler = new ActResponseHandler<>(this, ContactsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void search(String key) {
        dialog.show();
        SearchContactsStaffsParam param = new SearchContactsStaffsParam();
        // Routes the answer to the search branch of onHttpSuc; the key goes to the server, not to
        // a local filter.
        param.setRequestId(HttpApiConfig.GET_SEARCH_CONTACTS_STAFFS_ID);
        param.setKey(key);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ContactsStaffResponse> handler = new ActResponseHandler<>(this, ContactsStaffResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Builds the shown list from staffInfos by skipping, in order, anyone whose cloud id the
     * caller passed in, anyone already in the strip (matched with contains), and anyone whose
     * mobile fails isMobileNO. For example, with caller ids [A] and B already picked, input [A, B,
     * C] leaves [C] if C's mobile is valid. A null input leaves dataList as it was.
     */
    private void setData(List<StaffInfo> staffInfos) {
        if (staffInfos != null) {
            List<StaffInfo> bottomAdded = new ArrayList<>();
            // The current picks are gathered from the avatar tags so they stay out of a fresh
            // list.
            for (int i = 0; i < bottomAddHeadLayout.getChildCount(); i++) {
                bottomAdded.add((StaffInfo) bottomAddHeadLayout.getChildAt(i).getTag());
            }

            List<StaffInfo> tempList = new ArrayList<>();
            for (StaffInfo staffInfo : staffInfos) {
                if (cloudIds.contains(staffInfo.getCloudId()))
                    continue;
                if (bottomAdded.contains(staffInfo))
                    continue;
                if (VerificationUtil.isMobileNO(staffInfo.getMobile()))
                    tempList.add(staffInfo);
            }
            // Clearing and refilling keeps the same list object that the adapter holds.
            dataList.clear();
            dataList.addAll(tempList);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_CONTACTS_ID: {
                ContactsResponse contactsResponse = (ContactsResponse) obj;
                // The whole response is also put into mCache before the list is filtered.
                mCache.putContacts(contactsResponse);
                List<StaffInfo> staffInfos = contactsResponse.getResult().getStaffInfos();

                setData(staffInfos);
                mAdapter.notifyDataSetChanged();

                if (AppInstance.getInstance().isTest()) {
                    // In test mode the response is stored through dao as well.
                    dao.putContacts(contactsResponse);
                }

                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                StaffInfoDao staffInfoDao = daoSession.getStaffInfoDao();
                if (staffInfoDao != null) {
                    // The unfiltered server list is saved, so the next launch reads it from the
                    // table and skips the request.
                    staffInfoDao.insertOrReplaceInTx(staffInfos);
                }
            }
            break;
            case HttpApiConfig.GET_SEARCH_CONTACTS_STAFFS_ID: {
                ContactsStaffResponse response = (ContactsStaffResponse) obj;
                List<StaffInfo> staffInfos = response.getResult().getStaffs();

                // Search results go through the same filter and replace the rows currently shown.
                setData(staffInfos);
                mAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
