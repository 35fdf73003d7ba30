/*
 * Shows a step-count leaderboard with two tabs, a department ranking and a personal ranking, under
 * a collapsing header. onCreate checks the activity recognition permission, builds the views and
 * tabs, and loads the user's service lines. Picking a service line updates the header total and
 * reloads the department fragment. The joined status is fetched on every resume and saved under
 * KEY_JOIN_SPORT_STATUS in SPDao, and tab switches reread that saved value. The header's
 * visibility therefore follows the last saved status and the selected tab. Taps on the header are
 * forwarded to the fragments, which sit at fixed list positions 0 and 1.
 */
package com.norronex.activity.stepcount;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.commonview.CircleImageView;
import com.norronex.commonview.RoundPickerView;
import com.norronex.component.TabLayoutComponent;
import com.norronex.dao.SPDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.JoinServiceLinesResult;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.GalaxyHostStr;
import com.norronex.util.DensityUtil;
import com.norronex.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission results reach this class through the EasyPermissions callbacks at the end. The bound
 * view fields are set by ButterKnife.bind in onCreate and must not be used before that call.
 */
public class StepCountMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.person_rank)
    TextView personRank;
    @BindView(R.id.head_img)
    CircleImageView personImg;
    @BindView(R.id.person_name)
    TextView personName;
    @BindView(R.id.likeNum)
    TextView likeNum;
    @BindView(R.id.like_img)
    ImageView personLikeImg;
    @BindView(R.id.orga_name)
    TextView orgaName;
    @BindView(R.id.orga_step_total_count)
    TextView orgaStepTotalCount;
    @BindView(R.id.join_sport)
    TextView joinSport;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.head_layout)
    ConstraintLayout headLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.private_head_layout)
    ConstraintLayout personHeadLayout;
    @BindView(R.id.orga_head_layout)
    ConstraintLayout orgaHeadLayout;
    @BindView(R.id.person_like_layout)
    LinearLayout personLikeLayout;
    @BindView(R.id.person_detail)
    RelativeLayout personDetail;
    @BindView(R.id.tips)
    TextView tips;

    /**
     * Fragments by tab position: 0 is StepCountOrgaFragment and 1 is StepCountPrivateFragment. The
     * casts in disposeJoinStatus, changeServiceLine and the header click handlers depend on this
     * order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private TabCommonAdapter tabCommonAdapter;
    private TabLayoutComponent tabLayoutComponent;
    /**
     * Position of the selected tab, set by the tab listener and reused when a network answer
     * redraws the header.
     */
    private int tabIndex = 0;
    /**
     * Null until onCreateOptionsMenu runs, which is why the offset listener checks it before
     * swapping icons.
     */
    private MenuItem menuItem;
    /**
     * Created only when the permission was missing at creation; the result callbacks dismiss it if
     * it exists.
     */
    PermissionTipsDialog permissionTipsDialog;
    /**
     * Service lines of the current user, filled by getServiceLines; its size decides whether
     * tapping the name opens the picker.
     */
    private List<JoinServiceLinesResult> joinServiceLinesResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_count_main);
        ButterKnife.bind(this);
        checkPermission();
        // Fills fragmentList, which the later network callbacks index into.
        initViews();
        getServiceLines();
        postStepCount();
        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_SPORT_PV, "我的-运动");
    }

    @Override
    protected void onResume() {
        // Asking on each resume keeps the header matching the server's current answer whenever the
        // screen returns to the foreground.
        super.onResume();
        // 获取当前是否已参与
        joinSportStatus();
    }

    private void checkPermission() {
        // ACTIVITY_RECOGNITION is a runtime permission only from Android 10, so P and older skip
        // the check.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String[] perms = {Manifest.permission.ACTIVITY_RECOGNITION};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                permissionTipsDialog = new PermissionTipsDialog(mContext, perms, new PermissionTipsDialog.PermissionCallBack() {
                    @Override
                    public void onContinue() {
                        // Request code 10086 is matched again in onPermissionsDenied to repeat the
                        // request.
                        MyPermissionUtils.requestPermissions(StepCountMainActivity.this, 10086, perms);
                    }

                    // Cancel makes no request, and the screen keeps working without the
                    // permission.
                    @Override
                    public void onCancel() {

                    }
                });
                if (permissionTipsDialog != null) {
                    permissionTipsDialog.show();
                }
            }
        }
    }

    /**
     * Not joined: only the join button shows and both headers stay hidden. Joined: tab 0 shows the
     * department header and any other tab shows the personal header. Every call also sends a
     * sport_click analytics event for the current tab, whatever triggered it. An answer that comes
     * after the user has left the screen changes nothing.
     */
    private void disposeJoinStatus(boolean status, int tabIndex) {
        if (isDestroyed()) return;
        if (!status) {
            // 未参与
            joinSport.setVisibility(View.VISIBLE);
            personHeadLayout.setVisibility(View.INVISIBLE);
            orgaHeadLayout.setVisibility(View.INVISIBLE);
        } else {
            // 已参与
            joinSport.setVisibility(View.INVISIBLE);
            if (tabIndex == 0) {
                personHeadLayout.setVisibility(View.INVISIBLE);
                orgaHeadLayout.setVisibility(View.VISIBLE);
            } else {
                personHeadLayout.setVisibility(View.VISIBLE);
                orgaHeadLayout.setVisibility(View.INVISIBLE);
            }
        }

        // The background is set to the same drawable on every call, whichever branch ran above.
        headLayout.setBackgroundResource(R.drawable.step_count_orga_bg);

        // Each branch asks the fragment for that tab to set its back cover, cast by its fixed
        // index.
        if (tabIndex == 0) {
            HashMap<String, String> map = new HashMap();
            map.put("first_module", "部门排行");
            MobclickAgent.onEvent(this, "sport_click", map);
            ((StepCountOrgaFragment) fragmentList.get(0)).setBackCover();
        } else {
            HashMap<String, String> map = new HashMap();
            map.put("first_module", "个人排行");
            MobclickAgent.onEvent(this, "sport_click", map);
            ((StepCountPrivateFragment) fragmentList.get(1)).setBackCover();
        }
    }

    private void joinSportStatus() {
        HttpCall.getGalaxyApiService().joinSportStatus(dao.getStaffMe().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Boolean>(mContext, false) {
                    @Override
                    public void onSuccess(Boolean status) {
                        // The status is saved before the header is redrawn, so later tab switches,
                        // which read the saved value instead of calling the server, agree with
                        // this answer.
                        SPDao.getInstance().saveUserData("KEY_JOIN_SPORT_STATUS", status);
                        disposeJoinStatus(status, tabIndex);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }
                });
    }

    public void switchServiceLines() {
        // Names are listed in the same order as joinServiceLinesResults, so the picker position
        // indexes straight back into that list for both name and code.
        List<String> serviceLinesName = new ArrayList<>();
        for (JoinServiceLinesResult item : joinServiceLinesResults) {
            serviceLinesName.add(item.getServiceLineName());
        }
        RoundPickerView pickView = new RoundPickerView();
        pickView.show(mContext, "选择业务线", serviceLinesName,
                position -> changeServiceLine(joinServiceLinesResults.get(position).getServiceLineName(), joinServiceLinesResults.get(position).getServiceLineCode()));
    }

    private void initViews() {
        // The icon is given 14dp square bounds because setCompoundDrawables uses the bounds
        // already set on each drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_sport_set);
        drawable.setBounds(0, 0, DensityUtil.dip2px(14f), DensityUtil.dip2px(14f));
        tips.setCompoundDrawables(null, null, drawable, null);
        tips.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "常见问题");
            intent.putExtra("titleVisible", true);
            // The page path is appended directly to the host string, so it relies on the host
            // ending with a separator.
            intent.putExtra("url", HttpApiConfig.getHost(GalaxyHostStr.class)+"mobile/sportQa");
            startActivity(intent);
        });

        String timeStr = TimeUtil.getStringDate("yyyy年MM月dd日");
        time.setText(timeStr);
        // Shows the stored organisation name until getServiceLines replaces it with the first
        // service line's name.
        orgaName.setText(dao.getSafe("current_orga_name"));
        orgaName.setOnClickListener((view) -> {
            // The picker opens only with two or more lines; with one line or none, a tap does
            // nothing.
            if (joinServiceLinesResults.size() > 1) {
                switchServiceLines();
            }
        });

        // toolbar
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.img_topbar_back_normal);
        toolbar.setTitleTextColor(getResources().getColor(R.color.greyishBrown));
        toolbar.setTitle("排行榜");
        collapsingToolbarLayout.setTitle("排行榜");
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.greyishBrown));


        // Swaps the toolbar styling when the app bar fully collapses or leaves the collapsed
        // state. With a scroll range of 300, an offset of -300 sums to 0, so the title, the dark
        // back icon and the dark menu icon return. Any other offset, such as -120, switches to the
        // white icons and a blank title. isShow makes that switch happen once until the bar
        // collapses again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback, after layout, and cached; -1 means it
                // has not been read yet.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("排行榜");
                    toolbar.setNavigationIcon(R.mipmap.img_topbar_back_normal);
                    if (menuItem != null) {
                        menuItem.setIcon(R.drawable.ic_more_horiz);
                    }
                    isShow = true;
                } else if (isShow) {
                    toolbar.setNavigationIcon(R.drawable.arrow_back_white);
                    if (menuItem != null) {
                        menuItem.setIcon(R.drawable.ic_more_horiz_white);
                    }

                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        listTitle.add("部门排行");
        listTitle.add("个人排行");

        // Order must match listTitle and the index casts used elsewhere in this class.
        fragmentList.add(StepCountOrgaFragment.newInstance("111"));
        fragmentList.add(StepCountPrivateFragment.newInstance("222"));

        tabCommonAdapter = new TabCommonAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        tabLayoutComponent = new TabLayoutComponent(this, R.id.tabLayout, R.id.viewpager, tabCommonAdapter);
        tabLayoutComponent.setSelectedTabIndicatorHeight(6);
        tabLayoutComponent.setOffscreenPageLimit(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the saved join status, defaulting to false when none has been saved,
                // instead of asking the server.
                boolean joinStatus = SPDao.getInstance().getUserData("KEY_JOIN_SPORT_STATUS", false, Boolean.class);
                tabIndex = tab.getPosition();
                disposeJoinStatus(joinStatus, tabIndex);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Logs the tap to both analytics systems before sending the join request.
        joinSport.setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap();
            map.put("first_module", "参与排行榜");
            MobclickAgent.onEvent(StepCountMainActivity.this, "sport_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SPORT_JOIN_CLICK, "我的-运动-参与排行榜");
            joinSport();
        });

        // Like and detail taps on the personal header are handled by the personal-ranking fragment
        // at index 1.
        personLikeLayout.setOnClickListener((view) -> {
            StepCountPrivateFragment fragment = (StepCountPrivateFragment) fragmentList.get(1);
            fragment.updateHeadLikeSelf();
        });

        personDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StepCountPrivateFragment fragment = (StepCountPrivateFragment) fragmentList.get(1);
                fragment.clickMeDetail();
            }
        });
    }

    private void getServiceLines() {
        // Asks for the service lines of the stored current organisation for this staff member.
        HttpCall.getGalaxyApiService().getservicelines(dao.getSafe("current_orga"), dao.getStaffMe().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<List<JoinServiceLinesResult>>(mContext, true) {
                    @Override
                    public void onSuccess(List<JoinServiceLinesResult> result) {
                        // Appends rather than replaces; this method is called only from onCreate,
                        // so the list is filled once per activity.
                        joinServiceLinesResults.addAll(result);
                        if (!result.isEmpty()) {
                            // The first returned line becomes the initial selection.
                            changeServiceLine(result.get(0).getServiceLineName(), result.get(0).getServiceLineCode());
                        }
                        // With fewer than two lines the name loses its compound drawable, in line
                        // with the click handler that needs more than one.
                        if (joinServiceLinesResults.size() < 2) {
                            orgaName.setCompoundDrawables(null, null, null, null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // The list stays empty on failure, so the drawable is removed here too.
                        orgaName.setCompoundDrawables(null, null, null, null);
                    }
                });
    }

    /**
     * Shows the chosen name, fetches that line's step total, and reloads the department fragment
     * with the line code and 1.
     */
    private void changeServiceLine(String serviceLineName, String serviceLineCode) {
        orgaName.setText(serviceLineName);
        getCurrentOrgaTotal(serviceLineCode);
        StepCountOrgaFragment orgafragment = (StepCountOrgaFragment) fragmentList.get(0);
        orgafragment.getHttpData(serviceLineCode, 1);
    }

    private void getCurrentOrgaTotal(String serviceLineCode) {
        HttpCall.getGalaxyApiService().getCurrentOrgaTotal(serviceLineCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Long>(mContext, true) {
                    @Override
                    public void onSuccess(Long result) {
                        // The total is shown with thousands grouping, for example 1234567 as
                        // 1,234,567.
                        orgaStepTotalCount.setText(addComma(result));
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }
                });
    }

    private String addComma(long total) {
        // Pattern ",###" groups every three digits and shows no decimals, using the default
        // locale's separator: 1234567 gives 1,234,567 and 0 gives 0.
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        return decimalFormat.format(total);
    }

    private void joinSport() {
        Map<String, String> params = new HashMap<>();
        // The numeric staff id is sent as a string.
        params.put("staffId", "" + dao.getStaffMe().getId());
        HttpCall.getGalaxyApiService().joinSport(params, "join")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<EasyResult>(mContext, true) {
                    @Override
                    public void onSuccess(EasyResult progressResult) {
                        // Marks the user as joined locally without asking the server again, then
                        // redraws the header for the current tab.
                        SPDao.getInstance().saveUserData("KEY_JOIN_SPORT_STATUS", true);
                        disposeJoinStatus(true, tabIndex);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_step_count_more, menu);
        // Kept so the offset listener can switch this icon between its dark and white versions.
        menuItem = menu.findItem(R.id.sport_set);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.sport_set) {
            HashMap<String, String> map = new HashMap();
            map.put("first_module", "帮助、更多");
            MobclickAgent.onEvent(this, "sport_click", map);
            // Opens the step settings screen; returning true marks the item as handled.
            startActivity(new Intent(mContext, StepSettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The dialog is null when the permission was already granted at creation.
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If the user chose never to be asked again, only the dialog closes. Otherwise a denial
        // under request code 10086 asks again at once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (permissionTipsDialog != null) {
                permissionTipsDialog.dismiss();
            }
        } else {
            if (requestCode == 10086) {
                MyPermissionUtils.requestPermissions(this, 10086, Manifest.permission.ACTIVITY_RECOGNITION);
            }
        }
    }
}
