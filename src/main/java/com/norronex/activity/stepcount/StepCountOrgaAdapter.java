/*
 * Fills one department-ranking row for each entry, showing the name, a staff count and rate text,
 * likes, steps and rank, with a red or grey like icon. It keeps the same list it hands to the base
 * adapter and works out each row's rank from that list.
 */
package com.norronex.activity.stepcount;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.http.response.OrgaStepResult;
import com.aldemex.wyguide.R;

import java.util.List;

public class StepCountOrgaAdapter extends BaseQuickAdapter<OrgaStepResult.RankingListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Same list object passed to super, used only to work out each item's rank.
     */
    private List<OrgaStepResult.RankingListBean> orgaStepResults;

    public StepCountOrgaAdapter(List<OrgaStepResult.RankingListBean> data) {
        super(R.layout.step_count_orga_list_item,data);
        orgaStepResults = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgaStepResult.RankingListBean item) {
        // Rank is the item's first index in the list plus one; for example, the third entry shows
        // 3.
        helper.setText(R.id.orga_name, item.getDeptName())
                .setText(R.id.tips, String.format(getContext().getString(R.string.orga_rank_rate), item.getDeptStaffCount(), item.getDeptStaffRate()))
                .setText(R.id.likeNum, String.valueOf(item.getLikes()))
                .setText(R.id.step_count, item.getStepNumber()+"")
                .setText(R.id.orga_rank, String.valueOf(orgaStepResults.indexOf(item)+1));
        ImageView likeImg = helper.getView(R.id.like_img);
        // Only a value of 1 selects the red icon; any other value shows grey.
        if (item.getMyLike() == 1) {
            likeImg.setBackgroundResource(R.drawable.like_red);
        } else {
            likeImg.setBackgroundResource(R.drawable.like_grey);
        }
    }
}
