package com.norronex.activity.selectPerson;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;

public class ParticipantsActivity_ViewBinding implements Unbinder {
  private ParticipantsActivity target;

  public ParticipantsActivity_ViewBinding(ParticipantsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParticipantsActivity_ViewBinding(final ParticipantsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ParticipantsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
