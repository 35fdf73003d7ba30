/*
 * Binds search results with the same header and detail layouts as the history list. Each detail
 * text passes through SearchUtils.findSearch with keyWord and highlightColor. The activity sets
 * keyWord on every edit before it requests results, so rows bound afterwards use the new text.
 */
package com.norronex.activity.newRegister.invite;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.newRegister.InviteHistorySection;
import com.norronex.commonview.RoundImageView;
import com.norronex.util.SearchUtils;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class InviteSearchAdapter extends BaseMultiItemQuickAdapter<InviteHistorySection, BaseViewHolder> implements LoadMoreModule {
    /**
     * Opaque ARGB colour handed to SearchUtils.findSearch for matches.
     */
    private final int highlightColor = 0xFF31CD7C;
    /**
     * Current search text. It is null until setKeyWord is first called and is passed unchanged to
     * findSearch.
     */
    public String keyWord;

    public InviteSearchAdapter(List<InviteHistorySection> data) {
        super(data);
        // Type 1 is the date header and type 2 a person row, matching the numbers the search
        // activity builds.
        addItemType(1, R.layout.item_invite_history_header);
        addItemType(2, R.layout.item_invite_detail);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Header type 1 goes to FullSpanUtil here and again in onViewAttachedToWindow.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteHistorySection item) {
        switch (helper.getItemViewType()) {
            case 1:
                TextView tvDate = helper.getView(R.id.tvDate);
                tvDate.setText(item.pinnedHeaderName);
                break;
            case 2:
                TextView tvName = helper.getView(R.id.tvName);
                // The mobile is shown raw, without the spaces insert would add, so a typed run of
                // digits lines up with the shown digits.
                tvName.setText(SearchUtils.findSearch(highlightColor, item.dataBean.getStaffName() + "（" + item.dataBean.getMobile() + "）", keyWord));
                TextView tvJob = helper.getView(R.id.tvJob);
                tvJob.setText(SearchUtils.findSearch(highlightColor, item.dataBean.getRoleName(), keyWord));
                TextView tvProject = helper.getView(R.id.tvProject);
                tvProject.setText(SearchUtils.findSearch(highlightColor, item.dataBean.getDeptName(), keyWord));
                RoundImageView Head = helper.getView(R.id.head);
                // Avatar loads through Glide into the round image view, using the adapter's
                // context.
                Glide.with(getContext()).load(item.dataBean.getAvatarUrl()).into(Head);
                break;
            default:
                break;
        }
    }

    private String insert(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        if (mobile.length() < 11) {
            return mobile;
        }
        StringBuffer result = new StringBuffer(mobile);
        result.insert(3, " ");
        result.insert(8, " ");
        return result.toString();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }
}
