/*
 * Shows one department's step-count detail: the department's name and like state, a seven-day step
 * chart, today's steps, participation figures and a ranked staff list. onCreate binds views,
 * builds the list and toolbar, fills the header from the bean in the launching intent, then fires
 * three separate requests whose results arrive on the main thread and each update their own views.
 * The bean is shared state: the department like toggle changes it, and onBack hands it back to the
 * caller. The staff list is one ArrayList shared with the adapter; the ranking request fills it,
 * and row likes and results from the personal detail screen update it in place.
 */
package com.norronex.activity.stepcount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.SportLineChart;
import com.norronex.http.response.DeptStaffResult;
import com.norronex.http.response.NotJoinResult;
import com.norronex.http.response.OrgaStepResult;
import com.norronex.http.response.RankingListBean;
import com.norronex.http.response.RateInfoResult;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.param.OrgaLikeOrNot;
import com.norronex.retrofit.param.PersonLikeOrNot;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.util.DensityUtil;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class StepCountOrgaDetailActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.head_layout)
    ConstraintLayout headLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.plc)
    SportLineChart plc;
    @BindView(R.id.like_img)
    ImageView like_img;
    @BindView(R.id.invite_join)
    TextView inviteJoin;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.tips_no_join)
    TextView tipsNoJoin;
    @BindView(R.id.tips_today)
    TextView tipsToday;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;
    private MenuItem menuItem;
    /**
     * Created in initViews over dataBeanList, so changes to that list only need a notify call to
     * show.
     */
    StepCountOrgaDetailAdapter myAdapter;
    /**
     * Department read from the "data" extra; every request is keyed on its dept code and service
     * line code, and like toggles change it in place.
     */
    private OrgaStepResult.RankingListBean rankingListBean;
    /**
     * Backing list of the adapter; the ranking request appends to it, and rows are replaced or
     * changed by position.
     */
    private List<RankingListBean> dataBeanList = new ArrayList<>();

    /**
     * Row last opened in the personal detail screen, so the returned bean can replace it; -1 until
     * a row is clicked.
     */
    private int clickIndex = -1;
    /**
     * Cached from the not-joined request so the invite screen gets the count without asking again.
     */
    private int notJoinCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_count_orga_detail);
        ButterKnife.bind(this);
        // Must come before initViews and the requests below, which all read this bean.
        rankingListBean = getIntent().getParcelableExtra("data");
        initViews();
        updateOrgaMess(rankingListBean);
        getNotJoinCount();
        getJoinRate();
        getDeptRank();
    }


    /**
     * Returns the possibly changed department bean with RESULT_OK, so the caller can show the
     * updated like count and state.
     */
    @Override
    public void onBack(View v) {
        Intent intent = new Intent();
        intent.putExtra("data", rankingListBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Loads the department's step history and staff ranking for the current user, then fills the
     * chart, today's steps, the list and the header cover.
     */
    @SuppressLint("DefaultLocale")
    public void getDeptRank() {
        HttpCall.getGalaxyApiService().getDeptRank(rankingListBean.getDeptCode(), rankingListBean.getServiceLineCode(), dao.getStaffMe().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ThirdObserver<DeptStaffResult>(mContext, false) {
                    @Override
                    public void onSuccess(final DeptStaffResult result) {
                        // The chart always gets seven slots; history entry i fills slot i, so with
                        // four entries slots 4 to 6 keep null dates and zero steps.
                        final String[] date = new String[7];
                        final int[] data = new int[7];
                        for (int i = 0; i < result.getHistoryList().size(); i++) {
                            date[i] = TimeUtil.get(result.getHistoryList().get(i).getTime(), "MM.dd");
                            data[i] = result.getHistoryList().get(i).getStepNumber();
                        }
                        // Today's steps are taken from the last history entry, so the list is read
                        // as oldest first.
                        tipsToday.setText("今日步数：" + result.getHistoryList().get(result.getHistoryList().size() - 1).getStepNumber());
                        plc.setData(data, date);
                        // Appends rather than replaces, so each call adds the returned rows after
                        // any already shown.
                        dataBeanList.addAll(result.getRankingList());
                        myAdapter.notifyDataSetChanged();
                        // The cover is loaded as a bitmap and set as the header background, not
                        // into an ImageView.
                        Glide.with(mContext).asBitmap().load(result.getCover()).into(new SimpleTarget<Bitmap>() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                headLayout.setBackgroundDrawable(new BitmapDrawable(resource));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }


    /**
     * Fetches how many staff have not joined; the count goes into the tip text and is kept for the
     * invite screen.
     */
    public void getNotJoinCount() {
        HttpCall.getGalaxyApiService().getNotJoinCount(rankingListBean.getDeptCode(), rankingListBean.getServiceLineCode(), dao.getStaffMe().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ThirdObserver<NotJoinResult>(mContext, false) {
                    @Override
                    public void onSuccess(final NotJoinResult result) {
                        tipsNoJoin.setText(String.format(getString(R.string.orga_sport_no_join), result.getNotJoinCount()));
                        notJoinCount = result.getNotJoinCount();
                        // The invite row is hidden when no one is left to invite or the server
                        // reports the user is not in this department; it is never shown again
                        // here.
                        if (result.getNotJoinCount() == 0 || result.getInDept() == 0) {
                            inviteLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });

    }


    /**
     * Fills the participation tip with the department's staff count and rate, formatted by the
     * orga_rank_rate string.
     */
    public void getJoinRate() {
        HttpCall.getGalaxyApiService().getJoinRate(rankingListBean.getDeptCode(), rankingListBean.getServiceLineCode()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ThirdObserver<RateInfoResult>(mContext, false) {
                    @Override
                    public void onSuccess(final RateInfoResult result) {
                        tips.setText(String.format(getString(R.string.orga_rank_rate), result.getDeptStaffCount(), result.getDeptStaffRate()));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }


    /**
     * Fills the header from a bean: name, like count, and a red icon only when myLike is 1, grey
     * for any other value.
     */
    private void updateOrgaMess(OrgaStepResult.RankingListBean rankingListBean) {
        ((TextView) findViewById(R.id.person_name)).setText(rankingListBean.getDeptName());
        ((TextView) findViewById(R.id.likeNum)).setText("" + rankingListBean.getLikes());
        ImageView likeImg = findViewById(R.id.like_img);
        if (rankingListBean.getMyLike() == 1) {
            likeImg.setBackgroundResource(R.drawable.like_red);
        } else {
            likeImg.setBackgroundResource(R.drawable.like_grey);
        }
    }


    /**
     * Toggles the current user's like on the department; the action is "unlike" when myLike is 1,
     * otherwise "like".
     */
    private void likeOrNot() {
        HttpCall.getGalaxyApiService().likeOrgaOrNo(rankingListBean.getMyLike() == 1 ? "unlike" : "like",
                new OrgaLikeOrNot(dao.getStaffMe().getId(), rankingListBean.getDeptCode(),
                        rankingListBean.getServiceLineCode())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<EasyResult>(mContext, false) {
            @Override
            public void onSuccess(EasyResult result) {
                // Local state changes only after the server succeeds: myLike is flipped first,
                // because the count update below reads the new value.
                StepCountOrgaDetailActivity.this.rankingListBean.setMyLike(StepCountOrgaDetailActivity.this.rankingListBean.getMyLike() == 1 ? 0 : 1);
                // With myLike 0 and 5 likes, success makes myLike 1 and likes 6; from myLike 1 and
                // 6 likes it goes back to 0 and 5.
                StepCountOrgaDetailActivity.this.rankingListBean.setLikes(StepCountOrgaDetailActivity.this.rankingListBean.getMyLike() == 1 ?
                        StepCountOrgaDetailActivity.this.rankingListBean.getLikes() + 1 : StepCountOrgaDetailActivity.this.rankingListBean.getLikes() - 1);
                updateOrgaMess(StepCountOrgaDetailActivity.this.rankingListBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }


    /**
     * Same toggle as for the department, but for the staff row at the given list position, sent
     * with the current organization.
     */
    private void likeOrNot(final int position) {
        final RankingListBean dataBean = dataBeanList.get(position);
        HttpCall.getGalaxyApiService().likeOrNo(dataBean.getMyLike() == 1 ? "unlike" : "like",
                new PersonLikeOrNot(dataBean.getStaffId(), dao.getStaffMe().getId(), dao.getSafe("current_orga"))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<EasyResult>(mContext, false) {
            @Override
            public void onSuccess(EasyResult result) {
                // dataBean is the object at this position, so flipping here changes what the next
                // line reads: myLike goes to 1 and likes rise by one, or to 0 and fall by one.
                dataBeanList.get(position).setMyLike(dataBean.getMyLike() == 1 ? 0 : 1);
                dataBeanList.get(position).setLikes(dataBean.getMyLike() == 1 ? dataBean.getLikes() + 1 : dataBean.getLikes() - 1);
                myAdapter.notifyItemChanged(position);
                /**
                 * 当有个人点赞之后，发送广播更新点赞数
                 */
                Intent intent = new Intent();
                // Other screens listening locally for this action can refresh the count for this
                // staffId.
                intent.setAction("INTENT_FILTER_REFRESH_LIKE");
                intent.putExtra("staffId", dataBean.getStaffId());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);

            }
        });
    }


    /**
     * Request 1005 is the personal detail screen opened from a row; its returned bean replaces
     * that row so like changes made there show here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            RankingListBean dataBean = data.getParcelableExtra("data");
            dataBeanList.set(clickIndex, dataBean);
            myAdapter.notifyItemChanged(clickIndex);
        }
    }

    /**
     * Sets up the staff list, the toolbar and header, and the click handlers; the list and adapter
     * must exist before getDeptRank adds rows.
     */
    private void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new
                HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(2)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        // The adapter gets the same list instance, which it also uses to work out each row's rank.
        myAdapter = new StepCountOrgaDetailAdapter(dataBeanList);
        mRecyclerView.setAdapter(myAdapter);
        // Taps on a row's like area go to the child listener and toggle the like; taps elsewhere
        // on the row open the personal detail.
        myAdapter.addChildClickViewIds(R.id.person_like_layout);
        myAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> likeOrNot(i));
        myAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            RankingListBean dataBean = dataBeanList.get(i);
            Intent intent = new Intent(mContext, StepCountPrivateDetailActivity.class);
            intent.putExtra("data", dataBean);
            startActivityForResult(intent, 1005);
            // Set before the result can arrive, since onActivityResult runs only after the detail
            // screen closes.
            clickIndex = i;
        });
        // A preload distance is set for the load-more module, though no load-more listener is
        // registered here.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        //开启动画
        myAdapter.setAnimationEnable(true);
        //列表项渐显动画
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
        // Sizes the arrow to 22 dp square with its top at -5 px, which moves it slightly up beside
        // the invite text.
        drawable.setBounds(0, -5, DensityUtil.dip2px(22), DensityUtil.dip2px(22));
        inviteJoin.setCompoundDrawables(null, null, drawable, null);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.img_topbar_back_normal);
        toolbar.setTitleTextColor(getResources().getColor(R.color.greyishBrown));

        collapsingToolbarLayout.setTitle(" ");
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.greyishBrown));

        like_img.setOnClickListener(view -> likeOrNot());

        inviteJoin.setOnClickListener(view -> {
            Intent intent = new Intent(StepCountOrgaDetailActivity.this, InviteListActivity.class);
            intent.putExtra("data", rankingListBean);
            intent.putExtra("unjoin", notJoinCount);
            startActivity(intent);
        });

        // Swaps toolbar icons as the header collapses: dark icons when fully collapsed, white ones
        // otherwise.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            //AppBarLayout 的总滚动范围
            int scrollRange = -1;
            boolean isShow = true;

            @SuppressLint("NewApi")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first offset callback, and reused.
                if (scrollRange == -1) {
                    //获取总滚动范围
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) down to minus the range, so the sum is 0
                // only when fully collapsed; with range 300, offset -300 gives 0.
                if (scrollRange + verticalOffset == 0) {
                    //完全折叠时使用深色图标
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = true;
                    toolbar.setNavigationIcon(R.mipmap.img_topbar_back_normal);
                    // menuItem is set only in onCreateOptionsMenu, so it may still be null when
                    // the first offset arrives.
                    if (menuItem != null) {
                        menuItem.setIcon(R.drawable.ic_more_horiz);
                    }
                } else if (isShow) {
                    //展开时使用白色图标
                    toolbar.setNavigationIcon(R.drawable.arrow_back_white);
                    if (menuItem != null) {
                        menuItem.setIcon(R.drawable.ic_more_horiz_white);
                    }
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Keeps the settings item so the offset listener can change its icon when the header collapses
     * or expands.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_step_count_more, menu);
        menuItem = menu.findItem(R.id.sport_set);
        return true;
    }

    /**
     * The settings item opens the step settings screen; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sport_set) {
            startActivity(new Intent(mContext, StepSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
