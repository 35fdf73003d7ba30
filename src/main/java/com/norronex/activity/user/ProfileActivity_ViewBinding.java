/*
 * Assigns twelve view fields of ProfileActivity from the layout by id and clears them on unbind.
 * The single-argument constructor binds against the activity window's decor view, and the
 * two-argument one binds against any given root view. Each lookup except the last also checks the
 * view's class. unbind throws IllegalStateException if it is called a second time.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * The lookups run immediately in the decor view, so the activity's content must already be
     * set.
     */
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        // Each call throws when the id is missing or the view is not of the requested class, and
        // the quoted field name goes into that error.
        target.headImgIv = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'headImgIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nicknameTv, "field 'nicknameTv'", TextView.class);
        target.sexTv = Utils.findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);
        target.identityTv = Utils.findRequiredViewAsType(source, R.id.identityTv, "field 'identityTv'", TextView.class);
        target.roleTv = Utils.findRequiredViewAsType(source, R.id.roleTv, "field 'roleTv'", TextView.class);
        target.redDotIv = Utils.findRequiredViewAsType(source, R.id.redDotIv, "field 'redDotIv'", ImageView.class);
        target.faceStatusTv = Utils.findRequiredViewAsType(source, R.id.faceStatusTv, "field 'faceStatusTv'", TextView.class);
        target.faceArrowIv = Utils.findRequiredViewAsType(source, R.id.faceArrowIv, "field 'faceArrowIv'", ImageView.class);
        target.dutyRoleTv = Utils.findRequiredViewAsType(source, R.id.dutyRoleTv, "field 'dutyRoleTv'", TextView.class);
        target.nicknameLayout = Utils.findRequiredViewAsType(source, R.id.nickname_layout, "field 'nicknameLayout'", LinearLayout.class);
        // Fetched with findRequiredView, which has no class check, so any View type is accepted.
        target.nicknameLine = Utils.findRequiredView(source, R.id.nickname_line, "field 'nicknameLine'");
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail at the null check instead
        // of nulling the fields twice.
        this.target = null;

        target.headImgIv = null;
        target.nameTv = null;
        target.nicknameTv = null;
        target.sexTv = null;
        target.identityTv = null;
        target.roleTv = null;
        target.redDotIv = null;
        target.faceStatusTv = null;
        target.faceArrowIv = null;
        target.dutyRoleTv = null;
        target.nicknameLayout = null;
        target.nicknameLine = null;
    }
}
