/*
 * Wraps an AppCompat Toolbar, and optionally a CollapsingToolbarLayout, to set the navigation
 * icon, the title and a row of right-hand buttons. The constructor builds a 150dp RelativeLayout
 * at the toolbar's end that holds a horizontal LinearLayout. addRightMenu puts each button into
 * that row and records it in mRightButtons, so setRightButtonEnable can reach it by index.
 * mRightButtonContent exists only after addMenuLayout has run with a non-null toolbar, so buttons
 * are added after construction.
 */
package com.aldemex.baseui.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.aldemex.baseui.R;

import java.util.ArrayList;

class BaseToolbar {
    protected LinearLayout mRightButtonContent;
    protected RelativeLayout mRootView;
    /**
     * Buttons in the order they were added, which is the reverse of their on-screen order: index 0
     * is the rightmost.
     */
    protected ArrayList<View> mRightButtons = new ArrayList<>();
    protected Toolbar mToolbar;
    protected CollapsingToolbarLayout mToolbarLayout;

    public BaseToolbar(Toolbar toolbar, CollapsingToolbarLayout collapsingToolbarLayout) {
        mToolbar = toolbar;
        mToolbarLayout = collapsingToolbarLayout;
        addMenuLayout();
    }

    public BaseToolbar(Toolbar toolbar) {
        this(toolbar, null);
    }

    protected void setLeftButton(Drawable icon) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(icon);
        }
    }

    protected void setLeftButton(int id) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(id);
        }
    }

    /**
     * When a collapsing layout is present it owns the title; otherwise the toolbar itself must be
     * non-null here.
     */
    protected void setTitle(CharSequence charSequence) {
        if (mToolbarLayout != null) {
            mToolbarLayout.setTitle(charSequence);
        } else {
            mToolbar.setTitle(charSequence);
        }
    }

    protected void addMenuLayout() {
        if (mToolbar == null) {
            return;
        }
        // Remove a previously added menu container before adding a new one
        int childCount = mToolbar.getChildCount();
        // Only the first RelativeLayout child is removed, so calling this again replaces the
        // previous container instead of stacking a second one.
        for (int i = 0; i < childCount; i++) {
            View childAt = mToolbar.getChildAt(i);
            if (childAt instanceof RelativeLayout) {
                mToolbar.removeView(childAt);
                break;
            }
        }
        // Cleared together with the old container so indexes stay in step with the new, empty row.
        mRightButtons.clear();
        mRootView = new RelativeLayout(mToolbar.getContext());
        mRootView.setId(R.id.vk_toolbar_content);
        Toolbar.LayoutParams rootParams = new Toolbar.LayoutParams(QMUIDisplayHelper.dp2px(mToolbar.getContext(), 150),
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.END;

        mToolbar.addView(mRootView, rootParams);

        mRightButtonContent = new LinearLayout(mToolbar.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the button row to the end edge of the 150dp container.
        params.addRule(RelativeLayout.ALIGN_PARENT_END, R.id.vk_toolbar_content);
        mRightButtonContent.setId(R.id.vk_toolbar_right_button_content);

        mRootView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRootView.addView(mRightButtonContent, params);
    }

    protected void addRightMenu(View layout, View.OnClickListener listener) {
        if (layout == null || mToolbar == null) {
            return;
        }
        // The view must already carry LinearLayout.LayoutParams, for example from being inflated
        // against mRightButtonContent without attaching.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.gravity = Gravity.END;

        // The first button sits at the far right; later ones are inserted to its left
        if (mRightButtons.size() == 0) {
            // Example: adding A then B gives the row B, A on screen; A keeps its 20dp right margin
            // and B is inserted at index 0 with 15dp, so the gap between them is 15dp.
            layoutParams.rightMargin = QMUIDisplayHelper.dp2px(mToolbar.getContext(), 20);
            mRightButtonContent.addView(layout, layoutParams);
        } else {
            layoutParams.rightMargin = QMUIDisplayHelper.dp2px(mToolbar.getContext(), 15);
            mRightButtonContent.addView(layout, 0, layoutParams);
        }
        mRightButtons.add(layout);
        layout.setOnClickListener(listener);
    }

    /**
     * rightIndex follows insertion order and must be from 0 to size minus 1, or ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    public void setRightButtonEnable(int rightIndex, boolean isEnable) {
        mRightButtons.get(rightIndex).setEnabled(isEnable);
    }
}
