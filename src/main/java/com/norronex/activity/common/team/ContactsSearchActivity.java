/*
 * Searches people by name and shows them in a pinned-section list, either from the local staff
 * table alone or from a server search followed by local staff. The has_user extra picks the mode
 * once in onCreate, and both the right button and the Enter key run onRightBtnClick. mData is the
 * one list the adapter reads, so each search clears it, refills it in section order and then
 * notifies the adapter. Tapping a row opens resident details or staff details, depending on
 * whether the row carries a StaffInfo.
 */
package com.norronex.activity.common.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.resident.ResidentDetailActivity;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.adapter.ContactsSearchAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.SearchContactsUsersParam;
import com.norronex.http.response.ContactsUserResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private EditText searchEt;

    /**
     * mAdapter is built on this same instance, which is cleared and refilled in place and never
     * reassigned, so onItemClick's position indexes it directly.
     */
    private List<SectionListItem<ContactsUserResponse.UserInfo>> mData = new ArrayList();
    private ContactsSearchAdapter mAdapter;
    private PinnedSectionListView mListView;

    /**
     * Read once from the has_user extra and false when the extra is absent; true sends searches to
     * the server, false searches only the local staff table.
     */
    private boolean hasUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_search);

        hasUser = getIntent().getBooleanExtra("has_user", false);

        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.setHint("输入名字搜索，如:李");
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new ContactsSearchAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        searchEt.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down of Enter is handled, so one press runs one search. Returning true
            // consumes it, so the field does not act on Enter itself, while other keys return
            // false and type normally.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                onRightBtnClick(v);

                return true;
            }
            return false;
        });
    }


    @Override
    public void onRightBtnClick(View view) {
        String s = searchEt.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.toast(this, R.string.pls_complete_input);
            return;
        }
        if (hasUser) {
            // In server mode mData is not cleared here; onHttpSuc clears and rebuilds it when the
            // response arrives, so old results stay visible meanwhile.
            dialog.show();
            requestUserInfo(s);
        } else {
            mData.clear();
            prepareLocalData(s);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void prepareLocalData(String key) {
        // The key is wrapped in % on both sides, so a key such as 李 matches any full name
        // containing it anywhere; the query runs on the calling thread.
        List<StaffInfo> list = AppInstance.getInstance().getDaoSession().getStaffInfoDao().queryBuilder().where(StaffInfoDao.Properties.Fullname.like("%" + key + "%")).list();
        // The section header is added when the query returns any row, before the mobile-number
        // filter below runs.
        if (list.size() > 0) {
            SectionListItem<ContactsUserResponse.UserInfo> sectionItem = new SectionListItem<>(1, "同事");
            mData.add(sectionItem);
        }
        for (StaffInfo staffInfo : list) {
            // Staff whose mobile number fails VerificationUtil.isMobileNO are left out of the
            // results.
            if (!VerificationUtil.isMobileNO(staffInfo.getMobile())) {
                continue;
            }
            SectionListItem<ContactsUserResponse.UserInfo> item = new SectionListItem<>(0, staffInfo.getFullname());
            ContactsUserResponse.UserInfo userInfo = new ContactsUserResponse.UserInfo();
            userInfo.setAvatar(staffInfo.getAvatar());
            userInfo.setFullname(staffInfo.getFullname());
            // The id goes through its string form into an int, so an id outside int range makes
            // parseInt throw NumberFormatException.
            userInfo.setId(Integer.parseInt("" + staffInfo.getId()));
            userInfo.setJob(staffInfo.getRmJob());
            // Keeping the StaffInfo on the row is what makes onItemClick open staff details
            // instead of resident details.
            userInfo.setStaffInfo(staffInfo);
            item.data = userInfo;
            mData.add(item);
        }
    }

    private void requestUserInfo(String key) {
        SearchContactsUsersParam param = new SearchContactsUsersParam();
        // GET_SEARCH_CONTACTS_USERS_ID is the flag that onHttpSuc matches to pick out this
        // response.
        param.setRequestId(HttpApiConfig.GET_SEARCH_CONTACTS_USERS_ID);
        param.setKey(key);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, ContactsUserResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int responseCode, int flag, Object result) {
        super.onHttpSuc(responseCode,flag, result);
        if (flag == HttpApiConfig.GET_SEARCH_CONTACTS_USERS_ID) {
            mData.clear();
            ContactsUserResponse response = (ContactsUserResponse) result;
            List<ContactsUserResponse.UserInfo> userInfos = response.getResult();

            // The resident header is added even when the server returns no users, so the list then
            // holds a lone header unless local staff follow.
            SectionListItem<ContactsUserResponse.UserInfo> sectionItem = new SectionListItem<>(1, "住户");
            mData.add(sectionItem);
            for (ContactsUserResponse.UserInfo userInfo : userInfos) {
                SectionListItem<ContactsUserResponse.UserInfo> item = new SectionListItem<>(0, userInfo.getFullname());
                item.data = userInfo;
                mData.add(item);
            }
            // Local staff are appended after the server rows, matched on the field's text at
            // response time rather than on the key that was sent.
            prepareLocalData(searchEt.getText().toString());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ignore headers
        Object tag = view.getTag();
        // Header rows carry a SectionViewHolder tag and lead nowhere.
        if (tag instanceof SectionViewHolder) {
            return;
        }
        ContactsUserResponse.UserInfo data = mData.get(position).data;
        // Rows built here from the server reply get no StaffInfo from this class, so they go to
        // resident details; rows from prepareLocalData always have one.
        if (data.getStaffInfo() == null) {
            Intent intent = new Intent(this, ResidentDetailActivity.class);
            ResidentsResponse.Resident resident = new ResidentsResponse.Resident();
            // Only id, name and avatar are copied into the Resident; the house code travels as a
            // separate extra.
            resident.id = data.getId();
            resident.name = data.getFullname();
            resident.avatar = data.getAvatar();

            intent.putExtra("resident", resident);
            intent.putExtra("houseCode", data.getHouseCode());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ContactsDetailNewActivity.class);
            intent.putExtra("staff", data.getStaffInfo());
            intent.putExtra("staff_id", data.getStaffInfo().getId());
            intent.putExtra("staff_name", data.getStaffInfo().getFullname());
            intent.putExtra("staff_phone", data.getStaffInfo().getMobile());
            intent.putExtra("staff_url", data.getStaffInfo().getAvatar());
            intent.putExtra("clound_id", data.getStaffInfo().getCloudId());
            startActivity(intent);
        }
    }
}
