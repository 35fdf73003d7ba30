/*
 * Wraps the content view in a new FrameLayout and then delegates state swapping to a
 * ReplaceLayoutHelper. The FrameLayout takes the content's index in its parent and reuses the
 * content's layout params. The content then becomes the container's only child, so status views
 * replace it inside the container and the original parent keeps the container untouched.
 */
package com.aldemex.libvanke.varyview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OverlapLayoutHelper implements IStatusLayoutHelper {

    public IStatusLayoutHelper helper;
    public View contentView;

    public OverlapLayoutHelper(View layout) {
        this.contentView = layout;
        // Stays 0 if the view is not found among the parent's children.
        int viewIndex = 0;
        ViewGroup parentLayout;
        if (contentView.getParent() != null) {
            parentLayout = (ViewGroup) contentView.getParent();
        } else {
            parentLayout = (ViewGroup) contentView.getRootView().findViewById(android.R.id.content);
        }
        int childCount = parentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (contentView == parentLayout.getChildAt(i)) {
                viewIndex = i;
                break;
            }
        }
        Context context = contentView.getContext();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        FrameLayout container = new FrameLayout(context);
        // The content must leave its parent before it can be added to the container, since a view
        // can have only one parent.
        parentLayout.removeViewAt(viewIndex);
        parentLayout.addView(container, viewIndex, params);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(contentView, layoutParams);

        // Built after the move, so it records the container as the parent and 0 as the index.
        helper = new ReplaceLayoutHelper(contentView);
    }

    @Override
    public void showStatusLayout(View customLayout) {
        helper.showStatusLayout(customLayout);
    }

    @Override
    public void restoreLayout() {
        helper.restoreLayout();
    }
}
