/*
 * Shows two fragments in a ViewPager under a sliding tab strip, with a bottom button bar whose
 * buttons change with the selected page. initView styles the toolbar, adds a right text button
 * that routes to "/common/decoration/trip/record" with a DecorationInfoModel, and attaches the
 * fragments and titles to the tabs. initBottomView then inflates the button bar, registers this
 * activity as the click listener for its three buttons, and switches their visibility on page
 * changes. onClick turns each button id into a DecorationBottomButtonEvent posted on the default
 * EventBus.
 */
package com.norronex.activity.common.decoration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norronex.activity.common.decoration.fragment.DecorationPassTripInFragment;
import com.norronex.activity.common.decoration.fragment.DecorationPassTripUnInFragment;
import com.norronex.activity.common.decoration.model.DecorationBottomButtonEvent;
import com.norronex.activity.common.decoration.model.DecorationInfoModel;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.ui.BaseCoordinatorLayoutActivity;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DecorationTripTabActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener {

  @BindView(R.id.trip_tab)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.trip_viewPager)
  ViewPager mViewPager;

  @Override
  protected boolean containRefreshLayout() {
    return false;
  }

  @Override
  protected int getChildContentViewLayoutId() {
    return R.layout.act_decoration_trip_tab;
  }

  @Override
  public CharSequence getTopTitle() {
    return getString(R.string.decoration_trip_tab_title);
  }

  /**
   * The ViewPager is handed to the base class as the view for its loading state.
   */
  @Override
  protected View getLoadingTargetView() {
    return mViewPager;
  }

  @Override
  protected void initViewsAndEvents(Bundle savedInstanceState) {
    initView();
  }

  private void initView() {
    int color = getResources().getColor(com.aldemex.baseui.R.color.white);
    mToolbar.setBackgroundColor(color);
    mCollapsingToolbarLayout.setBackgroundColor(color);
    setRightTextViewButton(R.string.decoration_trip_tab_record, R.color.V4_F1, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The record screen is opened through the router, not an explicit intent, and receives a
        // DecorationInfoModel built from 1 and two empty strings under the key "infoModel".
        Router.getInstance().build("/common/decoration/trip/record")
            .withSerializable("infoModel", new DecorationInfoModel(1, "", ""))
            .start();
      }
    });
    // The fragments list and tabTitle array are paired by index: index 0 is the un-in fragment and
    // title, and index 1 is the in fragment and title.
    ArrayList<Fragment> fragments = new ArrayList<>();
    fragments.add(new DecorationPassTripUnInFragment());
    fragments.add(new DecorationPassTripInFragment());
    String[] tabTitle = new String[]{getResources().getString(R.string.decoration_trip_tab_un_in),
        getResources().getString(R.string.decoration_trip_tab_in)};
    mTabLayout.setViewPager(mViewPager, tabTitle, this, fragments);
    initBottomView();
  }

  private void initBottomView() {
    // The bar is inflated with mContentLayout as parent but not attached, so it gets layout params
    // from that parent and is added later at a chosen position.
    View buttonLayout = LayoutInflater.from(this)
        .inflate(R.layout.layout_pass_car_bottom, mContentLayout, false);
    QMUIRoundButton unInButton = buttonLayout.findViewById(R.id.pass_create_in);
    unInButton.setOnClickListener(this);
    QMUIRoundButton inConnectButton = buttonLayout.findViewById(R.id.pass_connect_phone);
    inConnectButton.setOnClickListener(this);
    QMUIRoundButton inSignButton = buttonLayout.findViewById(R.id.pass_connect_live);
    inSignButton.setOnClickListener(this);
    // Visibility changes only when a page is selected, so until the first page change the buttons
    // keep the visibility set in the inflated layout.
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Page 0 shows only pass_create_in; every other page shows pass_connect_phone and
        // pass_connect_live instead.
        if (i == 0) {
          unInButton.setVisibility(View.VISIBLE);
          inConnectButton.setVisibility(View.GONE);
          inSignButton.setVisibility(View.GONE);
        } else {
          unInButton.setVisibility(View.GONE);
          inConnectButton.setVisibility(View.VISIBLE);
          inSignButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    // Index 1 inserts the bar as the second child of mContentLayout, not at the end.
    mContentLayout.addView(buttonLayout, 1);
  }

  @Override
  public void onClick(View v) {
    // Each of the three button ids posts an event with its own fixed label; clicks from other ids
    // post nothing.
    switch (v.getId()) {
      case R.id.pass_connect_live:
        EventBus.getDefault().post(new DecorationBottomButtonEvent("标记为已离开"));
        break;
      case R.id.pass_connect_phone:
        EventBus.getDefault().post(new DecorationBottomButtonEvent("联系同事处理"));
        break;
      case R.id.pass_create_in:
        EventBus.getDefault().post(new DecorationBottomButtonEvent("标记为已进入社区"));
        break;
    }
  }
}
