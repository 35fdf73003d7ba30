/*
 * Shows one level of a paged knowledge-library folder tree and lets the user go down into folders,
 * back up to the parent, or jump to any ancestor through a clickable breadcrumb header. Each level
 * runs as a fresh instance of this activity. The position in the tree travels in the extras as
 * parallel stacks of folder ids, space ids, titles and breadcrumb strings. Each move within the
 * tree starts a new instance with updated stacks and finishes the current one. onCreate rebuilds
 * the stacks in dealDeptCode and dealNavigationName, builds the list and header, then requests
 * page one; tapping a non-folder item stores a recently viewed record and opens a file preview.
 */
package com.norronex.activity.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.knowledge.adapter.SelectKnowledgeAdapter;
import com.norronex.activity.knowledge.model.RecentlyViewedBean;
import com.norronex.activity.knowledge.model.SelectKnowledgeBean;
import com.norronex.activity.knowledge.model.SelectKnowledgeItem;
import com.norronex.commonview.NoLineClickSpan;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.RecentlyViewedBeanDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.newregister.PositionPair;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.GalaxyHostStr;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectKnowledgeActivity extends BaseActivity {
    /**
     * Page size sent with each query; a page that returns fewer records than this ends load-more
     * paging.
     */
    private static final int SIZE = 30;
    private TextView mNavigationHeaderLl;
    private SharedPreferenceDao shareDao;
    private RecyclerView mRecyclerView;
    private SelectKnowledgeAdapter mAdapter;
    private String mServiceLineCode = "";
    private String mServiceLineName = "";
    /**
     * Set from the top of mDepartmentCodeList in dealDeptCode, so it is "0" on the root level
     * where only the seed entry exists.
     */
    private String mCurrentDepartmentCode = "0";
    /**
     * Ids of the folders opened so far, with "0" at the bottom; its size decides header
     * visibility, what back does and how many entries returnPages pops.
     */
    private Stack<String> mDepartmentCodeList = new Stack<>();
    /**
     * One full breadcrumb string per level, each being the previous string plus the separator plus
     * the folder name; the top entry becomes mShowNavigationStr.
     */
    private Stack<String> mDepartmentNameNavigationList = new Stack<>();
    /**
     * mSpaceIdList, mParentIdList and mKnowledgeTitleList are pushed and popped together, and each
     * gets a "0" at the bottom when the extras bring no list.
     */
    private Stack<String> mSpaceIdList = new Stack<>();          //知识空间id栈
    private Stack<String> mParentIdList = new Stack<>();         //父id栈
    /**
     * Breadcrumb text shown in the header; makeSeparatorText splits it on mSeparatorStr to find
     * the clickable segments.
     */
    private String mShowNavigationStr = "";
    private String mSeparatorStr = " ＞ ";
    private List<SelectKnowledgeItem> mList = new ArrayList<>();
    private int staffId;
    public String enterpriseCode;
    /**
     * Next page number to request; reset to 1 on refresh and advanced after each successful load.
     */
    private int mCurrent = 1;
    private TextView mtvTitle;
    private ImageView imSearch;
    private String mTitle;
    private Stack<String> mKnowledgeTitleList = new Stack<>();
    /**
     * Read once in dealDeptCode and passed unchanged to every page query of this level.
     */
    private int knowledgeSpaceId,parentId;
    private SwipeRefreshLayout mRefreshLayout;
    private RecentlyViewedBeanDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        setContentView(R.layout.activity_select_knowledge);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        initView();
        initData();
        initListner();
    }


    /**
     * Runs after initView so the views exist. Without a stored staff profile it returns before
     * reading the extras, so no adapter is attached and nothing is loaded. dealDeptCode must run
     * before dealNavigationName, because the latter uses mServiceLineName set by the former.
     */
    private void initData() {

        //获得单例模式下的dao对象
        dao = AppInstance.getInstance().getDaoSession().getRecentlyViewedBeanDao();
        shareDao = SharedPreferenceDao.getInstance(getApplicationContext());
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
        MeResult staffMe = shareDao.getStaffMe();

        if (staffMe == null) {
            return;
        }
        staffId = staffMe.getId();
        Bundle all = getIntent().getExtras();
        dealDeptCode(all);
        dealNavigationName(all);

        initIndexView();
        setMultibleText();
        // The first page uses parentId and knowledgeSpaceId from the extras, which read as 0 when
        // the activity is opened without them.
        loadData(parentId,knowledgeSpaceId,mCurrent,SIZE);

    }

    /**
     * 获取层级目录数据
     * @param parentId
     * @param knowledgeSpaceId
     */
    private void loadData(int parentId,int knowledgeSpaceId,int page,int size) {
        // Fetches one page on the io scheduler and handles the result on the main thread. mCurrent
        // is read inside the callback, so page 1 replaces both mList and the adapter data while
        // later pages append to both. mList has to mirror the adapter because item clicks index
        // into it.
        HttpCall.getGalaxyApiService().knowledgeLibQuery(parentId,knowledgeSpaceId,page,size)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<SelectKnowledgeBean>() {
                    @Override
                    public void onSuccess(SelectKnowledgeBean selectKnowledgeBean) {
                        List<SelectKnowledgeItem> list = selectKnowledgeBean.records;
                        mRefreshLayout.setRefreshing(false);
                        if (mCurrent == 1){
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.setNewData(list);
                        }else {
                            mList.addAll(list);
                            mAdapter.addData(list);
                        }
                        // Example: a full page of 30 on page 1 moves mCurrent to 2 and leaves
                        // load-more open; a later page of 12 calls loadMoreEnd, so no further page
                        // is requested.
                        mCurrent++;
                        if (list.size() < SIZE){
                            mAdapter.loadMoreEnd();
                        }else {
                            mAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mRefreshLayout.setRefreshing(false);
                        // A failed page also stops load-more; pull to refresh resets mCurrent and
                        // tries again.
                        mAdapter.loadMoreEnd();
                    }
                });

    }

    /**
     * Wires refresh, item clicks and load-more to loadData with this level's parentId and
     * knowledgeSpaceId.
     */
    private void initIndexView() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        mRefreshLayout.setOnRefreshListener(() -> {
            mRefreshLayout.setRefreshing(true);
            mCurrent = 1;
            loadData(parentId,knowledgeSpaceId,mCurrent,SIZE);
        });
        // The spinner is switched on in a posted call so it runs after layout; the first loadData
        // callback switches it off.
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
        mAdapter = new SelectKnowledgeAdapter(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SelectKnowledgeItem knowledgeItem = mList.get(position);
            // Items with iconFlag 6 open the next level; any other value is handled as a file to
            // preview.
            if (knowledgeItem.iconFlag == 6){
                disposeSelectData(knowledgeItem, position);
            }else {
                saveLocalRecord(knowledgeItem); //保存浏览记录
                gotoWebWithoutBar1(knowledgeItem);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            loadData(parentId,knowledgeSpaceId,mCurrent,SIZE);
        });
        setEmptyView(mAdapter);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens a WebViewActivity with its title bar shown; this activity is not finished, so leaving
     * the preview returns to the same level.
     */
    protected void gotoWebWithoutBar1(SelectKnowledgeItem selectKnowledgeItem) {
        String url; //文件预览地址
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("titleVisible",true);
        // The address is the Galaxy host plus the preview path with the item id as the query
        // value, e.g. id 42 gives host + "mobile/previewFile?id=42".
        url = HttpApiConfig.getHost(GalaxyHostStr.class) + "mobile/previewFile?id=" + selectKnowledgeItem.id;
        intent.putExtra("url", url);
        startActivity(intent);
    }

    //保存点击浏览记录
    private void saveLocalRecord(SelectKnowledgeItem knowledgeItem) {
        // Reads the staff profile again rather than using the staffId field; without a profile
        // nothing is saved.
        MeResult staffMe = shareDao.getStaffMe();

        if (staffMe == null) {
            return;
        }

        int staffId = staffMe.getId();
        RecentlyViewedBean recentlyViewedBean = new RecentlyViewedBean();
        recentlyViewedBean.setIds(knowledgeItem.id);
        recentlyViewedBean.setStaffID(staffId);
        recentlyViewedBean.setIconFlag(knowledgeItem.iconFlag);
        recentlyViewedBean.setCreateTime(knowledgeItem.createTime);
        recentlyViewedBean.setName(knowledgeItem.name);
        recentlyViewedBean.setUpdateTime(knowledgeItem.updateTime);
        recentlyViewedBean.setUpdateTimeTs(knowledgeItem.updateTimeTs);
        recentlyViewedBean.setFileUrl(knowledgeItem.fileUrl);
        recentlyViewedBean.setPreviewUrl(knowledgeItem.previewUrl);
        recentlyViewedBean.setViewedTime(System.currentTimeMillis());
        // insertOrReplace overwrites a stored row with the same key instead of failing, and
        // viewedTime takes the current time on each click.
        dao.insertOrReplace(recentlyViewedBean);
    }

    private void disposeSelectData(SelectKnowledgeItem data, int position) {
        gotoNextDepartment(data, position);
    }


    /**
     * 去到下一部门
     *
     * @param data        点击的部门数据
     * @param i           点击的位置
     */
    private void gotoNextDepartment(SelectKnowledgeItem data, int i) {
        // Builds the extras for the child level: the tapped folder's id becomes the child's
        // parentId, its knowledgeSpaceId is carried over, and each stack grows by one entry.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putInt("knowledgeSpaceId", data.knowledgeSpaceId);
            bundle.putInt("parentId", data.id);
            bundle.putString("knowledgeTitle", data.name);
            // The id is pushed only if not already on the stack, whereas the other stacks are
            // always pushed.
            if (!mDepartmentCodeList.contains(data.id + "")) {
                mDepartmentCodeList.push(data.id + "");
            }

            mSpaceIdList.push(data.knowledgeSpaceId+"");
            mParentIdList.push(data.id+"");
            mKnowledgeTitleList.push(data.name);

            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("knowledge_spaceid_list", mSpaceIdList);
            bundle.putSerializable("knowledge_parent_list", mParentIdList);
            bundle.putSerializable("knowledge_title_list", mKnowledgeTitleList);
            // Example: with mShowNavigationStr "A ＞ B" and a tapped folder named C, the pushed
            // string is "A ＞ B ＞ C", which the child shows as its header.
            mDepartmentNameNavigationList.push(mShowNavigationStr + mSeparatorStr + mList.get(i).name);
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            // This instance is finished, so the child replaces it and going back is handled by
            // onBackPressed rebuilding the parent level.
            readyGoThenKillNext(SelectKnowledgeActivity.class, bundle);//带有动画
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置多个点击事件及颜色
     */
    private void setMultibleText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        //设置导航抬头显示
        spannableStringBuilder.append(mShowNavigationStr);
        //解析层级部门
        makeSeparatorText(mShowNavigationStr, spannableStringBuilder);
        //设置事件
        mNavigationHeaderLl.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is what lets the click spans set in makeSeparatorText receive taps.
        mNavigationHeaderLl.setText(spannableStringBuilder);
    }

    /**
     * Finds the separator offsets and turns them into inclusive start and end pairs, one per
     * segment. Each segment then gets a colour, and every segment except the one ending the text
     * gets a click span that calls returnPages with its index.
     */
    private void makeSeparatorText(String sourceString, SpannableStringBuilder spannableStringBuilder) {
        // 计算分隔符在字符串中出现的位置
        List<Integer> indexList = new ArrayList<>();
        Log.e("wft ", mSeparatorStr + "在字符串," + sourceString + "中出现的位置分别为：");
        // indexOf with a negative start searches from 0, so the scan begins at the first
        // separator; setting i to the found index and the loop's i++ moves past it. Example: "A ＞
        // B ＞ C" gives [1, 5], while a string with no separator gives the single entry -1.
        for (int i = -1; i <= sourceString.lastIndexOf(mSeparatorStr); i++) {
            int lastIndex = sourceString.indexOf(mSeparatorStr, i);
            Log.e("wft ", "位置" + lastIndex);
            indexList.add(lastIndex);
            i = lastIndex;
        }
        //计算每个需要被点击的对象对应的起始位置
        final List<PositionPair> positionPairs = new ArrayList<>();
        // Pairs are inclusive. For [1, 5] and length 9, index 0 gives (0,0), index 1 gives (4,4)
        // after skipping the three separator characters, and index 2 gives (8,8), ending at the
        // end of the text.
        for (int i = 0; i < indexList.size() + 1; i++) {
            int startPosition;
            int endPosition;
            if (i > 0) {
                startPosition = indexList.get(i - 1) < 0 ? 0 : indexList.get(i - 1) + mSeparatorStr.length();
                endPosition = i < indexList.size() ? indexList.get(i) : sourceString.length();
                endPosition--;
                positionPairs.add(new PositionPair(startPosition, endPosition));
            } else {
                startPosition = 0;
                // With the -1 entry from a string without separators the first pair is skipped,
                // and the next pass yields (0, length-1), which covers the whole text.
                endPosition = indexList.get(i) - 1;
                if (endPosition < 0) {
                    continue;
                }
                positionPairs.add(new PositionPair(startPosition, endPosition));
            }
        }
        Log.e("wft 位置对", positionPairs.toString());
        // split yields one part per pair in the same order, so positionPairs.get(i) is the range
        // of split[i].
        String[] split = sourceString.split(mSeparatorStr);
        for (int i = 0; i < split.length; i++) {
            int finalI = i;
            NoLineClickSpan span1 = new NoLineClickSpan(split[i]) {
                @Override
                public void onClick(View widget) {
                    returnPages(finalI);
                }
            };
            // The segment ending at the end of the text is the current level, so it gets no click
            // span and uses the hint colour, while earlier segments use p5.
            if (positionPairs.get(i).endPosition + 1 != sourceString.length()) {
                spannableStringBuilder.setSpan(span1, positionPairs.get(i).startPosition, positionPairs.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ForegroundColorSpan span;
            if (positionPairs.get(i).endPosition + 1 == sourceString.length()) {
                span = new ForegroundColorSpan(getResources().getColor(R.color.search_view_hint_color));
            } else {
                span = new ForegroundColorSpan(getResources().getColor(R.color.p5));
            }

            // Skips the colour span for an empty range, such as the (0,-1) pair an empty
            // breadcrumb produces.
            if (positionPairs.get(i).startPosition < positionPairs.get(i).endPosition + 1) {
                spannableStringBuilder.setSpan(span, positionPairs.get(i).startPosition, positionPairs.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Jumps back to the ancestor whose breadcrumb segment was tapped. Example: with department
     * codes ["0","12","34"], tapping segment 0 pops two entries from every stack and restarts on
     * the root, tapping segment 1 pops one, and a difference of zero or less does nothing.
     */
    private void returnPages(int finalI) {
        //一个安全值校验 取两个值的差值 然后用1作为循环体 依次把对应的codelist countlist namelist进行出栈操作
        //然后使用最后mDepartmentCodeList的角标进行bundle.putString操作
        int sameLevelValue = mDepartmentCodeList.size() - 1 - finalI;
        //会存在奇怪的数据 只要这个差大于0才有意义和值
        if (sameLevelValue > 0) {
            //依次栈弹出元素
            for (int i = 0; i < sameLevelValue; i++) {
                mDepartmentCodeList.pop();
                mDepartmentNameNavigationList.pop();
                mSpaceIdList.pop();
                mParentIdList.pop();
                mKnowledgeTitleList.pop();
            }
            //获取数据刷新界面
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            // After popping, the stack tops describe the target level and become its parentId,
            // knowledgeSpaceId and title.
            bundle.putString("department_code", mDepartmentCodeList.peek());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            // Ids are kept as strings on the stacks and parsed back to int here.
            bundle.putInt("knowledgeSpaceId", Integer.valueOf(mSpaceIdList.peek())); //传入当前页面的知识空间id
            bundle.putInt("parentId", Integer.valueOf(mParentIdList.peek()));        //传入当前页面的父id
            bundle.putString("knowledgeTitle", mKnowledgeTitleList.peek());                //传入当前页面的标题
            bundle.putSerializable("knowledge_spaceid_list", mSpaceIdList);
            bundle.putSerializable("knowledge_parent_list", mParentIdList);
            bundle.putSerializable("knowledge_title_list", mKnowledgeTitleList);
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            readyGoThenKill(SelectKnowledgeActivity.class, bundle);
        }
    }

    /**
     * Starts the given activity with the extras and finishes this one, using the default
     * transition.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    //带有切换动画
    protected void readyGoThenKillNext(Class<?> clazz, Bundle bundle) {

        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
        // Called after startActivity and finish so the custom enter and exit animations replace
        // the default ones.
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

    }

    /**
     * Attaches an empty view with its image hidden and a text tip, which the adapter shows when it
     * has no items.
     */
    private void setEmptyView(SelectKnowledgeAdapter catalogLeftAdapter) {
        View view = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.image_empty).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.text_empty_tip)).setText("暂无数据");
        catalogLeftAdapter.setEmptyView(view);
    }

    /**
     * Restores the breadcrumb stack from the extras in order, so the deepest path ends up on top.
     */
    private void dealNavigationName(Bundle all) {
        if (all.getSerializable("department_name_navigation_list") != null) {
            ArrayList<String> serializable = (ArrayList<String>) all.getSerializable("department_name_navigation_list");
            if (serializable != null) {
                for (String temp : serializable) {
                    mDepartmentNameNavigationList.push(temp);
                }
            }
        }

        // On the first level no list was passed, so the service line name alone becomes the root
        // breadcrumb; the contains check keeps it from being added twice on deeper levels.
        if (!mDepartmentNameNavigationList.contains(mServiceLineName)) {
            mDepartmentNameNavigationList.push(mServiceLineName);
        }
        if (mDepartmentNameNavigationList.size() > 0) {
            mShowNavigationStr = mDepartmentNameNavigationList.peek();
        }
        // A department_name extra, when present, overrides the breadcrumb taken from the stack.
        if (all.getString("department_name") != null) {
            mShowNavigationStr = all.getString("department_name");
        }

    }

    /**
     * Reads the tree position and the four stacks from the extras. Each stack is filled in order
     * and seeded with "0" when the extras give none, so no stack is empty after this method.
     */
    private void dealDeptCode(Bundle all) {


        mServiceLineCode = all.getString("service_line_code");
        mServiceLineName = all.getString("service_line_name");
        knowledgeSpaceId = all.getInt("knowledgeSpaceId");
        parentId = all.getInt("parentId");
        mTitle = all.getString("knowledgeTitle");

        mtvTitle.setText(mTitle);

        // 1、首先查看比如直接进进来 那么就给栈接口插入一个0


        if (all.getSerializable("knowledge_title_list") != null) {
            ArrayList<String> serializable = (ArrayList<String>) all.getSerializable("knowledge_title_list");
            if (serializable != null) {
                for (String temp : serializable) {
                    mKnowledgeTitleList.push(temp);
                }
            }
        }

        if (mKnowledgeTitleList.isEmpty()) {
            mKnowledgeTitleList.push("0");
        }

        if (all.getSerializable("department_code_list") != null) {
            ArrayList<String> serializable = (ArrayList<String>) all.getSerializable("department_code_list");
            if (serializable != null) {
                for (String temp : serializable) {
                    mDepartmentCodeList.push(temp);
                }
            }
        }

        if (mDepartmentCodeList.isEmpty()) {
            mDepartmentCodeList.push("0");
        }

        if (all.getSerializable("knowledge_spaceid_list") != null) {
            ArrayList<String> serializable = (ArrayList<String>) all.getSerializable("knowledge_spaceid_list");
            if (serializable != null) {
                for (String temp : serializable) {
                    mSpaceIdList.push(temp);
                }
            }
        }
        if (mSpaceIdList.isEmpty()) {
            mSpaceIdList.push("0");
        }

        if (all.getSerializable("knowledge_parent_list") != null) {
            ArrayList<String> serializable = (ArrayList<String>) all.getSerializable("knowledge_parent_list");
            if (serializable != null) {
                for (String temp : serializable) {
                    mParentIdList.push(temp);
                }
            }
        }
        if (mParentIdList.isEmpty()) {
            mParentIdList.push("0");
        }

        mCurrentDepartmentCode = mDepartmentCodeList.peek();

        // The header is hidden on the root level, where only the "0" entry is on the code stack
        // and there is no ancestor to jump to.
        if (mDepartmentCodeList != null && mDepartmentCodeList.size() < 2) {
            mNavigationHeaderLl.setVisibility(View.GONE);
        } else {
            mNavigationHeaderLl.setVisibility(View.VISIBLE);
        }
    }

    private ImageView mBack;

    private void initListner() {
        // The toolbar back arrow goes through the same onBackPressed logic as the hardware key.
        mBack.setOnClickListener(view -> onBackPressed());

        //搜索
        imSearch.setOnClickListener(view -> Router.getInstance().build("/user/knowledge/search").start());
    }


    /**
     * Must run before initData, which writes to these views.
     */
    private void initView() {
        mBack = findViewById(R.id.back);
        mtvTitle = findViewById(R.id.tvTitle);
        imSearch = findViewById(R.id.im_search);
        mNavigationHeaderLl = findViewById(R.id.navigation_header_tv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
    }


    /**
     * Routes the back key to onBackPressed and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back from a child level restarts this activity on the parent rather than returning to an
     * earlier instance, because each level finished the one before it. Popping one entry from each
     * stack leaves the parent's values on top; at the root only the "0" entry remains and the
     * activity just closes.
     */
    @Override
    public void onBackPressed() {
        //判断可以返回

        if (mDepartmentCodeList.size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putString("department_code", mDepartmentCodeList.pop());
            String spaceid = mSpaceIdList.pop();
            String parentid = mParentIdList.pop();
            String title = mKnowledgeTitleList.pop();
            Log.e("wft ", " spaceid " + spaceid + " parentid " + parentid +" title "+ title);
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("knowledge_spaceid_list", mSpaceIdList);
            bundle.putSerializable("knowledge_parent_list", mParentIdList);
            bundle.putSerializable("knowledge_title_list", mKnowledgeTitleList);
            mDepartmentNameNavigationList.pop();
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            // 遍历传值 取栈顶元素
            for (int i = 0; i < mKnowledgeTitleList.size(); i++) {
                // Each of these loops acts only on its last index, so it stores the element at the
                // top of the stack, the same value peek would return.
                if (i == mKnowledgeTitleList.size() - 1) {
                    bundle.putString("knowledgeTitle", mKnowledgeTitleList.get(i));
                }
            }
            for (int i = 0; i < mSpaceIdList.size(); i++) {
                if (i == mSpaceIdList.size() - 1) {
                    bundle.putInt("knowledgeSpaceId",Integer.valueOf(mSpaceIdList.get(i)));
                }
            }
            for (int i = 0; i < mParentIdList.size(); i++) {
                if (i == mParentIdList.size() - 1) {
                    bundle.putInt("parentId", Integer.valueOf(mParentIdList.get(i)));
                }
            }
            readyGoThenKill(SelectKnowledgeActivity.class, bundle);

        } else {
            finish();
        }

    }


}
