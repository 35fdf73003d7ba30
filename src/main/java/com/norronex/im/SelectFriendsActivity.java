/*
 * Lists an IM group's members as rows sorted and grouped by first letter. Depending on intent
 * flags, the user ticks members to remove, picks one as the new group admin, or opens a member's
 * staff details. onCreate drops the current user in the remove and transfer modes, turns members
 * into Friend rows with a letter key, sorts them and hands them to the inner adapter. The adapter
 * and activity share adapterList and the per-position tick map mCBFlag. Submitting posts the
 * ticked cloud ids to the quit-group API; admin transfer confirms and posts its own request, and
 * each finishes with RESULT_OK on success.
 */
package com.norronex.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.commonview.CircleImageView;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.im.beans.Friend;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.im.pinyin.PinyinComparator;
import com.norronex.im.utils.CharacterParser;
import com.norronex.im.utils.DealUtil;
import com.norronex.im.wigget.SelectableRoundedImageView;
import com.norronex.im.wigget.SideBar;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.StringUtils;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFriendsActivity extends BaseActivity {

    private static final int DELETE_GROUP_MEMBER = 23;
    /**
     * The list the adapter renders, set by the adapter constructor and by setData and read by
     * quiteIM, so it must stay index-aligned with mCBFlag.
     */
    public List<Friend> adapterList;
    private StartDiscussionAdapter adapter;
    private Toolbar toolbar;
    private ListView mListView;
    private TextView mNoFriends;
    /**
     * Unsorted friends built from the intent's members, in intent order; filledData reads only
     * this list.
     */
    private List<Friend> data_list = new ArrayList<>();

    /**
     * ListView对应的源数据
     */
    private List<Friend> sourceDataList = new ArrayList<>();
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser mCharacterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private ArrayList<String> discListMember;
    private ArrayList<UserInfo> addDisList;
    private ArrayList<UserInfo> deleDisList;
    private String conversationStartId;
    private String conversationStartType = "null";
    private String groupId;
    private List<String> selectIds = new ArrayList<>();
    private boolean isStartPrivateChat;
    /**
     * Ticked friends in the order they were ticked; each index matches a child index of
     * mSelectedFriendsLinearLayout, which lets an untick remove the matching image view.
     */
    private List<Friend> mSelectedFriend;
    private LinearLayout mSelectedFriendsLinearLayout;
    private ArrayList<IMGroupMembers> imGroupMemberses;
    private boolean isDeleteGroupMember;
    /**
     * Assigned in onCreateOptionsMenu and dereferenced by updateSelectedSizeView, so the menu must
     * exist before the first row click.
     */
    private MenuItem submit;
    private boolean isTransferGroupAdmin;
    private boolean isAddGroupMember;
    private boolean isSeeMoreDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_disc);
        mCharacterParser = CharacterParser.getInstance();

        pinyinComparator = PinyinComparator.getInstance();
        mSelectedFriend = new ArrayList<>();
        mSelectedFriendsLinearLayout = (LinearLayout) findViewById(R.id.ll_selected_friends);

        groupId = getIntent().getStringExtra("GroupId");
        isAddGroupMember = getIntent().getBooleanExtra("isAddGroupMember", false);
        isDeleteGroupMember = getIntent().getBooleanExtra("isDeleteGroupMember", false);
        isTransferGroupAdmin = getIntent().getBooleanExtra("isTransferGroupAdmin", false);
        isSeeMoreDetail = getIntent().getBooleanExtra("isSeeMoreDetail", false);

        // Null when the extra is missing; deleteSelf and the fill step both check for that before
        // use.
        imGroupMemberses = getIntent().getParcelableArrayListExtra("groupMembers");

        // Has to run before the fill step below, so the removed entry never becomes a row.
        deleteSelf();

        addDisList = (ArrayList<UserInfo>) getIntent().getSerializableExtra("AddDiscuMember");
        deleDisList = (ArrayList<UserInfo>) getIntent().getSerializableExtra("DeleteDiscuMember");
        initView();

        //初始化数据
        fillSourceDataListForDeleteGroupMember();
    }

    /**
     * In remove and transfer modes, drops the first member whose cloud id equals the logged-in
     * user's id, so the user is not offered as someone to remove or to hand admin to. The break
     * stops the loop right after the removal, so no shifted index is read; a second entry with the
     * same id would stay.
     */
    private void deleteSelf() {
        if (isDeleteGroupMember || isTransferGroupAdmin) {
            if (imGroupMemberses != null && imGroupMemberses.size() > 0) {
                String self = RongIM.getInstance().getCurrentUserId();
                for (int i = 0; i < imGroupMemberses.size(); i++) {
                    String selected = imGroupMemberses.get(i).getCloud_id();
                    if (self.equals(selected)) {
                        imGroupMemberses.remove(i);
                        break;
                    }
                }
            }

        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        // Falls back to "请选择" when the title extra is missing or empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            getSupportActionBar().setTitle("请选择");
        } else {
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mListView = (ListView) findViewById(R.id.dis_friendlistview);
        mNoFriends = (TextView) findViewById(R.id.dis_show_no_friend);

        SideBar sideBar = (SideBar) findViewById(R.id.dis_sidrbar);
        dialog = (TextView) findViewById(R.id.dis_dialog);
        sideBar.setTextView(dialog);


        sideBar.setOnTouchingLetterChangedListener(new com.norronex.im.wigget.SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no row has the touched letter, and then
                // the list stays where it is; for example with rows lettered A, A, L, W, touching
                // L selects row 2.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        // The adapter starts on the still empty sourceDataList; updateAdapter later swaps in the
        // filled list.
        adapter = new StartDiscussionAdapter(mContext, sourceDataList);
        mListView.setAdapter(adapter);
    }

    /**
     * 为ListView填充数据
     *
     * 需要给 sourceDataList 赋值
     */
    private void fillSourceDataList() {

        // With no friends the no-friends text is shown and sourceDataList keeps its current list
        // (empty at first), so the copy loop and sort below run over nothing.
        if (data_list != null && data_list.size() > 0) {
            //生成带首字母的 sourceDataList
            sourceDataList = filledData(data_list);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
        // filledData keeps input order, so index i pairs the same friend in both lists only before
        // the sort below. This copy also restores the display name, which filledData's
        // three-argument Friend constructor leaves out.
        for (int i = 0; i < data_list.size(); i++) { //循环改变原数据
            sourceDataList.get(i).setName(data_list.get(i).getName());
            sourceDataList.get(i).setUserId(data_list.get(i).getUserId());
            sourceDataList.get(i).setPortraitUri(data_list.get(i).getPortraitUri());
            sourceDataList.get(i).setDisplayName(data_list.get(i).getDisplayName());
        }

        //根据a-z进行排序源数据
        Collections.sort(sourceDataList, pinyinComparator);
    }

    /**
     * setData resets every tick to false for the new list before the view redraws.
     */
    private void updateAdapter() {
        adapter.setData(sourceDataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the raw friend list from the group members and fills, sorts and shows it only when
     * there is at least one member; with none, even the no-friends text stays hidden.
     */
    private void fillSourceDataListForDeleteGroupMember() {

        if (imGroupMemberses != null && imGroupMemberses.size() > 0) {
            for (IMGroupMembers imGroupMemberse : imGroupMemberses) {
                // A member's name serves as both name and display name; an empty avatar string
                // gives a null portrait rather than a parsed empty Uri.
                if (!TextUtils.isEmpty(imGroupMemberse.getAvatar())) {
                    data_list.add(new Friend(imGroupMemberse.getCloud_id(), imGroupMemberse.getName(), Uri.parse(imGroupMemberse.getAvatar()), imGroupMemberse.getName()
                    ));
                } else {
                    data_list.add(new Friend(imGroupMemberse.getCloud_id(), imGroupMemberse.getName(), null, imGroupMemberse.getName()
                    ));
                }
            }

            fillSourceDataList();
            updateAdapter();
        }
    }

    /**
     * 为每个好友生成带拼音首字母的新数据
     *
     *  return 新的好友列表
     */
    private List<Friend> filledData(List<Friend> friends) {
        // Builds a new Friend for each input in the same order. Its letters are the upper-cased
        // first character of the spelling of the display name, else of the name, else of the name
        // RongUserInfoManager holds for that user id. A first character outside A-Z, or no
        // spelling at all, gives "#". For example a spelling starting with "w" gives "W", and one
        // starting with "3" gives "#".
        List<Friend> mSortList = new ArrayList<>();
        for (int i = 0; i < friends.size(); i++) {
            Friend sortModel = new Friend(friends.get(i).getUserId(), friends.get(i).getName(),
                    friends.get(i).getPortraitUri());
            String pinyin = null;
            if (!TextUtils.isEmpty(friends.get(i).getDisplayName())) {
                pinyin = mCharacterParser.getSpelling(friends.get(i).getDisplayName());
            } else if (!TextUtils.isEmpty(friends.get(i).getName())) {
                pinyin = mCharacterParser.getSpelling(friends.get(i).getName());
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(friends.get(i).getUserId());
                if (userInfo != null) {
                    pinyin = mCharacterParser.getSpelling(userInfo.getName());
                }

            }

            String sortString = null;
            if (!TextUtils.isEmpty(pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = "#";
            }

            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString);
            } else {
                sortModel.setLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Only the submit item starts the removal request; every click is reported as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.action_submit) {
            quiteIM();
        }
        return true;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListView = null;
        adapter = null;
    }

    private void quiteIM() {

        // Cleared first so ids from an earlier attempt are not sent twice.
        selectIds.clear();
        // Collects ids of checked positions from adapterList while counting over sourceDataList,
        // which relies on both lists and mCBFlag sharing size and order, as setData and init
        // arrange. For example, with rows 0 and 2 of three checked, two ids are sent.
        for (int i = 0; i < sourceDataList.size(); i++) {
            if (mCBFlag.get(i)) {
                selectIds.add(adapterList.get(i).getUserId());
            }
        }
        // The ids are joined with commas and then turned back into the list sent as cloud_ids by
        // DealUtil's deal2Array.
        String imMembers = StringUtils.join(selectIds.toArray(new String[selectIds.size()]), ",");
        List<String> strings = DealUtil.Companion.deal2Array(imMembers);
        String imCloudId = RongIM.getInstance().getCurrentUserId();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("cloud_ids", strings);
        param.put("group_cloud_id", groupId);
        param.put("operator_cloud_id", imCloudId);

        // On success the caller gets RESULT_OK, the screen closes and a toast confirms the
        // removal; on failure nothing changes, so the ticks stay and the user can submit again.
        HttpCall.getGalaxyApiService().quitIMGroup(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> createGroupResult) {
                        setResult(RESULT_OK, null);
                        finish();
                        Toast.makeText(mContext, "移除成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFail(Throwable tp) {

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The submit item starts hidden; updateSelectedSizeView shows it only in remove mode once
        // at least one row is ticked.
        getMenuInflater().inflate(R.menu.submit, menu);
        submit = menu.findItem(R.id.action_submit);
        submit.setVisible(false);

        return true;

    }

    /**
     * Renders friend rows with a letter header on the first row of each letter group and a
     * checkbox bound to mCBFlag by position. As the SectionIndexer, it uses each row's letter code
     * as its section value, which the side bar uses to jump.
     */
    class StartDiscussionAdapter extends BaseAdapter implements SectionIndexer {

        private Context context;

        final class ViewHolder {
            LinearLayout select_item_layout;
            TextView tvLetter, tvTitle;
            CircleImageView mImageView;
            CheckBox isSelect;
        }

        /**
         * Creates a fresh mCBFlag on the activity and marks each row of the given list unchecked.
         */
        public StartDiscussionAdapter(Context context, List<Friend> list) {
            this.context = context;
            adapterList = list;
            mCBFlag = new HashMap<>();
            init();
        }

        public void setData(List<Friend> list) {
            SelectFriendsActivity.this.adapterList = list;
            this.init();
        }

        /**
         * Each index needs an entry, because readers unbox map.get(i) straight into a boolean and
         * a missing key would throw.
         */
        void init() {
            for (int i = 0; i < adapterList.size(); i++) {
                mCBFlag.put(i, false);
            }
        }

        /**
         * Replaces the rows without resetting mCBFlag, so ticks stay tied to positions rather than
         * to friends.
         */
        public void updateListView(List<Friend> list) {
            adapterList = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int position) {
            return adapterList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        private ArrayList<CheckBox> checkBoxList = new ArrayList<>();

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final Friend mContent = adapterList.get(position);
            // A recycled row reuses the holder stored in its tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_start_discussion, parent, false);
                holder.select_item_layout = (LinearLayout) convertView.findViewById(R.id.select_item_layout);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.dis_friendname);
                holder.tvLetter = (TextView) convertView.findViewById(R.id.dis_catalog);
                holder.mImageView = (CircleImageView) convertView.findViewById(R.id.dis_frienduri);
                holder.isSelect = (CheckBox) convertView.findViewById(R.id.dis_select);
                //绑定视图,使用setTag给view贴上一个标签，以方便getItemView的时候重新获得
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //根据position获取分类的首字母的int char 值
            int section = getSectionForPosition(position);

            //如果当前位置等于 该分类首字母的Char的位置 则认为是第一次出现
            if (position == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(mContent.getLetters());
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }

            // Set on every bind because a recycled row may still show the tick of another
            // position.
            holder.isSelect.setChecked(mCBFlag.get(position));

            // INVISIBLE keeps the row's layout; nothing here makes the box visible again, which
            // holds because these flags stay fixed for the activity's life.
            if (isTransferGroupAdmin || isSeeMoreDetail) {
                holder.isSelect.setVisibility(View.INVISIBLE);
            }

            if (isStartPrivateChat) {
                holder.select_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox check = (CheckBox) v;
                        if (check != null) {
                            if (check.isChecked() == true) {
                                for (CheckBox checkBox : checkBoxList) {
                                    checkBox.setChecked(false);
                                }
                                checkBoxList.clear();
                                checkBoxList.add(check);
                            } else {
                                checkBoxList.clear();
                            }
                        }

                    }
                });
            } else {
                holder.select_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Looks up the local staff record whose cloud id equals this row's user id
                        // and opens the contact detail screen with it; with no match the click
                        // opens nothing. Because the admin check below is not its else branch, a
                        // detail-mode click then also toggles the row's tick.
                        if (isSeeMoreDetail) {
                            StaffInfo staffInfo = null;
                            List<StaffInfo> staffInfoList = AppInstance.getInstance().getDaoSession().getStaffInfoDao().queryBuilder()
                                    .where(StaffInfoDao.Properties.CloudId.eq(adapterList.get(position).getUserId()))
                                    .list();

                            if (staffInfoList != null && staffInfoList.size() > 0) {
                                staffInfo = staffInfoList.get(0);
                            }
                            if (staffInfo != null) {
                                Intent intent = new Intent(context, ContactsDetailNewActivity.class);
                                intent.putExtra("staff", staffInfo);
                                intent.putExtra("staff_id", staffInfo.getId());
                                intent.putExtra("staff_name", staffInfo.getFullname());
                                intent.putExtra("staff_phone", staffInfo.getMobile());
                                intent.putExtra("staff_url", staffInfo.getAvatar());
                                intent.putExtra("clound_id", staffInfo.getCloudId());
                                context.startActivity(intent);
                            }
                        }

                        // In transfer mode a click first asks for confirmation; on confirm this
                        // row's user is sent as owner_cloud_id. Success returns RESULT_OK and
                        // closes the screen, while failure or cancel only clears checkBoxList and
                        // leaves the list as it was.
                        if (isTransferGroupAdmin) {
                            new CommonDialog(mContext)
                                    .setTitle("提示")
                                    .setMessage("你确认要将管理员权限转让？")
                                    .setNegtive("取 消")
                                    .setPositive("确 定")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {

                                            Map<String, Object> param = new HashMap<String, Object>();
                                            param.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
                                            param.put("group_cloud_id", groupId);
                                            param.put("owner_cloud_id", adapterList.get(position).getUserId());

                                            HttpCall.getGalaxyApiService().updateIMGroupAdmin(param)
                                                    .compose(RxObservableUtils.applySchedulers2())
                                                    .compose(bindToLifecycle())
                                                    .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                                                        @Override
                                                        public void onSuccess(HttpResultNew<EasyResult> easyResult) {
                                                            Intent intent = new Intent();
                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        protected void onFail(Throwable tp) {
                                                            checkBoxList.clear();
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onNegtiveClick() {

                                            checkBoxList.clear();
                                        }
                                    }).show();

                        } else {
                            //记录所有勾选item的状态
                            mCBFlag.put(position, !mCBFlag.get(position));
                            // The flag is toggled before counting so updateSelectedSizeView sees
                            // this click; the checkbox is then set from the flag so view and map
                            // agree.
                            updateSelectedSizeView(mCBFlag);
                            holder.isSelect.setChecked(mCBFlag.get(position));
                            // mSelectedFriend and the strip's children change together: a tick
                            // appends to both, and an untick uses the friend's list index as the
                            // child index to remove.
                            if (SelectFriendsActivity.this.mSelectedFriend.contains(mContent)) {
                                int removeIndex = SelectFriendsActivity.this.mSelectedFriend.indexOf(mContent);
                                if (removeIndex > -1) {
                                    SelectFriendsActivity.this.mSelectedFriendsLinearLayout.removeViewAt(removeIndex);
                                }
                                SelectFriendsActivity.this.mSelectedFriend.remove(mContent);
                            } else {
                                SelectFriendsActivity.this.mSelectedFriend.add(mContent);
                                LinearLayout itemLayout = (LinearLayout) View.inflate(SelectFriendsActivity.this, R.layout.item_selected_friends, null);
                                SelectableRoundedImageView circleImageView = (SelectableRoundedImageView) itemLayout.findViewById(R.id.iv_selected_friends);
                                // Detached from its inflated parent first, since Android will not
                                // add a view that already has a parent to another layout.
                                itemLayout.removeView(circleImageView);
                                SelectFriendsActivity.this.mSelectedFriendsLinearLayout.addView(circleImageView);
                            }
                        }
                    }
                });
            }

            // Shows the display name when set, else the plain name.
            if (TextUtils.isEmpty(adapterList.get(position).getDisplayName())) {
                holder.tvTitle.setText(adapterList.get(position).getName());
            } else {
                holder.tvTitle.setText(adapterList.get(position).getDisplayName());
            }

            // A friend without a portrait gives a null url; placeholder and error both use the
            // default picture, covering that case and failed loads.
            String url = null;
            if (adapterList.get(position).getPortraitUri() != null) {
                url = adapterList.get(position).getPortraitUri().toString();
            }

            Glide.with(SelectFriendsActivity.this)
                    .load(url)
                    .error(R.drawable.default_pic_380)
                    .placeholder(R.drawable.default_pic_380)
                    .into(holder.mImageView);
            return convertView;

        }

        /**
         * Counts ticks by reading keys 0 to map.size()-1, so it expects the contiguous keys init
         * creates. With none ticked the submit item is hidden; with some it is shown only in
         * remove mode, e.g. two ticks of three rows show submit there and leave it unchanged in
         * other modes. The selected-friends strip is set to GONE in both cases.
         */
        private void updateSelectedSizeView(Map<Integer, Boolean> map) {

            if (!isStartPrivateChat) {
                if (map != null) {

                    int selectedSize = 0;
                    for (int j = 0; j < map.size(); j++) {
                        if (map.get(j)) {
                            selectedSize++;
                        }
                    }

                    if (selectedSize == 0) {
                        submit.setVisible(false);
                        mSelectedFriendsLinearLayout.setVisibility(View.GONE);
                    } else {

                        if (isDeleteGroupMember) {
                            submit.setVisible(true);
                        }

                        List<Friend> selectFriend = new ArrayList<>();

                        for (int i = 0; i < sourceDataList.size(); i++) {
                            if (map.get(i)) {
                                selectFriend.add(sourceDataList.get(i));
                            }
                        }
                        mSelectedFriendsLinearLayout.setVisibility(View.GONE);
                    }

                }
            }

        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // Returns the char code of the row's letter, e.g. "Z" gives 90 and "#" gives 35;
            // getView compares its head position with the row's position to decide whether to show
            // the letter header.
            return adapterList.get(position).getLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // Linear scan for the first row whose upper-cased letter matches the code, taken as
            // the head of that letter group; -1 means no row has the letter.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = adapterList.get(i).getLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public Object[] getSections() {
            // No section labels are supplied; the index is used only through the two position
            // methods.
            return new Object[0];
        }

    }

    /**
     * Letter overlay handed to SideBar in initView, shown while the user touches the side bar.
     */
    public TextView dialog;
    /**
     * Tick state per row position, created by the adapter constructor and read by quiteIM; values
     * are unboxed directly, so every position below the list size needs an entry.
     */
    public Map<Integer, Boolean> mCBFlag;
}
