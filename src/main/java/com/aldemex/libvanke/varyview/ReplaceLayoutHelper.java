/*
 * Puts a given status view into the content view's slot, replacing whatever sits there, using the
 * index and layout params recorded at construction. currentLayout tracks the view on screen, so
 * showing the same view again does nothing. restoreLayout takes the same path to put the original
 * content back.
 */
package com.aldemex.libvanke.varyview;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ReplaceLayoutHelper implements IStatusLayoutHelper {
    private int viewIndex;
    private ViewGroup parentLayout;
    private View contentLayout;
    private View currentLayout;
    private ViewGroup.LayoutParams params;

    public ReplaceLayoutHelper(View layout) {
        this.contentLayout = layout;
        getContentLayoutParams();
    }

    /**
     * The parent is the view's own parent, or else the root's android.R.id.content container; if
     * neither exists and the view is a ViewGroup, the view itself becomes the parent and swaps
     * happen at index 0 inside it.
     */
    private void getContentLayoutParams() {
        params = contentLayout.getLayoutParams();
        if (contentLayout.getParent() != null) {
            parentLayout = (ViewGroup) contentLayout.getParent();
        } else {
            parentLayout = (ViewGroup) contentLayout.getRootView().findViewById(android.R.id.content);
        }

        if (parentLayout != null) {
            int childCount = parentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (contentLayout == parentLayout.getChildAt(i)) {
                    viewIndex = i;
                    break;
                }
            }
        } else if (contentLayout instanceof ViewGroup) {
            parentLayout = (ViewGroup) contentLayout;
            viewIndex = 0;
        }
        currentLayout = contentLayout;
    }

    @Override
    public void showStatusLayout(View layout) {
        if (layout == null) {
            return;
        }
        if (currentLayout != layout) {
            currentLayout = layout;
            // A status view may already be attached elsewhere, so it is detached first; addView
            // fails on a view that already has a parent.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
            // 用新布局替换原位置上的布局
            if (parentLayout.getChildCount() > viewIndex) {
                parentLayout.removeViewAt(viewIndex);
                parentLayout.addView(layout, viewIndex, params);
            }
            // The relayout is posted so it runs after the pending view changes have been
            // processed.
            if (parentLayout instanceof CoordinatorLayout) {
                // parent 是 CoordinatorLayout 时，切换布局后重新布局
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        parentLayout.requestLayout();
                        parentLayout.invalidate();
                    }
                });// runnable内代码会被放到消息队列的尾部执行
            }
        }
    }

    @Override
    public void restoreLayout() {
        // Goes through the same swap, so calling it while content is already current does nothing.
        showStatusLayout(contentLayout);
    }
}
