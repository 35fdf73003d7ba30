/*
 * Lets the user search staff by name or phone number. In edit mode they tick results into a
 * selection that goes back to the caller; in browse mode a tap opens that person's contact detail
 * screen. Text typed into the search box drives getData, whose paged replies fill httpStaffsBeans,
 * and MySearchAdapter shows that list, asking for further pages through its load-more module. The
 * ticked people live in mMySectionList, which the bottom popup list shows directly and whose size
 * the bottom counter reports, so each change to it is followed by adapter notification and
 * updateBottomCount. People passed in as "contacts" cannot be toggled, and both lists are returned
 * in the result intent.
 */
package com.norronex.programme.select;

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

public class SearchContactActivity extends BaseActivity {
    public static final int SEARCHPERSONFORRESULT = 1000;
    private EditText edit_search;
    private RecyclerView mRecyclerView;
    /**
     * True when picking people; false switches to browse mode, where the bottom bar is hidden and
     * a tap opens the detail screen. Read from "is_add_person", defaulting to true.
     */
    private boolean isEdit = true;

    @BindView(R.id.confirmBtn)
    Button
            mBottomBtn;

    @BindView(R.id.bottom_recycler_view)
    RecyclerView
            mBottomRecyclerView;

    QuickAdapter<StaffSection>
            mPopupRecyclerViewAdapter;

    @BindView(R.id.img_arrow_up)
    ImageView
            mUpArrowImg;

    @BindView(R.id.bottom_rl)
    RelativeLayout
            mBottomRl;

    @BindView(R.id.popup_win_all_rl)
    RelativeLayout
            mBottomRecyclerViewAllRl;

    @BindView(R.id.popup_win_outer_ll)
    LinearLayout
            mBottomRecyclerViewOuterLl;

    @BindView(R.id.selected_position_count)
    TextView
            mSelectedCountTv;

    @BindView(R.id.selected_position_count_ll)
    LinearLayout
            mSelectedCountLl;

    @BindView(R.id.ivDelete)
    ImageView mImageDeleteInput;

    /**
     * One-based page of the current search. It is reset to 1 on every text change and raised by
     * load-more, and getData replies carrying another page number are dropped.
     */
    private int page = 1;
    /**
     * Latest search text, set on each text change and in getData; load-more reuses it, and replies
     * for any other text are ignored.
     */
    String queryKey;
    private TextView tv_cancel;
    private MySearchAdapter myAdapter;
    /**
     * Current selection. The popup adapter holds this same list, so changes show after
     * notifyDataSetChanged. Copy-on-write lets the click handler remove items while a for-each
     * loop walks it.
     */
    CopyOnWriteArrayList<StaffSection>
            mMySectionList = new CopyOnWriteArrayList();
    /**
     * Snapshot of the selection as it was passed in at start.
     */
    CopyOnWriteArrayList<StaffSection>
            mMySectionListInit = new CopyOnWriteArrayList();

    /**
     * Service line from the "service_line_code" extra, passed unchanged to every searchStaff call.
     */
    private String mServiceLineCode;


