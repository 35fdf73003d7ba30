/*
 * Status-view interactor that builds its StatusLayoutManager from a content view and keeps the
 * hosting activity as its context.
 */
package com.norronex.activity.common;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aldemex.libvanke.varyview.CommonInteractorView;
import com.aldemex.libvanke.varyview.StatusLayoutManager;

public class CustomInteractorView extends CommonInteractorView {

    public CustomInteractorView(StatusLayoutManager.Builder builder) {
        super(builder);
    }

    public CustomInteractorView(FragmentActivity context, View contentView) {
        // A null content view passes a null builder to the other constructor rather than building
        // one.
        this(contentView == null ? null : new StatusLayoutManager.Builder(contentView));
        mContext = context;
    }

}
