/*
 * Binds the module page's views into the fields of ModuleItemFragment and sends clicks on six of
 * them to the fragment's single onClick method. The constructor looks up every view in the
 * inflated source, casts it, and stores it on the target. For each clickable view it also keeps a
 * private reference to it. unbind uses those references to detach the listeners and null every
 * field. unbind can run only once per binding.
 */
package com.norronex.activity.mainPage.moduleItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ModuleItemFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  private ModuleItemFragment target;

  /**
   * The six click-target fields keep the clickable views so that unbind can remove their listeners
   * after the fragment's own fields are nulled.
   */
  private View orgaNameClickTarget;

  private View orgaNameTipsClickTarget;

  private View orgaArrowClickTarget;

  private View imageSearchClickTarget;

  private View imageCameraClickTarget;

  private View imageScanClickTarget;

  public ModuleItemFragment_ViewBinding(final ModuleItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.recyclerModules = Utils.findRequiredViewAsType(source, R.id.common_list, "field 'recyclerModules'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // Lookup and cast are separate steps here because the same view is both assigned to a field
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.orga_name, "field 'orgaName' and method 'onClick'");
    target.orgaName = Utils.castView(view, R.id.orga_name, "field 'orgaName'", TextView.class);
    orgaNameClickTarget = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // is handled; all six listeners share target.onClick, so the fragment must tell them apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orga_name_tips, "field 'orgaNameTips' and method 'onClick'");
    target.orgaNameTips = Utils.castView(view, R.id.orga_name_tips, "field 'orgaNameTips'", TextView.class);
    orgaNameTipsClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // user only gets a field and no listener, so no click-target reference is stored for it.
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arrow, "field 'orgaArrow' and method 'onClick'");
    target.orgaArrow = Utils.castView(view, R.id.arrow, "field 'orgaArrow'", ImageView.class);
    orgaArrowClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_search, "field 'image_search' and method 'onClick'");
    target.image_search = Utils.castView(view, R.id.image_search, "field 'image_search'", ImageView.class);
    imageSearchClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_camera, "field 'imageCamera' and method 'onClick'");
    target.imageCamera = Utils.castView(view, R.id.image_camera, "field 'imageCamera'", ImageView.class);
    imageCameraClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_scan, "field 'imageScan' and method 'onClick'");
    target.imageScan = Utils.castView(view, R.id.image_scan, "field 'imageScan'", ImageView.class);
    imageScanClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing, so a second unbind
    // throws instead of clearing twice.
    ModuleItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields keeps it from holding views after its layout is torn
    // down.
    target.recyclerModules = null;
    target.swipeRefreshLayout = null;
    target.orgaName = null;
    target.orgaNameTips = null;
    target.user = null;
    target.orgaArrow = null;
    target.image_search = null;
    target.imageCamera = null;
    target.imageScan = null;

    // Each anonymous listener captures the fragment, so it is removed before the view reference is
    // dropped.
    orgaNameClickTarget.setOnClickListener(null);
    orgaNameClickTarget = null;
    orgaNameTipsClickTarget.setOnClickListener(null);
    orgaNameTipsClickTarget = null;
    orgaArrowClickTarget.setOnClickListener(null);
    orgaArrowClickTarget = null;
    imageSearchClickTarget.setOnClickListener(null);
    imageSearchClickTarget = null;
    imageCameraClickTarget.setOnClickListener(null);
    imageCameraClickTarget = null;
    imageScanClickTarget.setOnClickListener(null);
    imageScanClickTarget = null;
  }
}
