/*
 * Lets the user search staff remotely by name or by phone digits, page by page, and either tick
 * results into a selection list (add mode) or open a staff detail screen (view mode). Typed text
 * goes to getData, whose reply passes through showData into httpStaffsBeans, the list behind
 * MySearchAdapter; the load-more listener raises page and calls getData again. mMySectionList is
 * shared by the result click handler, the bottom panel adapter (which receives it as data) and
 * updateBottomCount, so each change to it is followed by refreshing both adapters and the count.
 * Confirm and cancel both hand the contacts list and the selection back to the caller with
 * RESULT_OK.
 */
package com.norronex.activity.selectPerson;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.commonview.CircleImageView;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 搜索人员界面
 */
public class SearchPersonActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    /**
     * Latest search text; getData replies whose key no longer matches it are dropped.
     */
    String queryKey;
    /**
     * One-based page of the current search: reset to 1 on every text change and raised by
     * load-more.
     */
    private int page = 1;
    public static final int SEARCHPERSONFORRESULT = 1000;

    private EditText editSearch;
    private TextView textCancel;
    private MySearchAdapter myAdapter;
    
    /**
     * True in add mode, where taps toggle selection; false hides the bottom bar and makes taps
     * open the detail screen.
     */
    private boolean isEdit = true;
    @BindView(R.id.popup_win_all_rl)
    RelativeLayout mBottomRecyclerViewAllRl;
    @BindView(R.id.popup_win_outer_ll)
    LinearLayout mBottomRecyclerViewOuterLl;
    @BindView(R.id.bottom_recycler_view)
    RecyclerView mBottomRecyclerView;
    @BindView(R.id.selected_position_count)
    TextView mSelectedCountTv;
    QuickAdapter<StaffSection> mPopupRecyclerViewAdapter;
    @BindView(R.id.img_arrow_up)
    ImageView mUpArrowImg;
    @BindView(R.id.image_delete_input)
    ImageView mImageDeleteInput;
    @BindView(R.id.selected_position_count_ll)
    LinearLayout mSelectedCountLl;
    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;

    @BindView(R.id.confirmBtn)
    Button mBottomBtn;

    /**
     * Current selection. Being a CopyOnWriteArrayList, it can be removed from inside a for-each
     * loop over itself, as the click handler does, without a ConcurrentModificationException.
     */
    CopyOnWriteArrayList<StaffSection> mMySectionList = new CopyOnWriteArrayList<>();
    /**
     * Snapshot of the selection the caller passed in.
     */
    CopyOnWriteArrayList<StaffSection> mMySectionListInit = new CopyOnWriteArrayList<>();
    /**
     * Passed unchanged to every search request.
     */
    private String mServiceLineCode;

    /**
     * Has the View-parameter signature of a layout onClick handler; returns the same extras as the
     * cancel text.
     */
    public void onConfirm(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contacts", contactStaffBeans);
        bundle.putSerializable("person_selected_list", mMySectionList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_search);
        // Binding must happen before any @BindView field is touched, such as mImageDeleteInput and
        // mBottomRl below.
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);

        editSearch = findViewById(R.id.editSearch);
        textCancel = findViewById(R.id.textCancel);
        // The layout also holds the contact search's search bar (edit_search, tv_cancel), which this screen does not handle.
        ((View) findViewById(R.id.tv_cancel).getParent()).setVisibility(View.GONE);
        // Cancel also returns RESULT_OK with the current selection, so selection changes survive
        // leaving this way.
        textCancel.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("contacts", contactStaffBeans);
            bundle.putSerializable("person_selected_list", mMySectionList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });

        Intent intentIntial = getIntent();
        Bundle bundleIntial = intentIntial.getExtras();
        //是不是添加人员
        boolean is_add_mps = bundleIntial.getBoolean("is_add_person", false);

        // The adapter is built over httpStaffsBeans itself, so clearing or filling that list and
        // then notifying refreshes the rows.
        myAdapter = new MySearchAdapter(httpStaffsBeans);

          mRecyclerView = findViewById(R.id.recyclerView);

        mImageDeleteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extra defaults to add mode.
        isEdit = bundle.getBoolean("is_add_person", true);

        contactStaffBeans = (ArrayList<ContactStaffBean>) bundle.getSerializable("contacts");
        mServiceLineCode =
                bundle.getString("service_line_code");
        if (!isEdit) {
            mBottomRl.setVisibility(View.GONE);
        }
        // Restores a selection handed back from an earlier visit, and keeps a copy of it in the
        // snapshot list.
        if (bundle.getSerializable("person_selected_list") != null) {
            mMySectionList.addAll((ArrayList<StaffSection>) bundle.getSerializable("person_selected_list"));
            mMySectionListInit.addAll(mMySectionList);
        }
        if (bundle.getSerializable("contacts") != null) {
            // Copied into a new list so removals made here act on this screen's own list object.
            contactStaffBeans = new ArrayList<>((ArrayList<ContactStaffBean>) bundle.getSerializable("contacts"));
        }


        //不可选中时 没有底部弹出框
        updateBottomCount();//显示底部展示框 或 未选择

        // Creates mPopupRecyclerViewAdapter, which the result click handler below relies on.
        initPopupWin();
        Intent intent1 = getIntent();
        isEdit = intent1.getBooleanExtra("is_add_person", true);
        if (!isEdit) {
            mBottomRl.setVisibility(View.GONE);
        }


        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(com.aldemex.baseui.R.color.divider_color).size(2).
                        margin(DensityUtil.dip2px(16), 0)
                .build());

        mRecyclerView.setAdapter(myAdapter);
        // Touching the results hides the keyboard; returning false lets the list still scroll and
        // receive clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                return false;
            }
        });


        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes httpStaffsBeans, the adapter's data.
                ContactStaffBean clickContactsBean = httpStaffsBeans.get(position);
                if (isEdit) {
                    //已经是好友的人员不改变选中状态
                    if (!isAnExistingContact(clickContactsBean)) {
                        // Flips the row's tick, then keeps mMySectionList in step by id: it is
                        // added if absent on check, and every entry with that id is removed on
                        // uncheck.
                        clickContactsBean.setChecked(!clickContactsBean.isChecked());
                        if (clickContactsBean.isChecked()) {
                            //判断是否以增加
                           boolean notAdded = true;
                            // Duplicate check by id, so ticking a staff member who is already
                            // selected adds no second entry.
                            for (StaffSection staffSection : mMySectionList) {
                                if (staffSection.getStaff().getId() == clickContactsBean.getId()) {
                                    notAdded = false;
                                }
                            }
                            if (notAdded) {
                                mMySectionList.add(new StaffSection(clickContactsBean));
                            }

                        } else {
                            // Removing inside this loop is allowed because the copy-on-write list
                            // iterates over a snapshot.
                            for (StaffSection staffSection : mMySectionList) {
                                if (staffSection.getStaff().getId() == clickContactsBean.getId()) {
                                    mMySectionList.remove(staffSection);
                                }
                            }
                        }
                        //底部list更新
                        mPopupRecyclerViewAdapter.notifyDataSetChanged();
                        LogUtil.e("选择岗位的个数=========recycler=======", mMySectionList.size() + "");
                        for (int i = 0; i < mMySectionList.size(); i++) {
                            LogUtil.e("选择的岗位" + i, mMySectionList.get(i).toString());
                        }
                        updateBottomCount();
                        // Panel height is recomputed because the number of selected rows changed.
                        setPopupWinMaxHeight();
                    }
                    // Runs even for existing contacts, whose tick state is left unchanged.
                    myAdapter.notifyDataSetChanged();
                } else {
                    // View mode: opens the detail screen with the row's id, name, phone, avatar
                    // URL and cloud id.
                    Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                    intent.putExtra("staff_id", (long) clickContactsBean.getId());
                    intent.putExtra("staff_name", clickContactsBean.getFullname());
                    intent.putExtra("staff_phone", clickContactsBean.getMobile());
                    intent.putExtra("staff_url", clickContactsBean.getAvatarUrl());
                    intent.putExtra("clound_id", clickContactsBean.getCloudId());
                    startActivity(intent);
                }
            }
        });
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // showData appends when page is above 1, so this request extends the current
                // results.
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
                // Updated before any request so that replies to earlier text are discarded in
                // getData.
                queryKey = s.toString();

                // Empty text clears results and the empty view without sending a request.
                if (TextUtils.isEmpty(s)) {
                    page = 1;
                    httpStaffsBeans.clear();
                    myAdapter.removeEmptyView();
                    myAdapter.notifyDataSetChanged();
                } else {
                    page = 1;
                    //当输入的是数字时候  输入7个字查询
                    if (isNumericZidai(s.toString()) && s.length() < 7) {
                        httpStaffsBeans.clear();
                        myAdapter.notifyDataSetChanged();
                    } else {
                        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        getData(page, s.toString());
                    }
                }

            }
        });
    }

    //判断是中文还是手机号
    private boolean isNumericZidai(String str) {
        // True only if every character is a digit; Character.isDigit also accepts non-ASCII
        // digits. An empty string returns true because the loop never runs.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化底部弹出框
     */
    private void initPopupWin() {
        // The adapter must exist first, because the height is derived from its data size.
        initAdapter(mBottomRecyclerView);
        setPopupWinMaxHeight();
        // Tapping the panel area calls the toggle, which closes the panel when it is open.
        mBottomRecyclerViewAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomRecyclerView();
            }
        });
        // Opens the panel only when something is selected; otherwise shows a toast.
        mSelectedCountLl.setOnClickListener(v -> {
            if (mMySectionList.size() > 0) {
                showBottomRecyclerView();
            } else {
                ToastUtil.toast("请选择岗位");
            }
        });
    }

    /**
     * 动态设置列表的高度  通过创建的数据与手机屏幕作比较
     */
    private void setPopupWinMaxHeight() {
        // Estimates 72 per row and compares it with a fifth of the screen height. With a 2000
        // screen, the threshold is 400: 6 rows give 432, so the height becomes 2000/3 = 666, times
        // 1.5 = 999; 5 rows give 360, which stays wrap_content.
        int sumHeight = mPopupRecyclerViewAdapter.getData().size() * 72;
        int screenHeight = DisplayUtil.getScreenHeight();
        LogUtil.e("打印高度", "总数据高度：" + sumHeight + ",屏幕/5：" + screenHeight / 5);
        ViewGroup.LayoutParams layoutParams = mBottomRecyclerViewOuterLl.getLayoutParams();
        if (sumHeight > screenHeight / 5) {
            int thirdScreenHeight = screenHeight / 3;
            double popupHeight = thirdScreenHeight * 1.5;
            layoutParams.height = (int) popupHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        }
        mBottomRecyclerViewOuterLl.setLayoutParams(layoutParams);
    }


    /**
     * 本地好友库判断查询的人员 是否已经添加
     **/
    private boolean isAnExistingContact(ContactStaffBean itemJob) {
        boolean isHas = false;
        try {
            // Matches on cloud id. An exception ends the scan and returns whatever was found
            // before it, so a failure before any match reads as "not a contact".
            for (ContactStaffBean dbStaffsBean : contactStaffBeans) {
                if (dbStaffsBean.getCloudId().equals(itemJob.getCloudId())) {
                    isHas = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }

    /* 显示底部列表和一些必要的文字展示 */
    private void showBottomRecyclerView() {
        final boolean[] isAnimationDoing = {false};
        // Toggles: a visible panel is hidden, and any other state shows it. When showing, it
        // slides up from one own-height below (1 to 0); when hiding, it slides from 0 to 1.
        boolean toAnimShowOrHide = !(mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE);
        TranslateAnimation translateAnimation
                = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, toAnimShowOrHide ? 1 : 0,
                Animation.RELATIVE_TO_SELF, toAnimShowOrHide ? 0 : 1
        );
        translateAnimation.setDuration(10);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        // Visibility is switched before the animation is started.
        mBottomRecyclerViewAllRl.setVisibility(toAnimShowOrHide ? View.VISIBLE : View.GONE);
        mBottomRecyclerViewAllRl.startAnimation(translateAnimation);
    }


    /*初始化 底部列表适配器*/
    private void initAdapter(RecyclerView recyclerView) {
        (mPopupRecyclerViewAdapter = new QuickAdapter<StaffSection>(R.layout.adapter_item_register_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, StaffSection item) {
                // Placeholder texts stand in for an empty name or mobile.
                helper.setText(R.id.position_tv, TextUtils.isEmpty(item.getStaff().getFullname()) ? "null name" : item.getStaff().getFullname());
                helper.setText(R.id.department_tv, TextUtils.isEmpty(item.getStaff().getMobile()) ? "null project" : item.getStaff().getMobile());
                // The close icon removes this entry and then resizes the panel.
                helper.getView(R.id.close_img).setOnClickListener(v -> {
                    popupListItemAction(helper);
                    setPopupWinMaxHeight();
                });
            }
        }).setNewData(mMySectionList);

        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(
                this,
                20));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mPopupRecyclerViewAdapter);
    }

    /*底部弹窗item点击事件*/
    private void popupListItemAction(BaseViewHolder helper) {
        // Takes the entry at the holder's current adapter position.
        StaffSection clickPosition = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());
        //底部展示要移除的数据
        mMySectionList.remove(clickPosition);
        // Walks backwards so that removing by index never skips the next element; a null contacts
        // list starts k at -1 and skips the loop.
        for (int k = contactStaffBeans == null ? -1 : contactStaffBeans.size() - 1; k >= 0; k--) {
            if (contactStaffBeans.get(k).getId() == clickPosition.getStaff().getId()) {
                contactStaffBeans.remove(k);
            }
        }
        mPopupRecyclerViewAdapter.notifyDataSetChanged();
        int i = -1;
        //首页需要更新的数据
        for (int j = 0; j < httpStaffsBeans.size(); j++) {
            if (clickPosition.staffsBean.getCloudId().equals(httpStaffsBeans.get(j).getCloudId())) {
                i = j;
            }
        }
        if (-1 != i) {
            // That row was ticked because it was selected, so toggling unticks it; only that row
            // is redrawn.
            httpStaffsBeans.get(i).setChecked(!httpStaffsBeans.get(i).isChecked());
            myAdapter.notifyItemChanged(i);
        }
        updateBottomCount();
        int size = mPopupRecyclerViewAdapter.getData().size();
        // Removing the last entry calls the toggle, which closes the open panel.
        if (size == 0) {
            //底部弹出框消失
            showBottomRecyclerView();
        }
    }


    /*更新文字内容*/
    private void updateBottomCount() {
        // Shows the count label, and shows the arrow only when at least one person is selected.
        int size = mMySectionList.size();
        mSelectedCountTv.setText("已选联系人：" + size);
        if (size < 1) {
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implementing LoadMoreModule provides the getLoadMoreModule used for paging.
     */
    public class MySearchAdapter extends BaseQuickAdapter<ContactStaffBean, BaseViewHolder> implements LoadMoreModule {

        public MySearchAdapter(List<ContactStaffBean> data) {
            super(R.layout.search_staff_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactStaffBean item) {
            helper.setText(R.id.tv_name, item.getFullname());
            helper.setText(R.id.tv_phone, item.getMobile());
            // With no avatar, any pending Glide load on the recycled view is cleared so that it
            // cannot overwrite the drawn bitmap. The bitmap is built from the last pinyin
            // character and the full name.
            if (TextUtils.isEmpty(item.getAvatarUrl())) {
                Glide.with(getApplicationContext()).clear(helper.<CircleImageView>getView(R.id.iv_head_img));
                ((CircleImageView) helper.getView(R.id.iv_head_img)).setImageBitmap(BitMapUtil.drawTextBitmap(item.getPinyin().charAt(item.getPinyin().length() - 1), item.getFullname()));
            } else {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(item.getAvatarUrl())
                        .placeholder(R.drawable.def_icon)
                        .into(((CircleImageView) helper.getView(R.id.iv_head_img)));
            }

            // The tick icon follows the row's checked flag.
            if (item.isChecked()) {
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
            } else {
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
            }
        }
    }

    private void getData(int page, String key) {
        queryKey = key;
        String mobile = null, name = null;
        // All-digit keys search by mobile and others by name; the unused parameter stays null.
        if (isNumericZidai(key)) {
            mobile = key;
        } else {
            name = key;
        }

        // Also sends the current organisation from dao, the page, and the service line code.
        HttpCall.getGalaxyApiService().searchStaff(name, mobile, dao.getSafe("current_orga"), page, mServiceLineCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<ContactStaffBean>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<ContactStaffBean>> listHttpResultNew) {
                        // Drops stale replies. For example, after typing "wang" and then "wan", a
                        // late reply for "wang" no longer matches queryKey and is ignored, as is a
                        // reply for a page that was since reset.
                        if (!TextUtils.equals(key, queryKey) || page != SearchPersonActivity.this.page) {
                            return;
                        }
                        showData(listHttpResultNew.getData());
                    }

                    // Failures are ignored and leave the load-more state as it was.
                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Search results shown in the main list.
     */
    private List<ContactStaffBean> httpStaffsBeans = new ArrayList<>();
    /**
     * The caller's existing contacts: rows matching them cannot be toggled, and removing a
     * selection also removes the matching id here.
     */
    private ArrayList<ContactStaffBean> contactStaffBeans = new ArrayList<>();

    public void showData(List<ContactStaffBean> staffsBeans) {
        // Page 1 replaces the results; later pages append to them.
        if (page == 1) {
            httpStaffsBeans.clear();
        }
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // A non-empty page marks loading as complete so more can be requested; a null or empty
        // page ends paging.
        if (staffsBeans != null && staffsBeans.size() != 0) {
            httpStaffsBeans.addAll(staffsBeans);

            myAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            myAdapter.getLoadMoreModule().loadMoreEnd();
        }

        //判断是否在已选择列表
        for (ContactStaffBean httpStaffsBean : httpStaffsBeans) {
            for (StaffSection staffSection : mMySectionList) {
                if (staffSection.getStaff().getId() == httpStaffsBean.getId()) {
                    httpStaffsBean.setChecked(true);
                    break;
                }
            }
        }
        myAdapter.notifyDataSetChanged();

        // The empty layout appears only when no results remain.
        if (httpStaffsBeans.size() == 0) {
            myAdapter.setEmptyView(R.layout.recycler_common_empty_layout);
        } else {
            myAdapter.removeEmptyView();
        }
    }

}
