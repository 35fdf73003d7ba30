/*
 * Binds each post into a card: a nested grid of its images, a creation time, comment and like
 * counts, the text body, and a badge for deleted or blocked posts. The nested image RecyclerView
 * keeps its adapter across row recycling. The first bind creates a PostImgRecyclerAdapter, which
 * sets up the grid and attaches itself. Later binds only swap in the new image list and post. Time
 * uses a relative form for the current year and a full date otherwise; formatting exceptions are
 * printed and the old text stays.
 */
package com.norronex.activity.keeper.customer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.keeper.customer.model.Post;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.Date;

public class CommunityPostAdapter extends QuickAdapter<Post> {

    public CommunityPostAdapter() {
        super(R.layout.post_card_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Post item) {
        RecyclerView imgRecyclerView = helper.getView(R.id.img_recycler_view);
        RecyclerView.Adapter adapter = imgRecyclerView.getAdapter();
        // bindGridRecyclerView returns early when images is null and attaches nothing, so the next
        // bind of this row tries again to create an adapter.
        if (adapter == null) {
            new PostImgRecyclerAdapter(item.images).bindGridRecyclerView(getContext(), imgRecyclerView, item);
        } else {
            // Only the data and post are replaced here; the layout manager and divider set on the
            // first bind stay as they are.
            if (adapter instanceof PostImgRecyclerAdapter) {
                PostImgRecyclerAdapter imgAdapter = (PostImgRecyclerAdapter) adapter;
                imgAdapter.setNewData(item.images);
                imgAdapter.setPost(item);
            }
        }
        TextView time = helper.getView(R.id.time_tv);
        try {
            Date postDate = TimeUtil.long2Date(item.created);
            String dateS;
            if (TimeUtil.isSameYear(postDate, new Date())) {
                dateS = TimeUtil.getFriendlyTime(TimeUtil.longToFormatDate(item.created, "yyyy-MM-dd HH:mm:ss"));
            } else {
                dateS = TimeUtil.longToFormatDate(item.created, "yyyy年MM月dd日 HH:mm");
            }
            time.setText(dateS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView commentCount = helper.getView(R.id.comment_tv);
        if (item.commentCount == 0) {
            commentCount.setText("0");
        } else {
            commentCount.setText(String.valueOf(item.commentCount));
        }
        TextView likeCount = helper.getView(R.id.like_tv);
        // Negative counts also display as 0; for example, upCount -1 shows "0".
        if (item.upCount <= 0) {
            likeCount.setText("0");
        } else {
            likeCount.setText(String.valueOf(item.upCount));
        }
        TextView content = (TextView) helper.getView(R.id.content_tv);
        content.setText(item.content);
        // Null or empty content hides the text view, so the card collapses around the images.
        content.setVisibility(TextUtils.isEmpty(item.content)?View.GONE:View.VISIBLE);
        ImageView imageStatus = helper.getView(R.id.image_status);
        // Deleted is checked before blocked, so a post with deleted=1 and blocked=1 shows the
        // delete icon.
        if (item.deleted == 0 && item.blocked == 0) {
            imageStatus.setVisibility(View.GONE);
        } else if (item.deleted == 1) {
            imageStatus.setVisibility(View.VISIBLE);
            imageStatus.setImageResource(R.drawable.delete);
        } else if (item.blocked == 1) {
            imageStatus.setVisibility(View.VISIBLE);
            imageStatus.setImageResource(R.drawable.block);
        }
    }
}
