/*
 * Connects the activity's share button and image view fields to views found by id, searching
 * either the window's decor view or a given root, and clears both fields on unbind.
 */
package com.norronex.activity.user.aboutus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ShareDownloadActivity_ViewBinding implements Unbinder {
    private ShareDownloadActivity target;

    public ShareDownloadActivity_ViewBinding(ShareDownloadActivity target) {
        // Searching from the decor view covers the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    public ShareDownloadActivity_ViewBinding(ShareDownloadActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes this throw instead of leaving the field
        // null.
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", Button.class);
        target.downloadPic = Utils.findRequiredViewAsType(source, R.id.download_pic, "field 'downloadPic'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShareDownloadActivity target = this.target;
        // Unbinding works once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.share = null;
        target.downloadPic = null;
    }
}
