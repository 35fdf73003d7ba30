/*
 * Variant that builds its status manager with layout_lb_error as the error layout, and keeps the
 * given activity as the context for the progress dialog.
 */
package com.norronex.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aldemex.libvanke.varyview.StatusLayoutManager;
import com.aldemex.wyguide.R;

public class CustomInteractorViewLB extends CommonInteractorViewLB {

    public CustomInteractorViewLB(StatusLayoutManager.Builder builder) {
        super(builder);
    }

    public CustomInteractorViewLB(FragmentActivity context, View view) {
        this(view == null ? null : new StatusLayoutManager.Builder(view)
                .setErrorLayout(R.layout.layout_lb_error)
        );
        mContext = context;
    }

}
