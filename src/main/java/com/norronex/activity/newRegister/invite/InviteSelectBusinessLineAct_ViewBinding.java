package com.norronex.activity.newRegister.invite;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;

public class InviteSelectBusinessLineAct_ViewBinding implements Unbinder {
  private InviteSelectBusinessLineAct target;

  public InviteSelectBusinessLineAct_ViewBinding(InviteSelectBusinessLineAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteSelectBusinessLineAct_ViewBinding(final InviteSelectBusinessLineAct target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InviteSelectBusinessLineAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
