/*
 * Supplies the footer views for the adapter library's load-more module. getRootView inflates
 * base_load_more, and the other overrides look up its loading, end and fail children by id. The
 * end view can carry a custom message given to the constructor.
 */
package com.aldemex.baseui.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.R;

public class BaseLoadMoreView extends com.chad.library.adapter.base.loadmore.BaseLoadMoreView {
    private String mLoadMoreInfo;
    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.base_load_more, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_loading_view);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        // Returns the same end view as getLoadEndView, but leaves its text as it is.
        return holder.findView(R.id.load_more_load_end_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        View endView = holder.findView(R.id.load_more_load_end_view);
        // The custom text is written only when the end view exists and the message is non-empty,
        // so a null or "" message keeps the layout's own end text.
        if (endView != null && !TextUtils.isEmpty(mLoadMoreInfo)) {
            TextView tv = endView.findViewById(R.id.load_more_load_end_tv);
            tv.setText(mLoadMoreInfo);
        }
        return endView;
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }

    public BaseLoadMoreView() {}
    public BaseLoadMoreView(String loadMoreInfo) {
        this.mLoadMoreInfo = loadMoreInfo;
    }
}
