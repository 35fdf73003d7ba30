package com.norronex.activity.common.skill;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;
import com.liaoinstan.springview.widget.SpringView;

public class UploadCertificateListActivity_ViewBinding implements Unbinder {
  private UploadCertificateListActivity target;

  public UploadCertificateListActivity_ViewBinding(UploadCertificateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadCertificateListActivity_ViewBinding(final UploadCertificateListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.mEmptyTipsTxt = Utils.findRequiredViewAsType(source, R.id.tips_txt, "field 'mEmptyTipsTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadCertificateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.springView = null;
    target.mEmptyTipsTxt = null;
  }
}
