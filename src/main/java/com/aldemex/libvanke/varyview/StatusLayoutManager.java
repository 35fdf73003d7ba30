/*
 * Holds a content view and loading, empty and error views, and switches among them through a
 * ReplaceLayoutHelper. Each status view is either supplied through the Builder or inflated from a
 * layout id on its first get or show, and then kept for reuse. If no id is set, it falls back to
 * the library's vary layouts. Callers can therefore fetch a status view, fill in its children, and
 * then show it. Custom views are not cached.
 */
package com.aldemex.libvanke.varyview;

import android.view.LayoutInflater;
import android.view.View;

import com.aldemex.libvanke.R;

public class StatusLayoutManager {
    private static final int DEFAULT_LOADING_LAYOUT_ID = R.layout.layout_vary_loading;
    private static final int DEFAULT_EMPTY_LAYOUT_ID = R.layout.layout_vary_empty;
    private static final int DEFAULT_ERROR_LAYOUT_ID = R.layout.layout_vary_error;

    private LayoutInflater inflater;
    /**
     * Created in the constructor from the content view, so the parent and index it swaps at are
     * fixed when build() runs.
     */
    private IStatusLayoutHelper replaceLayoutHelper;

    private View contentLayout;
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;

    private int loadingLayoutID;
    private int emptyLayoutID;
    private int errorLayoutID;


    private StatusLayoutManager(Builder builder) {
        this.contentLayout = builder.contentLayout;
        this.loadingLayoutID = builder.loadingLayoutID;
        this.loadingLayout = builder.loadingLayout;
        this.emptyLayoutID = builder.emptyLayoutID;
        this.emptyLayout = builder.emptyLayout;
        this.errorLayoutID = builder.errorLayoutID;
        this.errorLayout = builder.errorLayout;
        replaceLayoutHelper = new ReplaceLayoutHelper(contentLayout);
    }

    private View inflate(int layout) {
        if (inflater == null) {
            // Created on the first inflation, from the content view's context.
            inflater = LayoutInflater.from(contentLayout.getContext());
        }
        // Inflated with no parent, so the root's own layout params are dropped;
        // ReplaceLayoutHelper adds the view with the content view's params instead.
        return inflater.inflate(layout, null);
    }

    public void restore() {
        replaceLayoutHelper.restoreLayout();
    }

    public static final class Builder {
        private View contentLayout;
        private View loadingLayout;
        private View emptyLayout;
        private View errorLayout;

        private int loadingLayoutID;
        private int emptyLayoutID;
        private int errorLayoutID;

        /**
         * All three ids start at the defaults, so only the states being customized need setters.
         */
        public Builder(View contentView) {
            contentLayout = contentView;
            loadingLayoutID = DEFAULT_LOADING_LAYOUT_ID;
            emptyLayoutID = DEFAULT_EMPTY_LAYOUT_ID;
            errorLayoutID = DEFAULT_ERROR_LAYOUT_ID;
        }

        public Builder setLoadingLayout(int layout) {
            loadingLayoutID = layout;
            return this;
        }

        /**
         * A supplied view wins over any id, because the id is inflated only while this view is
         * null.
         */
        public Builder setLoadingLayout(View layout) {
            loadingLayout = layout;
            return this;
        }

        public Builder setEmptyLayout(int layout) {
            emptyLayoutID = layout;
            return this;
        }

        public Builder setEmptyLayout(View layout) {
            emptyLayout = layout;
            return this;
        }

        public Builder setErrorLayout(int layout) {
            errorLayoutID = layout;
            return this;
        }

        public Builder setErrorLayout(View layout) {
            errorLayout = layout;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }

    private void createLoadingLayout() {
        if (loadingLayout == null) {//如果没有设置view layout，使用layoutId
            loadingLayout = inflate(loadingLayoutID);
        }
    }

    public View getLoadingLayout() {
        createLoadingLayout();
        return loadingLayout;
    }

    /**
     * Creating the view first means show works without a prior get call.
     */
    public void showLoadingLayout() {
        createLoadingLayout();
        replaceLayoutHelper.showStatusLayout(loadingLayout);
    }

    private void createEmptyLayout() {
        if (emptyLayout == null) {//如果没有设置view layout，使用layoutId
            emptyLayout = inflate(emptyLayoutID);
        }
    }

    public View getEmptyLayout() {
        createEmptyLayout();
        return emptyLayout;
    }

    public void showEmptyLayout() {
        createEmptyLayout();
        replaceLayoutHelper.showStatusLayout(emptyLayout);
    }

    private void createErrorLayout() {
        if (errorLayout == null) {//如果没有设置view layout，使用layoutId
            errorLayout = inflate(errorLayoutID);
        }
    }

    public View getErrorLayout() {
        createErrorLayout();
        return errorLayout;
    }

    public void showErrorLayout() {
        createErrorLayout();
        replaceLayoutHelper.showStatusLayout(errorLayout);
    }

    /**
     * Passing null does nothing, because the helper ignores null views.
     */
    public void showCustomLayout(View customLayout) {
        replaceLayoutHelper.showStatusLayout(customLayout);
    }

    /**
     * Inflates a new view on each call, with no caching, and returns it so the caller can fill it
     * in after it is shown.
     */
    public View showCustomLayout(int layout) {
        View customLayout = inflate(layout);
        showCustomLayout(customLayout);
        return customLayout;
    }

    public View getContentLayout() {
        return contentLayout;
    }
}
