/*
 * Binds the views of MineFragment's layout to its fields with ButterKnife and routes taps on
 * fifteen of them to MineFragment.onClick. The constructor looks up each required id in the source
 * view, casts it to the field's type, and keeps every clickable view in a field of its own. unbind
 * nulls all twenty-one fragment fields and then detaches the fifteen listeners through those kept
 * views. A second unbind throws.
 */
package com.norronex.activity.mainPage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.CircleImageView;
import com.aldemex.wyguide.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings are already cleared.
   */
  private MineFragment target;

  /**
   * Each clickable view is kept here as well, so unbind can remove its listener after the
   * fragment's own field is cleared.
   */
  private View viewUserLayout;

  private View viewSettingsMenu;

  private View viewLabelTv;

  private View viewSportMenu;

  private View viewScheduleMenu;

  private View viewSwitchMode;

  private View viewLogoutBtn;

  private View viewKnowledge;

  private View viewFeedbackMenu;

  private View viewFeedbackTxc;

  private View viewAboutUsMenu;

  private View viewHeadIv;

  private View viewSwitchOrga;

  private View viewInviteMenu;

  private View viewAccountDeviceMenu;

  /**
   * Binding happens in one pass. If any id is missing, Utils.findRequiredView throws, and the
   * quoted description in its message names the field and method.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in one call.
    target.headCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'headCover'", ImageView.class);
    // Clickable views are found and cast in two steps, so the untyped view is still at hand to
    // store and to take the listener.
    view = Utils.findRequiredView(source, R.id.userLayout, "field 'userLayout' and method 'onClick'");
    target.userLayout = Utils.castView(view, R.id.userLayout, "field 'userLayout'", ConstraintLayout.class);
    viewUserLayout = view;
    // DebouncingOnClickListener instances share a single enabled flag, so after one tap the others
    // ignore taps until the main thread runs its re-enable post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen views call the same onClick, which has to branch on the view it is given.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onClick'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", CircleImageView.class);
    viewHeadIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.publicTips = Utils.findRequiredViewAsType(source, R.id.publicTips, "field 'publicTips'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.labelTv, "field 'labelTv' and method 'onClick'");
    target.labelTv = Utils.castView(view, R.id.labelTv, "field 'labelTv'", TextView.class);
    viewLabelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jobTv = Utils.findRequiredViewAsType(source, R.id.jobTv, "field 'jobTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sportMenu, "field 'sportMenu' and method 'onClick'");
    target.sportMenu = Utils.castView(view, R.id.sportMenu, "field 'sportMenu'", BlockMenuItem.class);
    viewSportMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // moneyMenu gets no click listener here.
    target.moneyMenu = Utils.findRequiredViewAsType(source, R.id.moneyMenu, "field 'moneyMenu'", BlockMenuItem.class);
    view = Utils.findRequiredView(source, R.id.scheduleMenu, "field 'scheduleMenu' and method 'onClick'");
    target.scheduleMenu = Utils.castView(view, R.id.scheduleMenu, "field 'scheduleMenu'", BlockMenuItem.class);
    viewScheduleMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteMenu, "field 'inviteMenu' and method 'onClick'");
    target.inviteMenu = Utils.castView(view, R.id.inviteMenu, "field 'inviteMenu'", BlockMenuItem.class);
    viewInviteMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.knowledge, "field 'knowledge' and method 'onClick'");
    target.knowledge = Utils.castView(view, R.id.knowledge, "field 'knowledge'", BlockMenuItem.class);
    viewKnowledge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id uses an underscore and the field does not; keep both names in mind when changing the
    // layout.
    view = Utils.findRequiredView(source, R.id.switch_orga, "field 'switchOrga' and method 'onClick'");
    target.switchOrga = Utils.castView(view, R.id.switch_orga, "field 'switchOrga'", BlockMenuItem.class);
    viewSwitchOrga = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchMode, "field 'switchMode' and method 'onClick'");
    target.switchMode = Utils.castView(view, R.id.switchMode, "field 'switchMode'", BlockMenuItem.class);
    viewSwitchMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountDeviceMenu, "field 'accountDeviceMenu' and method 'onClick'");
    target.accountDeviceMenu = Utils.castView(view, R.id.accountDeviceMenu, "field 'accountDeviceMenu'", BlockMenuItem.class);
    viewAccountDeviceMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUsMenu, "field 'aboutUsMenu' and method 'onClick'");
    target.aboutUsMenu = Utils.castView(view, R.id.aboutUsMenu, "field 'aboutUsMenu'", BlockMenuItem.class);
    viewAboutUsMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackMenu, "field 'feedbackMenu' and method 'onClick'");
    target.feedbackMenu = Utils.castView(view, R.id.feedbackMenu, "field 'feedbackMenu'", BlockMenuItem.class);
    viewFeedbackMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is feedbackMenuTxc while the id is feedbackTxc, so a search for one name will not
    // find the other.
    view = Utils.findRequiredView(source, R.id.feedbackTxc, "field 'feedbackMenuTxc' and method 'onClick'");
    target.feedbackMenuTxc = Utils.castView(view, R.id.feedbackTxc, "field 'feedbackMenuTxc'", BlockMenuItem.class);
    viewFeedbackTxc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logoutBtn, "field 'logoutBtn'", Button.class);
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for display only; envBtn gets no click listener here.
    target.envBtn = Utils.findRequiredViewAsType(source, R.id.env_btn, "field 'envBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settingsMenu, "field 'settingsMenu' and method 'onClick'");
    // Cast to ImageView, unlike the BlockMenuItem menus; changing the layout's view type here
    // makes binding fail at the cast.
    target.settingsMenu = Utils.castView(view, R.id.settingsMenu, "field 'settingsMenu'", ImageView.class);
    viewSettingsMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * May be called only once per binding.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any further call hits the check above.
    this.target = null;

    // Dropping these references stops the fragment from holding views of a layout it no longer
    // shows.
    target.headCover = null;
    target.userLayout = null;
    target.headIv = null;
    target.publicTips = null;
    target.nameTv = null;
    target.labelTv = null;
    target.jobTv = null;
    target.sportMenu = null;
    target.moneyMenu = null;
    target.scheduleMenu = null;
    target.inviteMenu = null;
    target.knowledge = null;
    target.switchOrga = null;
    target.switchMode = null;
    target.accountDeviceMenu = null;
    target.aboutUsMenu = null;
    target.feedbackMenu = null;
    target.feedbackMenuTxc = null;
    target.logoutBtn = null;
    target.envBtn = null;
    target.settingsMenu = null;

    // Listeners are removed through the stored views because the fragment fields are already null
    // at this point.
    viewUserLayout.setOnClickListener(null);
    viewUserLayout = null;
    viewSettingsMenu.setOnClickListener(null);
    viewSettingsMenu = null;
    viewLabelTv.setOnClickListener(null);
    viewLabelTv = null;
    viewSportMenu.setOnClickListener(null);
    viewSportMenu = null;
    viewScheduleMenu.setOnClickListener(null);
    viewScheduleMenu = null;
    viewSwitchMode.setOnClickListener(null);
    viewSwitchMode = null;
    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;
    viewKnowledge.setOnClickListener(null);
    viewKnowledge = null;
    viewFeedbackMenu.setOnClickListener(null);
    viewFeedbackMenu = null;
    viewFeedbackTxc.setOnClickListener(null);
    viewFeedbackTxc = null;
    viewAboutUsMenu.setOnClickListener(null);
    viewAboutUsMenu = null;
    viewHeadIv.setOnClickListener(null);
    viewHeadIv = null;
    viewSwitchOrga.setOnClickListener(null);
    viewSwitchOrga = null;
    viewInviteMenu.setOnClickListener(null);
    viewInviteMenu = null;
    viewAccountDeviceMenu.setOnClickListener(null);
    viewAccountDeviceMenu = null;
  }
}
