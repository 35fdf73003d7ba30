/*
 * Binds the views of the repair receipt screen to fields of RepairReceiptActivity and sends clicks
 * on three of them back to it. The constructor looks up each view by id under a root view and
 * assigns it to the matching activity field. For each clickable view it also keeps the view in a
 * field of its own and installs a debouncing click listener. unbind() may be called only once: it
 * nulls every field it set on the activity, then detaches the three listeners, so the activity
 * keeps no view references from this binding.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class RepairReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets this to null, which is how a second
   * unbind() call is detected.
   */
  private RepairReceiptActivity target;

  /**
   * Clickable views are kept here only so that unbind() can remove their listeners.
   */
  private View viewMaterialPriceDetail;

  private View viewRemark;

  private View viewSubmit;

  public RepairReceiptActivity_ViewBinding(RepairReceiptActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public RepairReceiptActivity_ViewBinding(final RepairReceiptActivity target, View source) {
    this.target = target;

    target.materialPrice = Utils.findRequiredViewAsType(source, R.id.material_price, "field 'materialPrice'", EditText.class);
    View view;
    // The description names the field and the handler, and it appears in the error raised when the
    // id is not found under source.
    view = Utils.findRequiredView(source, R.id.material_price_detail, "field 'materialPriceDetail' and method 'onViewClicked'");
    target.materialPriceDetail = Utils.castView(view, R.id.material_price_detail, "field 'materialPriceDetail'", ImageView.class);
    viewMaterialPriceDetail = view;
    // The debouncing listener drops clicks that come in quick succession. This one calls the
    // no-argument handler, while remark and submit pass the clicked view so the handler can tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.humanServicePrice = Utils.findRequiredViewAsType(source, R.id.human_service_price, "field 'humanServicePrice'", EditText.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", BlockMenuItem.class);
    view = Utils.findRequiredView(source, R.id.remark, "field 'remark' and method 'onViewClicked'");
    target.remark = Utils.castView(view, R.id.remark, "field 'remark'", BlockMenuItem.class);
    viewRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.menuProject = Utils.findRequiredViewAsType(source, R.id.menu_project, "field 'menuProject'", BlockMenuItem.class);
    target.menuHouseTop = Utils.findRequiredViewAsType(source, R.id.menu_house_top, "field 'menuHouseTop'", BlockMenuItem.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.materialTitle = Utils.findRequiredViewAsType(source, R.id.material_title, "field 'materialTitle'", TextView.class);
    target.taskNumber = Utils.findRequiredViewAsType(source, R.id.task_number, "field 'taskNumber'", BlockMenuItem.class);
    target.taskType = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'taskType'", BlockMenuItem.class);
    target.otherProjectHouseLayout = Utils.findRequiredViewAsType(source, R.id.other_project_house_layout, "field 'otherProjectHouseLayout'", LinearLayout.class);
    target.otherProjectHouse = Utils.findRequiredViewAsType(source, R.id.other_project_house, "field 'otherProjectHouse'", EditText.class);
  }

  @Override
  public void unbind() {
    RepairReceiptActivity target = this.target;
    // A second call fails at once instead of touching views that may already be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialPrice = null;
    target.materialPriceDetail = null;
    target.humanServicePrice = null;
    target.totalMoney = null;
    target.remark = null;
    target.remarkTv = null;
    target.menuProject = null;
    target.menuHouseTop = null;
    target.contactName = null;
    target.contactPhone = null;
    target.submit = null;
    target.materialTitle = null;
    target.taskNumber = null;
    target.taskType = null;
    target.otherProjectHouseLayout = null;
    target.otherProjectHouse = null;

    // The listeners are removed because each anonymous listener captures target and would
    // otherwise keep the activity reachable from its views.
    viewMaterialPriceDetail.setOnClickListener(null);
    viewMaterialPriceDetail = null;
    viewRemark.setOnClickListener(null);
    viewRemark = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
