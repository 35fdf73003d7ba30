/*
 * Lists the staff of one group under pinned "负责人" and "成员" headers. The rows come either from IM
 * group members passed in the intent or from the contacts the server returns for an organization.
 * In select mode, each checked row is mirrored as an avatar in the bottom strip. The StaffInfo
 * tags on those avatars are what search filtering and submit read back as the current selection.
 * showData feeds the adapter, while mData keeps the unfiltered list that every search rebuilds
 * showData from. Submit returns the chosen cloud ids as a "cloud_ids" result, and outside select
 * mode a row click opens the member's detail screen.
 */
package com.norronex.activity.common.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.adapter.ContactsAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ContactsOrganizationResult;
import com.norronex.retrofit.result.ContactsResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsOfGroupActivity extends BaseActivity {

    /**
     * Intent extra keys: TITLE gives the toolbar title in group-member mode, and GROUP_MEMBERS
     * carries the IM member list whose first entry is treated as the leader.
     */
    public static final String TITLE = "TITLE";
    public static final String GROUP_MEMBERS = "groupMembers";
    public static final String IS_DELETE_GROUP_MEMBER = "isDeleteGroupMember";//要删除群成员
    private PinnedSectionListView mListView;
    /**
     * Rows the adapter shows; list positions, checked positions and indexes into this list all
     * refer to the same rows.
     */
    private List<SectionListItem<StaffInfo>> showData = new ArrayList<>();
    /**
     * Full unfiltered row list, copied from showData at the end of display(); search filtering
     * reads from it and never changes it.
     */
    private List<SectionListItem<StaffInfo>> mData = new ArrayList<>();
    private ContactsOrganizationResult.OrganizationBean preOrganization;
    private ContactsAdapter mAdapter;
    private boolean isSelect;//是否用于选择成员
    /**
     * Set only by the IS_DELETE_GROUP_MEMBER extra; it also forces isSelect on and turns submit
     * into a confirmed delete.
     */
    private boolean isDeleteGroupMember;
    /**
     * In vip select mode, the first group member gets a cloud id so it can be picked, and it is
     * listed with the members instead of under the leader header.
     */
    private boolean isVipSelect;
    private EditText searchEt;
    private RadioButton rightBtn;
    private View bottomLayout;
    private LinearLayout bottomAddHeadLayout;
    private Button submitBtn;
    /**
     * Cloud ids passed in by the caller; display() leaves out any staff whose cloud id is in this
     * list.
     */
    private ArrayList<String> cloudIds;
    /**
     * Kept as a field so a click on the leader row can take its cloud id from entry 0.
     */
    private ArrayList<IMGroupMembers> imGroupMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_of_group);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isSelect = getIntent().getBooleanExtra("is_select", false);
        isVipSelect = getIntent().getBooleanExtra("is_vip_select", false);
        isDeleteGroupMember = getIntent().getBooleanExtra(IS_DELETE_GROUP_MEMBER, false);
        // Deleting members is a kind of selection, so it uses the same checkbox list and bottom
        // strip.
        if (isDeleteGroupMember) {
            isSelect = true;
        }
        cloudIds = getIntent().getStringArrayListExtra("cloud_ids");
        // Replaced with an empty list so the contains checks in display() need no null test.
        if (cloudIds == null) {
            cloudIds = new ArrayList<>();
        }
        searchEt = findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Positions change after filtering, so old checked positions would point at the
                // wrong rows; setChecked() re-applies checks from the bottom strip afterwards.
                mListView.clearChoices();//清除所有选择项
                showData.clear();
                // An empty query restores the full list.
                if (s.length() == 0) {
                    showData.addAll(mData);
                    mAdapter.notifyDataSetChanged();
                    setChecked();
                    return;
                }
                showData.clear();
                List<SectionListItem<StaffInfo>> tmpList = new ArrayList<>();
                // First pass keeps every header, plus each row whose name contains the query or
                // that is already selected, so filtering never hides a checked member.
                for (SectionListItem<StaffInfo> tmp : mData) {
                    if (tmp.type == 1) {
                        tmpList.add(tmp);
                    } else {
                        if (tmp.data.getFullname().contains(s) || getCheckedStaffInfos().contains(tmp.data)) {
                            tmpList.add(tmp);
                        }
                    }
                }
                // Second pass drops headers with no row under them. Example: query "B" over [负责人,
                // A, 成员, B] gives tmpList [负责人, 成员, B]; 负责人 is followed by a header and is
                // dropped, so showData becomes [成员, B].
                for (int i = 0; i < tmpList.size(); i++) {
                    if (tmpList.get(i).type == 0) {
                        showData.add(tmpList.get(i));
                    } else {
                        // A header that ends tmpList has nothing under it, so it is never added.
                        if (i != tmpList.size() - 1) {
                            if (tmpList.get(i).type == 1 && tmpList.get(i + 1).type != 1) {
                                showData.add(tmpList.get(i));
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                setChecked();
            }
        });
        //选择成员右上角多选按钮
        rightBtn = (RadioButton) findViewById(R.id.btn_right);
        // The select-all button and the bottom strip are shown only when picking members.
        rightBtn.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        //底部布局，选择成员的时候显示
        bottomLayout = findViewById(R.id.rl_bottom);
        bottomAddHeadLayout = (LinearLayout) findViewById(R.id.ll_bottom_head);
        submitBtn = findViewById(R.id.submitBtn);

        bottomLayout.setVisibility(isSelect ? View.VISIBLE : View.GONE);

        if (isDeleteGroupMember) {
            submitBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            submitBtn.setText(R.string.btn_delete);
        }
        mListView = (PinnedSectionListView) findViewById(R.id.list_staff);
        mAdapter = new ContactsAdapter(this, showData, isSelect);
        mListView.setAdapter(mAdapter);
        // Hides the keyboard on any touch of the list; returning false lets the list still scroll
        // and handle clicks.
        mListView.setOnTouchListener((v, event) -> {
            closeInputMethod();
            return false;
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.d(TAG, "click position:" + position);
            // Header rows carry a SectionViewHolder tag and are ignored, so only staff rows reach
            // showData.get(position).data.
            if (view != null && !(view.getTag() instanceof SectionViewHolder)) {
                LogUtil.d(TAG, "position:" + position);
                StaffInfo staffInfo = showData.get(position).data;
                if (isSelect) {
                    String cloudId = staffInfo.getCloudId();
                    // A member without a cloud id cannot be returned as a result, so the check the
                    // list just applied is undone; in delete mode this happens without a toast.
                    if (TextUtils.isEmpty(cloudId)) {
                        //其中的某成员没有环信信息，不可选中
                        mListView.setItemChecked(position, false);
                        if (!isDeleteGroupMember) {
                            ToastUtil.toast("该用户版本过低，暂不支持此功能，提醒他去升级吧");
                        }
                        return;
                    }
                    //更新底部
                    updateBottomLayout();
                } else {
                    //跳转到成员详情页
                    String cloudId = staffInfo.getCloudId();
                    // The leader row is the one with id 0. In group mode the
                    // leader is built without a cloud id (unless vip select), so it is taken from
                    // the first group member.
                    if (Long.valueOf(0L).equals(staffInfo.getId())) {
                        // Guards the lookup, because in organization mode no group members were
                        // passed.
                        if (this.imGroupMembers != null) {
                            cloudId = this.imGroupMembers.get(0).getCloud_id();
                        }
                    }
                    // When the local StaffInfo table has a record with this cloud id, its first
                    // match replaces the row's object, so the detail screen gets the stored
                    // fields; otherwise the row's own object is sent.
                    if (!TextUtils.isEmpty(cloudId)) {
                        List<StaffInfo> staffInfos = AppInstance.getInstance().getDaoSession().getStaffInfoDao().queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(cloudId)).list();
                        if (staffInfos != null && staffInfos.size() > 0) {
                            staffInfo = staffInfos.get(0);
                        }
                    }
                    Intent intent = new Intent(ContactsOfGroupActivity.this, ContactsDetailNewActivity.class);
                    intent.putExtra("staff", staffInfo);
                    intent.putExtra("staff_id", staffInfo.getId());
                    intent.putExtra("staff_name", staffInfo.getFullname());
                    intent.putExtra("staff_phone", staffInfo.getMobile());
                    intent.putExtra("staff_url", staffInfo.getAvatar());
                    intent.putExtra("clound_id", staffInfo.getCloudId());
                    startActivity(intent);
                }
            }
        });
        // Group-member mode builds the rows locally: entry 0 becomes the leader and the rest
        // become members, with no network call.
        imGroupMembers = getIntent().getParcelableArrayListExtra(GROUP_MEMBERS);
        if (imGroupMembers != null && !imGroupMembers.isEmpty()) {
            List<StaffInfo> leaders = new ArrayList<>();
            StaffInfo leader = new StaffInfo();
            // Members get ids 1, 2, … from their list index, so id 0 marks the leader row; the
            // bottom strip also uses these ids as view ids.
            leader.setId(0L);
            leader.setAvatar(imGroupMembers.get(0).getAvatar());
            leader.setFullname(imGroupMembers.get(0).getName());
            leader.setJob(imGroupMembers.get(0).getJob());
            if (isVipSelect) {
                leader.setCloudId(imGroupMembers.get(0).getCloud_id());
            }
            leaders.add(leader);
            List<StaffInfo> members = new ArrayList<>();
            for (int i = 1; i < imGroupMembers.size(); i++) {
                StaffInfo staffInfo = new StaffInfo();
                staffInfo.setId((long) i);
                staffInfo.setAvatar(imGroupMembers.get(i).getAvatar());
                staffInfo.setCloudId(imGroupMembers.get(i).getCloud_id());
                staffInfo.setFullname(imGroupMembers.get(i).getName());
                staffInfo.setJob(imGroupMembers.get(i).getJob());
                members.add(staffInfo);
            }

            // Example: with members [L, M1, M2] in vip mode, leaders ends up empty and members is
            // [L, M1, M2], so only the 负责人 header shows above the members section.
            if (isVipSelect) {
                members.add(0, leader);
                leaders.clear();
            }
            display(leaders, members);
            getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));

        } else {
            // Organization mode requires the ORGA extra and loads the contacts from the server.
            preOrganization = (ContactsOrganizationResult.OrganizationBean) getIntent().getSerializableExtra(ContactsOrganizationActivity.ORGA);

            if (preOrganization == null) {
                throw new IllegalArgumentException("传入的上一级组织不能为null");
            }
            getSupportActionBar().setTitle(preOrganization.getName());
            getContacts();
        }
    }

    /**
     * Checks every staff row whose StaffInfo equals one held in the bottom strip; it only adds
     * checks and never clears them.
     */
    private void setChecked() {
        for (int i = 0; i < showData.size(); i++) {
            if (showData.get(i).type == 1) {
                continue;
            }
            if (getCheckedStaffInfos().contains(showData.get(i).data)) {
                mListView.setItemChecked(i, true);
            }
        }
    }

    /**
     * Rebuilds the bottom strip from scratch, adding one 40dp avatar per checked position in list
     * order, then syncs the select-all button and the count shown on the submit button.
     */
    private void updateBottomLayout() {
        bottomAddHeadLayout.removeAllViews();
        SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
        for (int i = 0; i < showData.size(); i++) {
            if (checkedItems.get(i)) {
                //增加头像到底部布局
                CircleImageView civ = new CircleImageView(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(ContactsOfGroupActivity.this, 40), DensityUtil.dip2px(ContactsOfGroupActivity.this, 40));
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.common_padding_8dp), 0, 0, 0);
                civ.setLayoutParams(params);
                // The view id comes from the staff id, which is the list index in group mode and
                // whatever the server sent in organization mode.
                civ.setId(showData.get(i).data.getId().intValue());
                ImageLoader.getInstance().displayImage(showData.get(i).data.getAvatar(), civ,
                        MyDisplayImageOptions.getInstance().getAvatarOptions());
                // The tag is the selection record that getCheckedStaffInfos(), setChecked() and
                // onSubmit() read back.
                civ.setTag(showData.get(i).data);
                bottomAddHeadLayout.addView(civ);
            }
        }
        rightBtn.setChecked(isAllSelected());
        submitBtn.setText(getString(isDeleteGroupMember ? R.string.btn_delete_group : R.string.btn_select_group,
                bottomAddHeadLayout.getChildCount()));
    }

    /**
     * Returns the selected staff in bottom-strip order, read from the avatar tags; the list is
     * empty when nothing is selected.
     */
    private List<StaffInfo> getCheckedStaffInfos() {
        List<StaffInfo> staffInfoList = new ArrayList<>();
        for (int i = 0; i < bottomAddHeadLayout.getChildCount(); i++) {
            staffInfoList.add((StaffInfo) bottomAddHeadLayout.getChildAt(i).getTag());
        }
        return staffInfoList;
    }

    /**
     * Fetches the leaders and members of preOrganization, using its code and role category, and
     * shows them through display() once the call succeeds.
     */
    private void getContacts() {
        HttpCall.getApiService()
                .getContacts(preOrganization.getCode(), preOrganization.getRoleCategory())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ContactsResult>(mContext) {
                    @Override
                    public void onSuccess(ContactsResult contactsResult) {
                        display(contactsResult.getContacts().getLeader(), contactsResult.getContacts().getMembers());
                    }
                });
    }

    /**
     * 显示列表
     */
    private void display(List<StaffInfo> leaders, List<StaffInfo> members) {
        // Both lists are rebuilt. Headers are always added even when their section has no rows,
        // and the adapter is refreshed after mData is set.
        mData.clear();
        showData.clear();
        SectionListItem<StaffInfo> leaderTitle = new SectionListItem<>(1, "负责人");
        showData.add(leaderTitle);
        for (StaffInfo staffInfo : leaders) {
            SectionListItem<StaffInfo> item = new SectionListItem<>(0, staffInfo.getFullname());
            item.data = staffInfo;
            // Staff already in cloudIds are left out. A null cloud id is left out only if cloudIds
            // itself holds null.
            if (!cloudIds.contains(staffInfo.getCloudId())) {
                showData.add(item);
            }
        }
        SectionListItem<StaffInfo> memberTitle = new SectionListItem<>(1, "成员");
        showData.add(memberTitle);
        for (StaffInfo staffInfo : members) {
            SectionListItem<StaffInfo> item = new SectionListItem<>(0, staffInfo.getFullname());
            item.data = staffInfo;
            if (!cloudIds.contains(staffInfo.getCloudId())) {
                showData.add(item);
            }
        }
        mData.addAll(showData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles select-all: when every selectable row is already checked it unchecks them all, and
     * otherwise it checks them all.
     */
    @Override
    public void onRightBtnClick(View btn) {

        super.onRightBtnClick(btn);
        // Example: 3 rows have cloud ids and 2 are checked, so isAllSelected() is false and all 3
        // become checked; a second press unchecks all 3.
        boolean checked = isAllSelected();
        checked = !checked;
        //需要循环设置每个Item
        for (int i = 0; i < showData.size(); i++) {
            SectionListItem<StaffInfo> tmp = showData.get(i);
            if (tmp.type == 0) {//只有Normal的Item可以选中
                // Rows without a cloud id are never checked here, which matches the rule in the
                // click listener.
                if (!TextUtils.isEmpty(tmp.data.getCloudId())) {
                    mListView.setItemChecked(i, checked);
                }
            }
        }
        //更新底部layout
        updateBottomLayout();
    }

    /**
     * Counts shown staff rows that have a cloud id and compares that count with the list's checked
     * count; with no such rows and nothing checked it returns true.
     */
    private boolean isAllSelected() {
        int count = 0;

        for (int i = 0; i < showData.size(); i++) {
            SectionListItem<StaffInfo> item = showData.get(i);
            if (item.type == 0) {//只有Normal的Item可以选中
                if (!TextUtils.isEmpty(item.data.getCloudId())) {
                    count++;
                }
            }
        }
        return mListView.getCheckedItemCount() == count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bound as the submit button handler; it returns the cloud ids of the selected avatars, in
     * strip order, under "cloud_ids".
     */
    public void onSubmit(View view) {
        // An empty strip means nothing was chosen, so a warning is shown and the screen stays
        // open.
        if (bottomAddHeadLayout.getChildCount() == 0 || bottomAddHeadLayout.getChildAt(0) instanceof TextView) {
            ToastUtil.toast(this, R.string.warn_pls_choose);
        } else {
            StringBuilder names = new StringBuilder();
            final ArrayList<String> checkedCloudIds = new ArrayList<>();
            for (int i = 0; i < bottomAddHeadLayout.getChildCount(); i++) {
                StaffInfo staffInfo = (StaffInfo) bottomAddHeadLayout.getChildAt(i).getTag();
                String cloudId = staffInfo.getCloudId();
                checkedCloudIds.add(cloudId);
                names.append(staffInfo.getFullname() + ",");
            }
            if (isDeleteGroupMember) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("您确定要删除以下人员？");
                // Drops the trailing comma, so "A,B," is shown as "A,B"; names is not empty here
                // because at least one avatar exists.
                dialog.setMessage(names.subSequence(0, names.length() - 1).toString());
                dialog.setNegtive("取消");
                dialog.setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The result is set only when the user confirms; cancelling leaves the
                        // selection and the screen as they were.
                        Intent intent = new Intent();
                        intent.putExtra("cloud_ids", checkedCloudIds);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
            } else {
                //返回需要邀请的成员环信Id列表
                Intent intent = new Intent();
                intent.putExtra("cloud_ids", checkedCloudIds);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }
}
