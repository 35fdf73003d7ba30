/*
 * Binds each staff ranking row: name, like count, step count, avatar with a default placeholder,
 * and a red or grey like icon. The adapter keeps the list it was given; the activity passes its
 * own list, so rows it adds or replaces show here and set each row's rank.
 */
package com.norronex.activity.stepcount;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.RankingListBean;
import com.aldemex.wyguide.R;

import java.util.List;

public class StepCountOrgaDetailAdapter extends BaseQuickAdapter<RankingListBean, BaseViewHolder> implements LoadMoreModule {


    /**
     * Same instance as the adapter's data; used only to look up rank by position.
     */
    private List<RankingListBean> privateStepResultList;

    public StepCountOrgaDetailAdapter(List<RankingListBean> data) {
        super(R.layout.step_count_orga_detail_list_item, data);
        this.privateStepResultList = data;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, RankingListBean item) {
        // Rank is the item's first index in the list plus one, so the third row shows 3; with
        // equal items, indexOf returns the first match.
        helper.setText(R.id.person_name, item.getFullname())
                .setText(R.id.likeNum, item.getLikes() + "")
                .setText(R.id.step_count, item.getStepNumber() + "")
                .setText(R.id.person_rank, String.valueOf(privateStepResultList.indexOf(item) + 1));

        CircleImageView imageView = helper.getView(R.id.head_img);
        Glide.with(getContext()).load(item.getAvatarUrl())
                .placeholder(R.drawable.head_default).into(imageView);

        ImageView likeImg = helper.getView(R.id.like_img);
        // Only myLike equal to 1 shows red; 0 or any other value shows grey.
        if (item.getMyLike() == 1) {
            likeImg.setBackgroundResource(R.drawable.like_red);
        } else {
            likeImg.setBackgroundResource(R.drawable.like_grey);
        }
    }
}
