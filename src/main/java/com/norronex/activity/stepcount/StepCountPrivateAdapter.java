/*
 * Binds each person's ranking record to a list row: name, like count, step count, avatar, a rank
 * number and a red or grey like icon. It holds the same list it hands to the base adapter, so the
 * rank follows the record's current place in that list, and it mixes in load-more support.
 */
package com.norronex.activity.stepcount;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.RankingListBean;
import com.aldemex.wyguide.R;

import java.util.List;

public class StepCountPrivateAdapter extends BaseQuickAdapter<RankingListBean, BaseViewHolder> implements LoadMoreModule {
    private List<RankingListBean> privateStepResultList;

    public StepCountPrivateAdapter(List<RankingListBean> privateStepResult) {
        super(R.layout.step_count_private_list_item, privateStepResult);
        privateStepResultList = privateStepResult;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingListBean item) {
        helper.setText(R.id.person_name, item.getFullname())
                .setText(R.id.likeNum, "" + item.getLikes())
                .setText(R.id.step_count, "" + item.getStepNumber())
                .setText(R.id.person_rank, String.valueOf(privateStepResultList.indexOf(item) + 1));
        CircleImageView imageView = helper.getView(R.id.head_img);
        RequestBuilder<Drawable> builder = Glide.with(getContext()).load(item.getAvatarUrl()).placeholder(R.drawable.head_default);
        builder.into(imageView);

        ImageView like_img = helper.getView(R.id.like_img);
        // A myLike value of 1 shows the red icon; any other value shows the grey one.
        if (item.getMyLike() == 1) {
            like_img.setBackgroundResource(R.drawable.like_red);
        } else {
            like_img.setBackgroundResource(R.drawable.like_grey);
        }
    }
}
