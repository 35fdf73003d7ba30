/*
 * Binds the views of the DecorationStatusDetailActivity detail layout to its fields by id and
 * clears them again on unbind. The one-argument constructor binds against the activity's window
 * decor view; the two-argument one takes any root view. Each lookup requires the view to exist and
 * have the stated type, otherwise ButterKnife throws and names the field in the message.
 */
package com.norronex.activity.common.decoration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletra.R;
import com.aldemex.baseui.widget.CommonMenuItem;

public class DecorationStatusDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; null marks the bindings as cleared.
   */
  private DecorationStatusDetailActivity target;

  public DecorationStatusDetailActivity_ViewBinding(DecorationStatusDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DecorationStatusDetailActivity_ViewBinding(DecorationStatusDetailActivity target,
      View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", LinearLayout.class);
    target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, cn.shuto.aldemex.aurora.R.id.recycler_view, "field 'mDetailRecyclerView'", RecyclerView.class);
    target.tipsItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.tips, "field 'tipsItem'", TextView.class);
    target.firstItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.first_item, "field 'firstItem'", CommonMenuItem.class);
    target.typeItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.type_item, "field 'typeItem'", CommonMenuItem.class);
    target.responsibleItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.responsible_item, "field 'responsibleItem'", CommonMenuItem.class);
    target.contactItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.contact_item, "field 'contactItem'", CommonMenuItem.class);
    target.startTimeItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.start_time_item, "field 'startTimeItem'", CommonMenuItem.class);
    target.contentItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.content_item, "field 'contentItem'", CommonMenuItem.class);
    // tipsBorder is bound as a plain View, so only its presence is checked, not its type.
    target.tipsBorder = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.tips_border, "field 'tipsBorder'");
    target.tipItem = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.tip, "field 'tipItem'", CommonMenuItem.class);
  }

  @Override
  public void unbind() {
    DecorationStatusDetailActivity target = this.target;
    // A second unbind call throws rather than quietly nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once unbind runs.
    target.rootLayout = null;
    target.mDetailRecyclerView = null;
    target.tipsItem = null;
    target.firstItem = null;
    target.typeItem = null;
    target.responsibleItem = null;
    target.contactItem = null;
    target.startTimeItem = null;
    target.contentItem = null;
    target.tipsBorder = null;
    target.tipItem = null;
  }
}
