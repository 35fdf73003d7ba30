/*
 * Searches contacts by name, either in the local staff table only or, when the launching intent
 * sets "has_user", first on the server and then in the local table as well. Both paths fill one
 * flat list, mData, with section headers and entries, and that list is shared with the
 * pinned-section adapter. The search runs from the right button or from the Enter key. Tapping an
 * entry opens a resident detail screen or a staff detail screen, depending on whether the entry
 * carries a StaffInfo record.
 */
package com.norronex.activity.team;

import android.content.Context;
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
import com.norronex.activity.resident.ResidentDetailActivity;
import com.norronex.adapter.ContactsSearchAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.SearchContactsUsersParam;
import com.norronex.http.response.ContactsUserResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PinnedSectionListView mListView;
    /**
     * Holds headers and rows in display order. The adapter reads this same list object, so every
     * change must be followed by notifyDataSetChanged.
     */
    private List<SectionListItem<ContactsUserResponse.UserInfo>> mData = new ArrayList<>();
    private ContactsSearchAdapter mAdapter;
    private EditText searchEt;
    /**
     * Chooses the search path for the life of the screen. When true, the search is remote plus
     * local; when false, it is local only.
     */
    private boolean hasUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_search);
        // If the caller omits the extra, the value defaults to false, so only the local staff
        // table is searched.
        hasUser = getIntent().getBooleanExtra("has_user", false);
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.setHint("输入名字搜索，如:李");
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new ContactsSearchAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        searchEt.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on the key-down event of Enter, so one press starts one search rather than
            // two. Returning true consumes the event, and every other key falls through to the
            // EditText.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                onRightBtnClick(v);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        String key = searchEt.getText().toString();
        // An empty box never reaches the database or the network; the user only sees a toast.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.toast(this, R.string.pls_complete_input);
            return;
        }
        if (hasUser) {
            // In this path mData is cleared only when the reply arrives, so the old results stay
            // on screen while the request is in flight.
            dialog.show();
            requestUserInfo(key);
        } else {
            // prepareLocalData only appends, so the list must be cleared first or the results of
            // each search would pile up.
            mData.clear();
            prepareLocalData(key);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void prepareLocalData(String key) {
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        StaffInfoDao staffInfoDao = daoSession.getStaffInfoDao();
        // Matches the key anywhere in the full name, so the key "李" finds any name that contains
        // that character.
        List<StaffInfo> staffInfos = staffInfoDao.queryBuilder()
                .where(StaffInfoDao.Properties.Fullname.like("%" + key + "%")).list();
        // The header is added whenever the query returns any row, before the mobile check below
        // filters those rows.
        if (staffInfos.size() > 0) {
            SectionListItem<ContactsUserResponse.UserInfo> section = new SectionListItem<>(1, "同事");
            mData.add(section);
        }
        for (StaffInfo staffInfo : staffInfos) {
            // Staff whose mobile fails the mobile-number check are left out of the results.
            if (VerificationUtil.isMobileNO(staffInfo.getMobile())) {

                SectionListItem<ContactsUserResponse.UserInfo> item = new SectionListItem<>(0, staffInfo.getFullname());
                ContactsUserResponse.UserInfo userInfo = new ContactsUserResponse.UserInfo();
                userInfo.setAvatar(staffInfo.getAvatar());
                userInfo.setFullname(staffInfo.getFullname());
                // Converts the id through its string form. An id of 42 becomes "42" and then 42,
                // but an id outside the int range throws NumberFormatException.
                userInfo.setId(Integer.parseInt("" + staffInfo.getId()));
                userInfo.setJob(staffInfo.getRmJob());
                // Every local entry carries its StaffInfo, and onItemClick relies on this to send
                // it to the staff detail screen.
                userInfo.setStaffInfo(staffInfo);
                item.data = userInfo;
                mData.add(item);
            }
        }
    }

    private void requestUserInfo(String key) {
        SearchContactsUsersParam param = new SearchContactsUsersParam();
        // The id 916 comes back as "what" in onHttpSuc, which is how the reply is routed to the
        // case below.
        param.setRequestId(916);
        param.setKey(key);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ContactsUserResponse> handler = new ActResponseHandler<>(this, ContactsUserResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 916:
                // Clears only on success, so a failed request leaves the previous results in
                // place.
                mData.clear();
                ContactsUserResponse response = (ContactsUserResponse) obj;
                List<ContactsUserResponse.UserInfo> userInfos = response.getResult();
                SectionListItem<ContactsUserResponse.UserInfo> section = new SectionListItem<>(1, "住户");
                mData.add(section);
                for (ContactsUserResponse.UserInfo userInfo : userInfos) {
                    SectionListItem<ContactsUserResponse.UserInfo> item = new SectionListItem<>(0, userInfo.getFullname());
                    item.data = userInfo;
                    mData.add(item);
                }
                // Reads the text box again at reply time, so if the user edited the text while
                // waiting, the local part matches the new text rather than the one sent.
                prepareLocalData(searchEt.getText().toString());
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Header rows are recognised by their SectionViewHolder tag and ignore taps. For any other
        // row, the position indexes mData directly.
        if (!(view.getTag() instanceof SectionViewHolder)) {
            ContactsUserResponse.UserInfo userInfo = mData.get(position).data;
            // A null StaffInfo marks a server result, which opens the resident screen with the id,
            // name, avatar and house code it carries.
            if (userInfo.getStaffInfo() == null) {
                Intent intent = new Intent(this, ResidentDetailActivity.class);
                ResidentsResponse.Resident resident = new ResidentsResponse.Resident();
                resident.id = userInfo.getId();
                resident.name = userInfo.getFullname();
                resident.avatar = userInfo.getAvatar();
                intent.putExtra("resident", resident);
                intent.putExtra("houseCode", userInfo.getHouseCode());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ContactsDetailActivity.class);
                intent.putExtra("staff", userInfo.getStaffInfo());
                startActivity(intent);
            }
        }

    }
}
