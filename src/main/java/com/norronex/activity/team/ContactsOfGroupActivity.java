/*
 * Shows the staff of one organisation unit, or of a chat group, as a pinned-section list with a
 * "负责人" section and a "成员" section, and either opens a staff detail page or lets the user pick or
 * delete people. The rows come from a contacts request for the organisation passed in, or are
 * built from the group members passed in. display() fills mData with the full list and showData
 * with the visible rows. The search box filters showData from mData. In select mode the ListView's
 * checked positions drive the avatar strip at the bottom, and that strip is what submission reads.
 * The chosen cloud ids go back to the caller as the "cloud_ids" result.
 */
package com.norronex.activity.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ContactsAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.DaoSession;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一组织群组的成员展示
 */
public class ContactsOfGroupActivity extends BaseActivity {

    /**
     * Extra key for the toolbar title, read only on the group-members path.
     */
    public static final String TITLE = "TITLE";//标题

    /**
     * Extra key for the group members. The first entry is treated as the leader and the rest as
     * members.
     */
    public static final String GROUP_MEMBERS = "groupMembers";//该群组所有人员数据

    /**
     * Extra key. When true, select mode is forced on and the submit button becomes a red delete
     * button with a confirmation dialog.
     */
    public static final String IS_DELETE_GROUP_MEMBER = "isDeleteGroupMember";

    /**
     * Rows currently shown: type 1 is a section header and type 0 is a staff row with data set.
     * This list is handed to the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<SectionListItem<StaffInfo>> showData = new ArrayList<>();
    /**
     * Full, unfiltered copy of the rows, kept so the search can rebuild showData from it.
     */
    private List<SectionListItem<StaffInfo>> mData = new ArrayList<>();

    private boolean isSelect;

    private PinnedSectionListView mListView;
    private ContactsAdapter mAdapter;
    /**
     * Cloud ids passed in by the caller. Staff whose cloud id is in this list are left out of the
     * list.
     */
    private ArrayList<String> cloudIds;
    private View bottomLayout;
    private Button submitBtn;
    /**
     * Holds one avatar view per chosen person, each tagged with its StaffInfo. It is the record of
     * the selection that search and submit read back.
     */
    private LinearLayout bottomAddHeadLayout;
    private ContactsOrganizationResult.OrganizationBean preOrganization;

    /**
     * Non-null and non-empty only when the screen was opened for a group rather than an
     * organisation.
     */
    private ArrayList<IMGroupMembers> imGroupMembers;

    private RadioButton rightBtn;
    /**
     * Gives the group leader a cloud id and moves it into the members section, so the leader can
     * be selected too.
     */
    private boolean isVipSelect;
    private boolean isDeleteGroupMember;
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_of_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        isSelect = getIntent().getBooleanExtra("is_select", false);
        isVipSelect = getIntent().getBooleanExtra("is_vip_select", false);
        isDeleteGroupMember = getIntent().getBooleanExtra(IS_DELETE_GROUP_MEMBER, false);
        // Deleting members needs the multi-select UI, so the delete flag implies select mode.
        if (isDeleteGroupMember) {
            isSelect = true;
        }
        cloudIds = getIntent().getStringArrayListExtra("cloud_ids");
        // A missing extra becomes an empty list, so the contains() checks in display() need no
        // null test.
        if (cloudIds == null)
            cloudIds = new ArrayList<>();
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering moves rows to new positions, so the old checked positions are cleared
                // first and restored by setChecked() afterwards.
                mListView.clearChoices();
                showData.clear();
                if (s.length() == 0) {
                    showData.addAll(mData);
                    mAdapter.notifyDataSetChanged();
                    setChecked();
                } else {
                    showData.clear();
                    List<SectionListItem<StaffInfo>> tempData = new ArrayList<>();
                    // Keeps every header and each staff row whose full name contains the query.
                    // Rows already in the avatar strip stay visible whatever the query, so a
                    // selection is never hidden.
                    for (SectionListItem<StaffInfo> item : mData) {
                        if (item.type == 1) {
                            tempData.add(item);
                        } else if (item.data.getFullname().contains(s) || getCheckedStaffInfos().contains(item.data)) {
                            tempData.add(item);
                        }
                    }
                    // 只保留后面紧跟成员的分组标题
                    for (int i = 0; i < tempData.size(); i++) {
                        SectionListItem<StaffInfo> item = tempData.get(i);
                        if (item.type == 0) {
                            showData.add(item);
                        } else if (i == tempData.size() - 1) {

                        } else if (item.type == 1) {
                            // Example: for tempData [负责人, 成员, A], 负责人 is followed by another
                            // header and is dropped, while 成员 is followed by A and is kept.
                            if (tempData.get(i + 1).type != 1) {
                                showData.add(item);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Re-checks the rows whose StaffInfo is still in the avatar strip.
                    setChecked();
                }
            }
        });

