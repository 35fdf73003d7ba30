package com.norronex.activity.common.skill;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class PostOverviewActivity_ViewBinding implements Unbinder {
  private PostOverviewActivity target;

  private View viewRefresh_btn;

  public PostOverviewActivity_ViewBinding(PostOverviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostOverviewActivity_ViewBinding(final PostOverviewActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", TextView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    target.searchEmptyDataTips = Utils.findRequiredViewAsType(source, R.id.search_empty_data_tips, "field 'searchEmptyDataTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_btn, "method 'refresh'");
    viewRefresh_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind() {
    PostOverviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.emptyDataTips = null;
    target.searchRecyclerView = null;
    target.searchView = null;
    target.searchEmptyDataTips = null;

    viewRefresh_btn.setOnClickListener(null);
    viewRefresh_btn = null;
  }
}
