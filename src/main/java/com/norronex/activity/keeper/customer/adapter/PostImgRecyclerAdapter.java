/*
 * Adapter for the image thumbnails inside a post card; its data is a list of image URLs. A caller
 * attaches it to a RecyclerView through one of two bind methods. Each sets a layout manager and
 * divider decoration and then sets this as the view's adapter. convert loads each URL with Glide
 * and forces a square size when mSize is positive. setPost stores the post the images belong to,
 * so a reused adapter can be pointed at a new post.
 */
package com.norronex.activity.keeper.customer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.keeper.customer.model.Post;
import com.norronex.util.itemdecoration.GridDividerItemDecoration;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

public class PostImgRecyclerAdapter extends QuickAdapter<String> {
    /**
     * Square thumbnail edge in dp; only values above 0 override the image view's layout size.
     */
    private int mSize = -1;
    private Post mPost;

    public PostImgRecyclerAdapter(List<String> data) {
        super(R.layout.post_img_recycler_item, data);
    }

    public void setPost(Post mPost) {
        this.mPost = mPost;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        ImageView img = helper.getView(R.id.img);
        if (mSize > 0) {
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            // For example, an mSize of 100 sets both width and height to dp2px(100); the pixel
            // result depends on screen density.
            layoutParams.height = DisplayUtil.dp2px(mSize);
            layoutParams.width = DisplayUtil.dp2px(mSize);
            img.setLayoutParams(layoutParams);
        }
        Glide.with(img.getContext()).load(item).into(img);
    }

    public void bindRecyclerView(final RecyclerView recyclerView, final Post item) {
        // A horizontal single-row strip with a 6dp gap between thumbnails.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each call adds another decoration, so binding the same view twice draws the gap twice.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext())
                .color(ContextCompat.getColor(recyclerView.getContext(), R.color.V4_F6))
                .size(DisplayUtil.dp2px(recyclerView.getContext(), 6))
                .build());
        recyclerView.setAdapter(this);
    }

    public void bindGridRecyclerView(Context mContext, final RecyclerView recyclerView, Post item) {
        // A null list returns before anything is attached. An empty list still proceeds and gets
        // three columns.
        if (item.images == null) {
            return;
        }
        int imgCount = item.images.size();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        // Three columns except for exactly four images, which get two so they form a 2×2 block;
        // for example, five images lay out as a row of 3 and a row of 2.
        if (imgCount == 4) {
            gridLayoutManager.setSpanCount(2);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(mContext, 1);
        /**
         * use the same drawable for horizontal divider and vertical one
         */
        Drawable mDivider = ContextCompat.getDrawable(mContext, R.drawable.bg_grid_itemdecoration_12dp);
        itemDecoration.setVerticalDivider(mDivider);
        itemDecoration.setHorizontalDivider(mDivider);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(this);
    }

}
