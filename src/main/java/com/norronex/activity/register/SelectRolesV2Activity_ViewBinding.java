/*
 * Looks up seven views in the source view, each by id and required class, and stores them in the
 * role-selection activity's fields. None gets a listener, so the binding holds only the target.
 * unbind clears the target first and then each of the seven fields, and throws if it is called
 * again.
 */
package com.norronex.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.wyguide.R;

public class SelectRolesV2Activity_ViewBinding implements Unbinder {
  private SelectRolesV2Activity target;

  public SelectRolesV2Activity_ViewBinding(SelectRolesV2Activity target) {
    // Binds against the window's decor view, so the ids are resolved across the full activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SelectRolesV2Activity_ViewBinding(SelectRolesV2Activity target, View source) {
    this.target = target;

    // The layout id btn_right maps to the field btnRight. A missing view or a wrong class throws
    // with this field name.
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tabItem1 = Utils.findRequiredViewAsType(source, R.id.tabItem1, "field 'tabItem1'", TextView.class);
    target.tabItem2 = Utils.findRequiredViewAsType(source, R.id.tabItem2, "field 'tabItem2'", TextView.class);
    target.tabItem3 = Utils.findRequiredViewAsType(source, R.id.tabItem3, "field 'tabItem3'", TextView.class);
    // The lowercase id listview feeds the camel-case field listView, so renaming either side
    // breaks the lookup.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.crumbsTv = Utils.findRequiredViewAsType(source, R.id.crumbsTv, "field 'crumbsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectRolesV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second call hit the guard above.
    this.target = null;

    target.btnRight = null;
    target.tabLayout = null;
    target.tabItem1 = null;
    target.tabItem2 = null;
    target.tabItem3 = null;
    target.listView = null;
    target.crumbsTv = null;
  }
}
