package com.norronex.activity.newRegister.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;
import com.norronex.im.wigget.switchbutton.SwitchButton;

public class ShareInviteQrCodeActivity_ViewBinding implements Unbinder {
  private ShareInviteQrCodeActivity target;

  public ShareInviteQrCodeActivity_ViewBinding(ShareInviteQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareInviteQrCodeActivity_ViewBinding(final ShareInviteQrCodeActivity target, View source) {
    this.target = target;

    target.downloadPic = Utils.findRequiredViewAsType(source, R.id.invite_qrcode, "field 'downloadPic'", ImageView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.inviteCount = Utils.findRequiredViewAsType(source, R.id.inviteCount, "field 'inviteCount'", TextView.class);
    target.inviteTime = Utils.findRequiredViewAsType(source, R.id.inviteTime, "field 'inviteTime'", TextView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", LinearLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
    target.saveInviteTv = Utils.findRequiredViewAsType(source, R.id.save_invite_tv, "field 'saveInviteTv'", TextView.class);
    target.rolesLayout = Utils.findRequiredViewAsType(source, R.id.rolesLayout, "field 'rolesLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.inviteTipsLayout = Utils.findRequiredViewAsType(source, R.id.invite_tips_layout, "field 'inviteTipsLayout'", LinearLayout.class);
    target.inviteInfoLayout = Utils.findRequiredViewAsType(source, R.id.invite_info_layout, "field 'inviteInfoLayout'", LinearLayout.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    ShareInviteQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadPic = null;
    target.tips = null;
    target.inviteCount = null;
    target.inviteTime = null;
    target.saveLayout = null;
    target.nestedScrollView = null;
    target.btn_right = null;
    target.saveInviteTv = null;
    target.rolesLayout = null;
    target.mRecyclerView = null;
    target.inviteTipsLayout = null;
    target.inviteInfoLayout = null;
    target.switchBtn = null;
  }
}
