/*
 * Searches staff by name or mobile number and shows the results in a paged list that works in one
 * of three modes set by intent extras: choosing contacts, sharing a link card to the tapped
 * person, or opening that person's detail screen. In choosing mode, mMySectionList holds the
 * current selection. The result checkmarks, the bottom popup list, the count label and both exits
 * (confirm and cancel) all read from it. Each text change resets page to 1 and calls getData, and
 * load-more raises page and requests again with queryKey. A response is shown only if its key and
 * page still match the current ones.
 */
package com.norronex.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.common.web.ShareKnowledgeParam;
import com.norronex.activity.knowledge.model.KnowledgeShareBean;
import com.norronex.activity.knowledge.widget.ShareDialog;
import com.norronex.commonview.CircleImageView;
import com.norronex.im.message.linkCard.LinkCardMessage;
import com.norronex.im.utils.IMSendMsgUtils;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactsSearchNewActivity extends BaseActivity {
    /**
     * Backing list of search results handed to MySearchAdapter. Clearing or filling it here
     * changes what the adapter shows, and item-click positions index straight into it.
     */
    private List<ContactStaffBean> staffsBeanList = new ArrayList<>();
    private EditText editSearch;
    private TextView textCancel;
    private ShareKnowledgeParam shareParam;
    private RecyclerView mRecyclerView;
    /**
     * Current result page. It is set to 1 on every text change and raised by load-more, and
     * getData's callback compares it to drop replies for an older page.
     */
    private int page = 1;
    private MySearchAdapter myAdapter;
    /**
     * Selection mode flag; the value read last in onCreate, from getBooleanExtra, is the one that
     * holds for the rest of the activity.
     */
    private boolean isEdit = true;//是否查看/选择联系人
    /**
     * Latest search text. afterTextChanged and getData both set it, and load-more and the
     * stale-response check read it.
     */
    String queryKey;
    public static final int SEARCHFORRESULT = 1000;

    private boolean isShare;

    /**
     * 底部岗位选择
     **/
    private String mServiceLineCode;
    /**
     * Current selection. It is a CopyOnWriteArrayList, so its iterators walk a snapshot and the
     * remove inside the for-each loop of the item click does not throw. It is also Serializable,
     * which lets it go into a Bundle on cancel.
     */
    CopyOnWriteArrayList<StaffSection> mMySectionList = new CopyOnWriteArrayList<>();
    QuickAdapter<StaffSection> mPopupRecyclerViewAdapter;
    /**
     * Cloud ids of contacts the caller already has, read from the "contacts" extra. Rows with
     * these ids cannot be toggled, and the list is handed back unchanged on cancel.
     */
    ArrayList<String> cloudIds = new ArrayList<>();

    @BindView(R.id.bottom_recycler_view)
    RecyclerView mBottomRecyclerView;
    @BindView(R.id.popup_win_all_rl)
    RelativeLayout mBottomRecyclerViewAllRl;
    @BindView(R.id.popup_win_outer_ll)
    LinearLayout mBottomRecyclerViewOuterLl;
    @BindView(R.id.selected_position_count_ll)
    LinearLayout mSelectedCountLl;
    @BindView(R.id.selected_position_count)
    TextView mSelectedCountTv;
    @BindView(R.id.img_arrow_up)
    ImageView mUpArrowImg;
    @BindView(R.id.confirmBtn)
    Button mBottomBtn;
    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;
    @BindView(R.id.img_delete_input)
    ImageView mImageDeleteInput;


    /**
     * Hides the popup if it is open, gathers the cloud id of each selected staff, starts
     * ContactsHomeActivity with them under "cloud_ids" and closes this screen. With an empty
     * selection it only shows a toast.
     */
    public void onConfirm(View view) {
        if (mMySectionList.size() > 0) {
            // showBottomRecyclerView toggles visibility, so it is called only when the popup is
            // showing, which makes it a hide.
            if (mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE) {//选择岗位图层未隐藏则隐藏
                showBottomRecyclerView();
            }
            // This local list shadows the field, so only the selections made in mMySectionList are
            // passed on, not the incoming "contacts" ids.
            ArrayList<String> cloudIds = new ArrayList<>();
            for (StaffSection staffSection : mMySectionList) {
                cloudIds.add(staffSection.getStaff().getCloudId());
            }
            Intent intent = new Intent(this, ContactsHomeActivity.class);
            intent.putExtra("cloud_ids", cloudIds);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.toast("请选择联系人");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_search_new);
        // Binding must run before any @BindView field is touched, for example mImageDeleteInput
        // below and mBottomRl when selection mode is off.
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        editSearch = (EditText) findViewById(R.id.editSearch);
        textCancel = (TextView) findViewById(R.id.textCancel);
        // Cancel still returns RESULT_OK, carrying the incoming contact ids and the current
        // selection, so the caller keeps whatever was picked here.
        textCancel.setOnClickListener((View v) -> {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("first_module", "取消");
            MobclickAgent.onEvent(ContactsSearchNewActivity.this, "address_search_click", hashMap);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("contacts", cloudIds);
            bundle.putSerializable("person_selected_list", mMySectionList);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // Share parameters. Only share mode uses them: showDialog and the send thread read the
        // title, link, subtitle and icon.
        shareParam = getIntent().getParcelableExtra("data");
        //是否是添加联系人，true为必选联系人，false为普通查看通讯录
        isEdit = getIntent().getExtras().getBoolean("is_add_person", false);
        myAdapter = new MySearchAdapter(staffsBeanList);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mImageDeleteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged with an empty string, which clears the
                // results and the empty view.
                editSearch.setText("");
            }
        });


        Bundle extras = getIntent().getExtras();
        isEdit = extras.getBoolean("is_add_person", false);
        isShare = extras.getBoolean("is_share", false);

        // Taken straight from the bundle first and replaced by a copy below when present. If the
        // extra is missing it stays null, and isAnExistingContact then returns false through its
        // catch.
        cloudIds = extras.getStringArrayList("contacts");
        mServiceLineCode = extras.getString("service_line_code");
        LogUtil.e("wft ", "mServiceLineCode---" + mServiceLineCode);

        if (!isEdit) {
            mBottomRl.setVisibility(View.GONE);
        }
        // Restores a selection passed in, such as one returned by an earlier cancel; the cast
        // assumes an ArrayList of StaffSection.
        if (extras.getSerializable("person_selected_list") != null) {
            mMySectionList.addAll((ArrayList<StaffSection>) extras.getSerializable("person_selected_list"));
        }
        if (extras.getStringArrayList("contacts") != null) {
            cloudIds = new ArrayList<>(extras.getStringArrayList("contacts"));
        }
        // Order matters here: the count label shows the restored selection, and initPopupWin
        // builds mPopupRecyclerViewAdapter, which setPopupWinMaxHeight and the item click both
        // use.
        updateBottomCount();
        initPopupWin();

        isEdit = getIntent().getBooleanExtra("is_add_person", false);
        if (!isEdit) {
            mBottomRl.setVisibility(View.GONE);
        }
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(2)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mRecyclerView.setAdapter(myAdapter);
        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard closes.
        mRecyclerView.setOnTouchListener((view, motionEvent) -> {//滑动列表列时收起软键盘
            closeInputMethod();
            return false;
        });

        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("first_module", "结果点击");
                MobclickAgent.onEvent(ContactsSearchNewActivity.this, "address_search_click", hashMap);
                ContactStaffBean itemJob = staffsBeanList.get(position);
                if (isEdit) {
                    // Selection and sharing both key on the cloud id, so staff without one are
                    // refused.
                    if (TextUtils.isEmpty(itemJob.getCloudId())) {
                        ToastUtil.toast("没有融云id的用户");
                        return;
                    }
                    // Contacts the caller already has are left unchecked and out of the selection;
                    // the list below is still refreshed.
                    if (isAnExistingContact(itemJob)) {
                        //已存在的岗位
                    } else {
                        // Toggle the row. When it becomes checked it is added unless a section
                        // with the same id is already selected. When it becomes unchecked, every
                        // section with that id is removed.
                        itemJob.setChecked(!itemJob.isChecked());
                        boolean isAdd = true;
                        if (itemJob.isChecked()) {
                            for (StaffSection section : mMySectionList) {
                                if (section.getStaff().getId() == itemJob.getId()) {
                                    isAdd = false;
                                }
                            }
                            if (isAdd) {
                                mMySectionList.add(new StaffSection(itemJob));
                            }
                        } else {
                            // Removing inside this loop works because a CopyOnWriteArrayList
                            // iterator does not see changes made during the walk.
                            for (StaffSection section : mMySectionList) {
                                if (section.getStaff().getId() == itemJob.getId()) {
                                    mMySectionList.remove(section);
                                }
                            }
                        }
                        mPopupRecyclerViewAdapter.notifyDataSetChanged();
                        LogUtil.e("选择岗位的个数=========recycler=======", mMySectionList.size() + "");
                        for (int i = 0; i < mMySectionList.size(); i++) {
                            LogUtil.e("选择的岗位" + i, mMySectionList.get(i).toString());
                        }
                        updateBottomCount();
                        // The number of selected rows changed, so the popup height is worked out
                        // again.
                        setPopupWinMaxHeight();
                    }
                    myAdapter.notifyDataSetChanged();

                } else if (isShare) {
                    if (TextUtils.isEmpty(itemJob.getCloudId())) {
                        ToastUtil.toast("没有融云id的用户");
                        return;
                    }
                    // Share mode wraps the tapped staff as a single recipient for the share
                    // dialog.
                    List<KnowledgeShareBean> checkNewList = new ArrayList<>();
                    KnowledgeShareBean b = new KnowledgeShareBean();
                    b.cloud_id = itemJob.getCloudId();
                    b.fullname = itemJob.getFullname();
                    b.avatar = itemJob.getAvatarUrl();
                    b.id = itemJob.getId();
                    checkNewList.add(b);
                    showDialog(checkNewList);

                } else {
                    // The detail screen receives id, name, phone, avatar and cloud id under these
                    // exact keys.
                    Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                    intent.putExtra("staff_id", (long) itemJob.getId());
                    intent.putExtra("staff_name", itemJob.getFullname());
                    intent.putExtra("staff_phone", itemJob.getMobile());
                    intent.putExtra("staff_url", itemJob.getAvatarUrl());
                    intent.putExtra("clound_id", itemJob.getCloudId());
                    startActivity(intent);

                }
            }
        });

        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page goes up before the request. showData then appends, because only page 1
                // clears the list.
                page++;
                getData(page, queryKey);
            }

        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // queryKey is updated before any request so that replies for earlier text fail the
                // check in getData.
                queryKey = s.toString();
                if (TextUtils.isEmpty(s)) {
                    page = 1;
                    staffsBeanList.clear();
                    myAdapter.removeEmptyView();
                    myAdapter.notifyDataSetChanged();

                } else {
                    page = 1;
                    // A 6-digit "123456" clears the list without a request, "1234567" searches by
                    // mobile, and "li3" searches by name.
                    if (isNumericZidai(s.toString()) && s.length() < 7) {//纯数字输入少于7位时不搜索
                        staffsBeanList.clear();
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // Load-more is switched back on because loadMoreEnd from an earlier search
                        // may have stopped it.
                        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        getData(page, s.toString());
                    }
                }
            }
        });

    }

    /**
     * Shows the share dialog for the given recipients. On send, a background thread builds one
     * link card from shareParam and sends it to each recipient. Each send goes as a group or
     * private conversation, chosen by isGroup, followed by the optional note as a separate text
     * message. The activity then returns RESULT_OK and closes.
     */
    private void showDialog(List<KnowledgeShareBean> checkNewList) {
        ShareDialog dialog = new ShareDialog(this);
        dialog.show();
        dialog.setData(checkNewList, shareParam);
        dialog.setOnSendLisner(new ShareDialog.OnSendLisner() {
            @Override
            public void onSendClick(List<KnowledgeShareBean> checkNewList, String msg) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        LinkCardMessage messageContent = LinkCardMessage.obtain(shareParam.getTitle(),
                                shareParam.getLink(), shareParam.getSubTitle(), shareParam.getIcon());

                        // The progress dialog stays up for the whole send loop and is dismissed
                        // after it.
                        HttpUiTips.showDialog(ContactsSearchNewActivity.this, "");


                        for (int i = 0; i < checkNewList.size(); i++) {
                            try {
                                // A 400 ms pause comes before each recipient, so three recipients
                                // take at least 1.2 s.
                                Thread.sleep(400);

                                if (checkNewList.get(i).isGroup) {
                                    //群
                                    IMSendMsgUtils.sendShareMsg(messageContent, checkNewList.get(i).group_cloud_id, Conversation.ConversationType.GROUP);

                                    if (!TextUtils.isEmpty(msg)) {
                                        Message messages = Message.obtain(checkNewList.get(i).group_cloud_id, Conversation.ConversationType.GROUP, TextMessage.obtain(msg));
                                        sendMsg(messages);
                                    }

                                } else {
                                    //个人
                                    IMSendMsgUtils.sendShareMsg(messageContent, checkNewList.get(i).cloud_id, Conversation.ConversationType.PRIVATE);

                                    if (!TextUtils.isEmpty(msg)) {
                                        Message messages = Message.obtain(checkNewList.get(i).cloud_id, Conversation.ConversationType.PRIVATE, TextMessage.obtain(msg));
                                        sendMsg(messages);
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        HttpUiTips.dismissDialog(ContactsSearchNewActivity.this);

                        // Sets the result only after every send call has been issued.
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                }).start();


            }
        });
    }

    private void sendMsg(Message messages) {
        // No callbacks are passed, so the outcome of the text message is not observed.
        RongIM.getInstance().sendMessage(messages, null, null, null);

    }


    /**
     * The popup adapter is built first because setPopupWinMaxHeight reads its data. Tapping the
     * overlay closes the popup, and the count bar opens it only when something is selected.
     */
    private void initPopupWin() {
        initAdapter(mBottomRecyclerView);


        setPopupWinMaxHeight();

        mBottomRecyclerViewAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomRecyclerView();
            }
        });
        mSelectedCountLl.setOnClickListener((View view) -> {
            if (mMySectionList.size() > 0) {
                showBottomRecyclerView();
            } else {
                ToastUtil.toast("请选择岗位");
            }

        });
    }

    /**
     * 设置岗位选择弹窗最大高度
     */
    private void setPopupWinMaxHeight() {
        // Each selected row counts as 72 against one fifth of the screen height. On a 2000-pixel
        // screen the limit is 400: 5 rows (360) wrap content, while 6 rows (432) get a fixed 1.5 *
        // (2000 / 3) = 1.5 * 666 = 999.
        int height = mPopupRecyclerViewAdapter.getData().size() * 72;
        int screenHeight = DisplayUtil.getScreenHeight();
        int maxHeight = screenHeight / 5;
        LogUtil.e("打印高度", "总数据高度：" + height + ",屏幕/5：" + maxHeight);
        ViewGroup.LayoutParams layoutParams = mBottomRecyclerViewOuterLl.getLayoutParams();
        if (height > maxHeight) {
            layoutParams.height = (int) (1.5 * (screenHeight / 3));
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mBottomRecyclerViewOuterLl.setLayoutParams(layoutParams);
    }

    /**
     * 判断联系人是否已存在
     */
    private boolean isAnExistingContact(ContactStaffBean itemJob) {
        // Matches by cloud id and keeps scanning after a hit. Any exception, including a null
        // cloudIds, is caught and gives false.
        boolean is_exist = false;
        try {
            for (String cloudId : cloudIds) {
                if (cloudId.equals(itemJob.getCloudId())) is_exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_exist;
    }

    private void showBottomRecyclerView() {
        final boolean[] isAnimationDoing = {false};
        // The direction is chosen from the visibility before the toggle below. A visible popup
        // slides from 0 to a full own-height offset downward; a hidden one slides back from that
        // offset to 0.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? 0f : 1f,
                Animation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? 1f : 0f);
        animation.setDuration(10);
        animation.setAnimationListener(new Animation.AnimationListener() {//添加动画监听
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationDoing[0] = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationDoing[0] = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility flips before the animation starts, so the view is already GONE or VISIBLE
        // while it plays its 10 ms slide.
        mBottomRecyclerViewAllRl.setVisibility(mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mBottomRecyclerViewAllRl.startAnimation(animation);
    }

    /**
     * 初始化列表Adapter
     */
    private void initAdapter(RecyclerView recyclerView) {

        mPopupRecyclerViewAdapter = new QuickAdapter<StaffSection>(R.layout.adapter_item_register_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, StaffSection item) {
                // Rows show name and mobile, with fixed placeholder text when either is empty.
                helper.setText(R.id.position_tv, TextUtils.isEmpty(item.getStaff().getFullname()) ? "null name" : item.getStaff().getFullname());
                helper.setText(R.id.department_tv, TextUtils.isEmpty(item.getStaff().getMobile()) ? "null project" : item.getStaff().getMobile());
                //关闭按钮
                helper.getView(R.id.close_img).setOnClickListener((view) -> {
                    // After a row is removed the popup height is recalculated so the popup can
                    // shrink back to wrap content.
                    popupListItemAction(helper);
                    setPopupWinMaxHeight();
                });

            }
        };
        mPopupRecyclerViewAdapter.setNewData(mMySectionList);
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        //设置RecyclerView的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //让RecyclerView适配并显示数据
        recyclerView.setAdapter(mPopupRecyclerViewAdapter);

    }

    /**
     * 岗位选择弹窗列表操作
     */
    private void popupListItemAction(BaseViewHolder helper) {
        // The position is read when the close icon is clicked, so it reflects earlier removals.
        StaffSection section = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());
        mMySectionList.remove(section);
        mPopupRecyclerViewAdapter.notifyDataSetChanged();
        //处理对应的列表数据
        int position = -1;
        // Finds the last result row with the same cloud id, flips its check (it was checked while
        // selected) and redraws only that row.
        for (int i = 0; i < staffsBeanList.size(); i++) {
            if (section.staffsBean.getCloudId().equals(staffsBeanList.get(i).getCloudId())) {
                position = i;
            }
        }
        if (-1 != position) {
            staffsBeanList.get(position).setChecked(!staffsBeanList.get(position).isChecked());
            myAdapter.notifyItemChanged(position);
        }
        updateBottomCount();
        // The popup closes once the last selection is removed.
        if (mPopupRecyclerViewAdapter.getData().size() == 0) {//当没有已选数据时，关闭选择框
            showBottomRecyclerView();
        }
    }

    /**
     * 更新底部提示总数
     */
    private void updateBottomCount() {
        // The up arrow shows only when at least one contact is selected.
        int size = mMySectionList.size();
        mSelectedCountTv.setText("已选联系人：" + size);
        if (size < 1) {
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * True when every character is a digit according to Character.isDigit, which also counts
     * non-ASCII digits. An empty string also gives true because the loop never runs.
     */
    private boolean isNumericZidai(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs an analytics event for every request, including load-more pages. The key goes as mobile
     * when it is all digits and as name otherwise, and the other parameter stays null. The
     * organisation comes from the stored "current_orga" value.
     */
    private void getData(int page, String key) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("first_module", "搜索");
        MobclickAgent.onEvent(ContactsSearchNewActivity.this, "address_search_click", hashMap);

        queryKey = key;
        String mobile = null;
        String name = null;
        if (isNumericZidai(key)) {
            mobile = key;
        } else {
            name = key;
        }

        HttpCall.getGalaxyApiService().searchStaff(name, mobile, dao.getSafe("current_orga"), page, mServiceLineCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<ContactStaffBean>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<ContactStaffBean>> result) {
                        // The callback captured the key and page of its own request. If the user
                        // typed "zh" and then "zha", the reply for "zh" is dropped here.
                        if (!TextUtils.equals(key, queryKey) || page != ContactsSearchNewActivity.this.page) {
                            return;
                        }
                        showData(result.getData());

                    }

                    // Failures are ignored, so the list and load-more state stay as they were.
                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    public void showData(List<ContactStaffBean> staffs) {
        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {
            staffsBeanList.clear();
        }
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (staffs == null || staffs.size() == 0) {
            // An empty or null page marks the end, so load-more stops until a new search turns it
            // back on.
            myAdapter.getLoadMoreModule().loadMoreEnd();

        } else {
            staffsBeanList.addAll(staffs);
            myAdapter.getLoadMoreModule().loadMoreComplete();

        }

        // Rows whose cloud id is in the selection are marked checked after each load. This pass
        // only ever sets checks, never clears them.
        for (ContactStaffBean itemJob : staffsBeanList) {
            for (StaffSection section : mMySectionList) {
                if (section.getStaff().getCloudId().equals(itemJob.getCloudId())) {
                    itemJob.setChecked(true);
                    break;
                }
            }
        }
        myAdapter.notifyDataSetChanged();
        // The empty layout appears only when the whole list, not just the last page, is empty.
        if (staffsBeanList.size() == 0) {
            myAdapter.setEmptyView(R.layout.recycler_common_empty_layout);
        } else {
            myAdapter.removeEmptyView();
        }


    }

    /**
     * An inner class, so convert reads isEdit from the activity; implementing LoadMoreModule is
     * what gives getLoadMoreModule its module.
     */
    public class MySearchAdapter extends BaseQuickAdapter<ContactStaffBean, BaseViewHolder> implements LoadMoreModule {
        public MySearchAdapter(List<ContactStaffBean> data) {
            super(R.layout.search_staff_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactStaffBean item) {
            holder.setText(R.id.tv_name, item.getFullname());
            holder.setText(R.id.tv_phone, item.getMobile());
            // With no avatar URL but a pinyin value, the pending Glide request on the view is
            // cleared first so a recycled load cannot overwrite the drawn bitmap. A text bitmap is
            // then drawn from the pinyin's last character and the full name.
            if (TextUtils.isEmpty(item.getAvatarUrl()) && item.getPinyin() != null) {
                Glide.with(getApplicationContext()).clear(holder.<CircleImageView>getView(R.id.iv_head_img));
                ((CircleImageView)holder.getView(R.id.iv_head_img)).setImageBitmap(BitMapUtil.drawTextBitmap(item.getPinyin().charAt(item.getPinyin().length() - 1), item.getFullname()));
            } else {
                // Otherwise Glide loads the avatar URL as a bitmap, showing the default icon until
                // it arrives.
                Glide.with(getApplicationContext()).asBitmap().load(item.getAvatarUrl()).placeholder(R.drawable.def_icon).into((CircleImageView)holder.getView(R.id.iv_head_img));
            }
            if (item.isChecked()){
                holder.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
            }else {
                holder.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
            }
            // Outside selection mode the checkmark is removed from the row.
            if (!isEdit){
                holder.setGone(R.id.checkedImg, true);
            }

        }
    }


}
