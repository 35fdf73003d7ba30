/*
 * Static factory that wraps an AppCompat Toolbar and its CollapsingToolbarLayout in a new
 * OneTextToolbar on each call.
 */
package com.aldemex.baseui.helper;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.aldemex.baseui.widget.toolbar.OneTextToolbar;

/**
 * Toolbar封装
 */

public class ToolbarHelper {

    public static OneTextToolbar initWithOneRightText( Toolbar toolbar, CollapsingToolbarLayout collapsingToolbarLayout) {

        return new OneTextToolbar(toolbar, collapsingToolbarLayout);
    }

}