        rightBtn = (RadioButton) findViewById(R.id.btn_right);
        // The right toolbar button acts as a select-all toggle and is only shown in select mode.
        rightBtn.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        bottomLayout = findViewById(R.id.rl_bottom);
        bottomAddHeadLayout = (LinearLayout) findViewById(R.id.ll_bottom_head);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        bottomLayout.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isDeleteGroupMember) {
            submitBtn.setBackgroundColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
            submitBtn.setText(R.string.btn_delete);
        }
        mListView = (PinnedSectionListView) findViewById(R.id.list_staff);
        mAdapter = new ContactsAdapter(this, showData, isSelect);
        mListView.setAdapter(mAdapter);
        // Touching the list hides the keyboard. Returning false lets the list still handle the
        // touch for scrolling and clicks.
        mListView.setOnTouchListener((v, event) -> {
            closeInputMethod();
            return false;
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.d(TAG, "click position:" + position);
            // Header rows carry a SectionViewHolder tag and cannot be clicked.
            if (view == null || view.getTag() instanceof SectionViewHolder) {
                return;
            }
            LogUtil.d(TAG, "position:" + position);
            StaffInfo staffInfo = showData.get(position).data;
            if (isSelect) {
                // 多选模式
                if (TextUtils.isEmpty(staffInfo.getCloudId())) {
                    // A person without a cloud id cannot be chosen, so the check the click just
                    // set is undone. The toast is skipped in delete mode.
                    mListView.setItemChecked(position, false);
                    // 该用户无 id
                    if (!isDeleteGroupMember) {
                        ToastUtil.toast("该用户版本过低，暂不支持此功能，提醒他去升级吧");
                    }
                } else {
                    // The click has already toggled the row's checked state, so the strip is
                    // rebuilt from the new state.
                    updateBottomLayout();
                }
            } else {
                // 查看详情，有 cloudId 时优先从本地数据库取完整的员工信息
                String cloudId = staffInfo.getCloudId();
                // On the group path the second shown row, the first one after the "负责人" header,
                // takes its cloud id from the first group member. That member is the leader, whose
                // row has no cloud id unless VIP select is on.
                if (position == 1 && imGroupMembers != null) {
                    cloudId = imGroupMembers.get(0).getCloud_id();
                }
                if (!TextUtils.isEmpty(cloudId)) {
                    DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                    StaffInfoDao staffInfoDao = daoSession.getStaffInfoDao();
                    // Prefers the full StaffInfo stored locally under that cloud id. If no row
                    // matches, the in-memory one is sent instead.
                    List<StaffInfo> staffInfoList = staffInfoDao.queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(cloudId)).list();
                    if (staffInfoList != null && staffInfoList.size() > 0) {
                        staffInfo = staffInfoList.get(0);
                    }
                }
                Intent intent = new Intent(ContactsOfGroupActivity.this, ContactsDetailActivity.class);
                intent.putExtra("staff", staffInfo);
                startActivity(intent);

            }
        });

        imGroupMembers = getIntent().getParcelableArrayListExtra(GROUP_MEMBERS);

        // Without group members, an organisation must be passed under the organisation browser's
        // ORGA key, and its staff are loaded from the server.
        if (imGroupMembers == null || imGroupMembers.isEmpty()) {
            preOrganization = (ContactsOrganizationResult.OrganizationBean) getIntent()
                    .getSerializableExtra(ContactsOrganizationActivity.ORGA);
            if (preOrganization == null) {
                throw new IllegalArgumentException("传入的上一级组织不能为null");
            }
            getSupportActionBar().setTitle(preOrganization.getName());
            getContacts();
        } else {
            List<StaffInfo> leaders = new ArrayList<>();
            // Entry 0 becomes the leader with id 0. Its cloud id is set only for VIP select, so by
            // default the leader cannot be selected.
            StaffInfo leader = new StaffInfo();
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
                StaffInfo member = new StaffInfo();
                // Member ids are their indexes, 1 up to size minus 1. These ids later become the
                // avatar views' view ids.
                member.setId((long) i);
                member.setAvatar(imGroupMembers.get(i).getAvatar());
                member.setCloudId(imGroupMembers.get(i).getCloud_id());
                member.setFullname(imGroupMembers.get(i).getName());
                member.setJob(imGroupMembers.get(i).getJob());
                members.add(member);
            }
            // For VIP select the leader becomes the first member, and the leader section is left
            // with its header only.
            if (isVipSelect) {
                members.add(0, leader);
                leaders.clear();
            }
            display(leaders, members);
            getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));
        }

    }

    /**
     * 根据底部已选头像恢复列表的选中状态
     */
    private void setChecked() {
        // Matches rows against the avatar strip's StaffInfo objects by contains(), so it relies on
        // StaffInfo's equals().
        for (int i = 0; i < showData.size(); i++) {
            if (showData.get(i).type != 1) {
                if (getCheckedStaffInfos().contains(showData.get(i).data)) {
                    mListView.setItemChecked(i, true);
                }

            }
        }
    }

    /**
     * 根据列表的选中项刷新底部已选头像
     */
    private void updateBottomLayout() {
        // Rebuilds the strip from scratch: for each checked position it adds a 40dp round avatar
        // with an 8dp left margin.
        bottomAddHeadLayout.removeAllViews();
        SparseBooleanArray array = mListView.getCheckedItemPositions();
        for (int i = 0; i < showData.size(); i++) {
            if (array.get(i)) {
                ImageView view = new CircleImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 40),
                        DensityUtil.dip2px(this, 40));
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.common_padding_8dp), 0, 0, 0);
                view.setLayoutParams(params);
                view.setId(showData.get(i).data.getId().intValue());
                ImageLoader.getInstance().displayImage(showData.get(i).data.getAvatar(), view,
                        MyDisplayImageOptions.getInstance().getAvatarOptions());
                // The tag is what getCheckedStaffInfos() and onSubmit() read back.
                view.setTag(showData.get(i).data);
                bottomAddHeadLayout.addView(view);
            }
        }
        // Keeps the select-all toggle in step with the selection. The button text shows the number
        // of people chosen.
        rightBtn.setChecked(isAllSelected());
        submitBtn.setText(getString(isDeleteGroupMember ? R.string.btn_delete_group : R.string.btn_select_group,
                bottomAddHeadLayout.getChildCount()));
    }

    /**
     * Returns a new list of the StaffInfo tags from the avatar strip, in strip order.
     */
    private List<StaffInfo> getCheckedStaffInfos() {
        List<StaffInfo> staffInfos = new ArrayList<>();
        for (int i = 0; i < bottomAddHeadLayout.getChildCount(); i++) {
            StaffInfo staffInfo = (StaffInfo) bottomAddHeadLayout.getChildAt(i).getTag();
            staffInfos.add(staffInfo);
        }
        return staffInfos;
    }

    private void getContacts() {
        // Asks for the staff of the passed organisation by its code and role category. On success
        // the result's leader and member lists are handed to display().
        HttpCall.getApiService().getContacts(preOrganization.getCode(), preOrganization.getRoleCategory())
                .compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<ContactsResult>(mContext) {
            @Override
            public void onSuccess(ContactsResult contactsResult) {
                display(contactsResult.getContacts().getLeader(), contactsResult.getContacts().getMembers());
            }
        });
    }

    /**
     * Rebuilds both lists. Each section header is always added, even when no rows follow it. After
     * the rows are filtered by cloudIds, mData becomes a copy of showData.
     */
    private void display(List<StaffInfo> leaders, List<StaffInfo> members) {
        mData.clear();
        showData.clear();
        SectionListItem<StaffInfo> section1 = new SectionListItem<StaffInfo>(1, "负责人");
        showData.add(section1);
        for (StaffInfo info : leaders) {
            SectionListItem<StaffInfo> item = new SectionListItem<>(0, info.getFullname());
            item.data = info;
            // Rows without a cloud id are kept unless null itself is in cloudIds.
            if (!cloudIds.contains(info.getCloudId())) {//过滤传入的 cloudIds
                showData.add(item);
            }
        }

        SectionListItem<StaffInfo> section2 = new SectionListItem<StaffInfo>(1, "成员");
        showData.add(section2);
        for (StaffInfo info : members) {
            SectionListItem<StaffInfo> item = new SectionListItem<>(0, info.getFullname());
            item.data = info;
            if (!cloudIds.contains(info.getCloudId())) {//过滤传入的 cloudIds
                showData.add(item);
            }
        }
        mData.addAll(showData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // If every selectable row is already checked, the click unchecks them all; otherwise it
        // checks them all. Only staff rows with a cloud id are touched.
        boolean isChecked = !isAllSelected();
        for (int i = 0; i < showData.size(); i++) {
            if (showData.get(i).type == 0 && !TextUtils.isEmpty(showData.get(i).data.getCloudId())) {
                mListView.setItemChecked(i, isChecked);
            }
        }
        updateBottomLayout();
    }

    /**
     * Counts the staff rows that have a cloud id and compares that count with the ListView's
     * checked count. With no such rows both are 0, so it returns true.
     */
    private boolean isAllSelected() {
        int cloudIdcount = 0;
        for (int i = 0; i < showData.size(); i++) {
            if (showData.get(i).type == 0 && !TextUtils.isEmpty(showData.get(i).data.getCloudId())) {
                cloudIdcount++;
            }
        }
        return mListView.getCheckedItemCount() == cloudIdcount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击确定按钮
     */
    public void onSubmit(View view) {
        // Nothing chosen means there is nothing to return, so the user is asked to choose first.
        if (bottomAddHeadLayout.getChildCount() == 0 || bottomAddHeadLayout.getChildAt(0) instanceof TextView) {
            ToastUtil.toast(this, R.string.warn_pls_choose);
            return;
        }
        StringBuilder deleteMemberNames = new StringBuilder();
        final ArrayList<String> checkedCloudIds = new ArrayList<>();
        for (int i = 0; i < bottomAddHeadLayout.getChildCount(); i++) {
            StaffInfo staffInfo = (StaffInfo) bottomAddHeadLayout.getChildAt(i).getTag();
            checkedCloudIds.add(staffInfo.getCloudId());
            deleteMemberNames.append(staffInfo.getFullname() + ",");
        }
        if (isDeleteGroupMember) {
            // The names are joined with a comma after each one, and the last comma is cut off for
            // the message. For example, "A,B," is shown as "A,B".
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("您确定要删除以下人员？")
                    .setMessage(deleteMemberNames.subSequence(0, deleteMemberNames.length() - 1).toString())
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("cloud_ids", checkedCloudIds);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null);
            final AlertDialog dlg = builder.create();
            dlg.show();
            // The dialog's buttons only exist after show(), so they are recolored here.
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
            dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } else {
            // Outside delete mode the chosen cloud ids are returned at once, with no confirmation.
            Intent intent = new Intent();
            intent.putExtra("cloud_ids", checkedCloudIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