    /**
     * Sends back RESULT_OK with the contacts list under "contacts" and the selection under
     * "person_selected_list", the same payload the cancel text sends.
     */
    public void onConfirm(View view){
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
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout and stay null until this call.
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        edit_search = (EditText) findViewById(R.id.edit_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // The layout also holds the person search's search bar (editSearch, textCancel), which this screen does not handle.
        ((View) findViewById(R.id.textCancel).getParent()).setVisibility(View.GONE);
        // Cancel also returns RESULT_OK with the current selection, so leaving this way keeps the
        // changes made here.
        tv_cancel.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("contacts", contactStaffBeans);
            bundle.putSerializable("person_selected_list", mMySectionList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });
        getIntent().getExtras().getBoolean("is_add_person", false);

        // The adapter wraps httpStaffsBeans itself, so results change on screen by clearing or
        // appending to that list and then notifying the adapter.
        myAdapter = new MySearchAdapter(httpStaffsBeans);
        mRecyclerView = findViewById(R.id.recyclerView);
        mImageDeleteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              edit_search.setText("");
            }
        });



        // getExtras() is null when the starting intent has no extras, and the reads below would
        // then throw, so callers must always pass a bundle.
        Bundle mBundle = getIntent().getExtras();
        isEdit = mBundle.getBoolean("is_add_person",true);
        mServiceLineCode = mBundle.getString("service_line_code");
        contactStaffBeans = (ArrayList<ContactStaffBean>) mBundle.getSerializable("contacts");

        if (!isEdit){
            mBottomRl.setVisibility(View.GONE);
        }
        // Seeds the selection with the people already chosen by the caller and keeps a copy of
        // that starting state.
        if (mBundle.getSerializable("person_selected_list")!=null){
            mMySectionList.addAll( (ArrayList<StaffSection>)mBundle.getSerializable("person_selected_list"));
            mMySectionListInit.addAll(mMySectionList);
        }
        if (mBundle.getSerializable("contacts")!=null){
            // Takes a separate ArrayList copy, so removals made in popupListItemAction change only
            // this screen's list.
            contactStaffBeans = new ArrayList<>((ArrayList<ContactStaffBean>)mBundle.getSerializable("contacts"));
        }
        updateBottomCount();
        // Builds the popup adapter. It must exist before any item click or setPopupWinMaxHeight
        // call, because both use mPopupRecyclerViewAdapter.
        initPopupWin();

        isEdit = getIntent().getBooleanExtra("is_add_person",true);
        if (!isEdit){
            mBottomRl.setVisibility(View.GONE);
        }

        // Draws 2 px dividers between rows, inset 16 dp on the left side.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContext)
                        .colorResId(com.aldemex.baseui.R.color.divider_color)
                        .size(2)
                        .margin(DensityUtil.dip2px(16f), 0)
                        .build());
        mRecyclerView.setAdapter(myAdapter);
        // Any touch on the results hides the keyboard; returning false lets scrolling and item
        // clicks carry on as normal.
        mRecyclerView.setOnTouchListener((view, motionEvent) -> {
            closeInputMethod();
            return false;
        });



        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
                // The position indexes httpStaffsBeans directly, because that list is the
                // adapter's data.
                ContactStaffBean  bean= httpStaffsBeans.get(position);

                if(isEdit){
                    // People who are already contacts keep their check state and never enter the
                    // selection, though the list is still redrawn below.
                    if (!isAnExistingContact(bean)) {

                        bean.setChecked(!bean.isChecked());
                        if(bean.isChecked()) {
                            //判断选中栏中  是否存在该staffid
                            boolean isExist =true;
                            for (StaffSection staffSection : mMySectionList) {
                               if (staffSection.getStaff().getId() == bean.getId()) {
                                   isExist = false;
                               }
                            }
                            if (isExist){
                                mMySectionList.add(new StaffSection(bean));
                            }

                        }else {
                            // Unticking removes every section with this id; removing inside the
                            // for-each works because the copy-on-write iterator walks a snapshot.
                            for (StaffSection staffSection : mMySectionList) {
                                if (staffSection.getStaff().getId() == bean.getId()) {
                                   mMySectionList.remove(staffSection);
                                }
                            }
                        }
                        // The popup, the counter and the popup height all follow the new selection
                        // size.
                        mPopupRecyclerViewAdapter.notifyDataSetChanged();
                        LogUtil.e("选择岗位的个数=========recycler=======",mMySectionList.size()+"");
                        for (int i=0;i<mMySectionList.size();i++){
                            LogUtil.e("选择的岗位"+i,mMySectionList.get(i).toString());
                        }
                        updateBottomCount();
                        setPopupWinMaxHeight();
                    }
                    myAdapter.notifyDataSetChanged();
                }else{
                    Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                    intent.putExtra("staff_id", (long) bean.getId());
                    intent.putExtra("staff_name", bean.getFullname());
                    intent.putExtra("staff_phone", bean.getMobile());
                    intent.putExtra("staff_url", bean.getAvatarUrl());
                    intent.putExtra("clound_id", bean.getCloudId());
                    startActivity(intent);
                }


            }
        });
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        // Asks for the next page with the last search text; showData appends rather than replaces
        // because page is then above 1.
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getData(page,queryKey);
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                queryKey = s.toString();
                //纯数字且不足 7 位时不请求
                if (TextUtils.isEmpty(s)){
                    page = 1;
                    httpStaffsBeans.clear();
                    myAdapter.removeEmptyView();
                    myAdapter.notifyDataSetChanged();
                }else {
                    page = 1;
                    // All-digit text shorter than 7 characters is taken as an incomplete phone
                    // number, so the list is cleared and no request is sent. For example, "1381"
                    // clears the list, while "1381234" is searched as a phone number and "li" as a
                    // name.
                    if (isNumericZidai(s.toString())&&s.length()<7){
                        httpStaffsBeans.clear();
                        myAdapter.notifyDataSetChanged();
                    }else {
                        // Turns load-more back on, since an earlier loadMoreEnd may have stopped
                        // it for a previous query.
                        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        getData(page,s.toString());
                    }
                }

            }
        });

    }


    /**
     * Sets up the popup list and its first height. A tap on the popup's outer layer toggles it,
     * and a tap on the counter opens it only when something is selected, otherwise showing a
     * toast.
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


        mSelectedCountLl.setOnClickListener(view -> {
            if (mMySectionList.size() > 0) {
                showBottomRecyclerView();
            } else {
                ToastUtil.toast("请选择岗位");

            }

        });
    }

    /**
     * Estimates the popup content as 72 per row and compares that raw figure with a fifth of the
     * screen height. If it is larger, the height is fixed at half the screen; otherwise the popup
     * wraps its content. Worked example: on a 2000 px screen with 20 rows, 1440 > 400, so the
     * height is (2000/3 = 666) × 1.5 = 999. With 5 rows, 360 ≤ 400, so the popup wraps.
     */
    private void setPopupWinMaxHeight() {
        int headAndLittleHeight = 72;
        String title = "打印高度";
        int mDataCount = mPopupRecyclerViewAdapter.getData().size();
        int mMaxHeight = mDataCount * headAndLittleHeight;
        int screenHeight = DisplayUtil.getScreenHeight();
        int mSecondMax = screenHeight / 5;
        LogUtil.e(title, "总数据高度：" + mMaxHeight + ",屏幕/5：" + mSecondMax);
        ViewGroup.LayoutParams params = mBottomRecyclerViewOuterLl.getLayoutParams();

        if (mMaxHeight > mSecondMax) {
            params.height = (int) (screenHeight / 3 * 1.5);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mBottomRecyclerViewOuterLl.setLayoutParams(params);
    }
    /**
     * Matches on cloudId, not id. Any exception stops the scan and returns whatever was found up
     * to that point, so a null contacts list gives false.
     */
    private boolean isAnExistingContact(ContactStaffBean itemJob) {
        //是否为已有联系人
        boolean result = false;
        try {
            for(ContactStaffBean contactStaffBean:contactStaffBeans){
                if(contactStaffBean.getCloudId().equals(itemJob.getCloudId())){
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Toggles the popup on its current visibility. A visible popup is hidden with a slide down by
     * its own height; a hidden one is shown sliding up from below. The animation lasts 10 ms.
     */
    private void showBottomRecyclerView() {
        final boolean[] animationing = {false};
        boolean closeNow = mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE;
        TranslateAnimation mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, closeNow ? 0f : 1f,
                Animation.RELATIVE_TO_SELF, closeNow ? 1f : 0f);
        mAnimation.setDuration(10);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationing[0] = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationing[0] = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBottomRecyclerViewAllRl.setVisibility(closeNow ? View.GONE : View.VISIBLE);
        mBottomRecyclerViewAllRl.startAnimation(mAnimation);
    }

    private void initAdapter(RecyclerView recyclerView) {

        // Each row shows the person's name and mobile number, with fixed fallback text when either
        // is empty. The close icon removes that person and re-measures the popup.
        mPopupRecyclerViewAdapter = new QuickAdapter<StaffSection>(R.layout.adapter_item_register_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, StaffSection item) {
                helper.setText(R.id.position_tv, TextUtils.isEmpty(item.getStaff().getFullname()) ? "null name" : item.getStaff().getFullname());
                helper.setText(R.id.department_tv, TextUtils.isEmpty(item.getStaff().getMobile()) ? "null project" : item.getStaff().getMobile());
                helper.getView(R.id.close_img).setOnClickListener((view) -> {
                    popupListItemAction(helper);
                    //重新设置弹出视图的最大高度
                    setPopupWinMaxHeight();
                });
            }
        };
        // Hands over mMySectionList itself rather than a copy, so the popup always shows the live
        // selection.
        mPopupRecyclerViewAdapter.setNewData(mMySectionList);
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mPopupRecyclerViewAdapter);
    }

    /**
     * Removes the tapped person from the selection and from the contacts list, then flips the
     * check state of the matching search row and redraws only that row. When the last entry goes,
     * the popup is toggled closed.
     */
    private void popupListItemAction(BaseViewHolder helper) {
        StaffSection staffSection = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());
        mMySectionList.remove(staffSection);
        // Walks backwards so that removing index i leaves the indexes still to be visited
        // unchanged. A null list starts at -1 and skips the loop.
        for (int i = contactStaffBeans == null ? -1 : contactStaffBeans.size() - 1; i >= 0; i--) {
            if (contactStaffBeans.get(i).getId() == staffSection.getStaff().getId()) {
                contactStaffBeans.remove(i);
            }
        }
        mPopupRecyclerViewAdapter.notifyDataSetChanged();
        int pos = -1;
        for (int i = 0; i < httpStaffsBeans.size(); i++) {
            // Matches on cloudId and keeps the last match, so only one search row is updated.
            if(staffSection.staffsBean.getCloudId().equals( httpStaffsBeans.get(i).getCloudId())){
                pos= i;
            }
        }
        if(-1!=pos){
            httpStaffsBeans.get(pos).setChecked(!httpStaffsBeans.get(pos).isChecked());
            myAdapter.notifyItemChanged(pos);
        }
        updateBottomCount();
        if (mPopupRecyclerViewAdapter.getData().size() == 0){
            showBottomRecyclerView();
        }
    }

    /**
     * Shows the selection size and hides the up arrow when nothing is selected.
     */
    private void updateBottomCount() {
        int count = mMySectionList.size();
        mSelectedCountTv.setText("已选联系人：" + count);
        if (count < 1) {
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns true when every char passes Character.isDigit, which also accepts non-ASCII digits;
     * an empty string returns true.
     */
    private boolean isNumericZidai(String str){
        for(int i=0;i<str.length();i++){
            if(!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }


    /**
     * Current search results; this list is MySearchAdapter's data.
     */
    private List<ContactStaffBean> httpStaffsBeans = new ArrayList<>();
    /**
     * Contacts passed in by the caller. They cannot be toggled in the results and are returned
     * unchanged unless removed through the popup.
     */
    private ArrayList<ContactStaffBean> contactStaffBeans = new ArrayList<>();

    /**
     * Sends an all-digit query as phone with name null, and anything else as name with phone null,
     * together with the organisation stored under "current_orga" and the page number.
     */
    private void getData(int page,String param) {
        this.queryKey = param;
        String phone = null;
        String name = null;
        if(isNumericZidai(param)){
            phone = param;
        }else{
            name = param;
        }
        HttpCall.getGalaxyApiService().searchStaff(name,phone, dao.getSafe("current_orga"),page,mServiceLineCode)
                .compose(RxObservableUtils.<HttpResultNew<List<ContactStaffBean>>>applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<ContactStaffBean>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<ContactStaffBean>> contactsInfoHttpResult) {
                        // Drops stale replies. For example, if "ab" is sent and the user then
                        // types "abc", the "ab" reply arrives with queryKey "abc" and is ignored.
                        // A page-2 reply that arrives after a new query has reset page to 1 is
                        // ignored too.
                        if (!TextUtils.equals(param, queryKey) || page != SearchContactActivity.this.page) {
                            return;
                        }
                        showData(contactsInfoHttpResult.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Page 1 replaces the results and later pages append. A null or empty page ends load-more;
     * otherwise the load is marked complete.
     */
    public void showData(List<ContactStaffBean> data) {

        if (page == 1) {
            httpStaffsBeans.clear();
        }
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);

        if (data == null || data.size() == 0) {
            //全部加载完
            myAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            //成功获取更多数据
            httpStaffsBeans.addAll(data);
            myAdapter.getLoadMoreModule().loadMoreComplete();

        }
        //加载后根据已选列表设置选中状态
        for (ContactStaffBean contactStaffBean:httpStaffsBeans) {
            for (StaffSection staffSection:mMySectionList){
                if (staffSection.getStaff().getId()==contactStaffBean.getId()){
                    contactStaffBean.setChecked(true);
                    break;
                }
            }
        }

        myAdapter.notifyDataSetChanged();
        // Shows the shared empty layout only when no rows remain after this page.
        if (httpStaffsBeans.size() == 0) {
            myAdapter.setEmptyView(R.layout.recycler_common_empty_layout);
        } else {
            myAdapter.removeEmptyView();
        }

    }


    /**
     * Implementing LoadMoreModule is what lets getLoadMoreModule() supply paging for this adapter.
     */
    public class MySearchAdapter extends BaseQuickAdapter<ContactStaffBean, BaseViewHolder> implements LoadMoreModule {

        public MySearchAdapter(List<ContactStaffBean> data) {
            super(R.layout.search_staff_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactStaffBean item) {


            helper.setText(R.id.tv_name, item.getFullname());
            helper.setText(R.id.tv_phone, item.getMobile());

            // With no avatar, the pending Glide request on the recycled view is cleared first, so
            // a late image cannot overwrite the drawn one. The view then shows a text bitmap built
            // from the last pinyin character and the full name.
            if (TextUtils.isEmpty(item.getAvatarUrl())) {
                Glide.with(SearchContactActivity.this.getApplicationContext()).clear(helper.<CircleImageView>getView(R.id.iv_head_img));
                ((CircleImageView) helper.getView(R.id.iv_head_img)).setImageBitmap(BitMapUtil.drawTextBitmap(item.getPinyin().charAt(item.getPinyin()
                        .length() - 1), item.getFullname()));
            } else {

                Glide.with(SearchContactActivity.this.getApplicationContext())
                        .asBitmap()
                        .load(item.getAvatarUrl())
                        .placeholder(R.drawable.def_icon)
                        .into((CircleImageView) helper.getView(R.id.iv_head_img));
            }
            // Swaps the check icon to match the row's checked flag, which the click handler and
            // showData keep in step with the selection.
            if (item.isChecked()) {

                helper.setImageDrawable(R.id.checkedImg,
                        AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
            } else {
                helper.setImageDrawable(R.id.checkedImg,
                        AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
            }

        }


    }


}
