/*
 * Binds the date-grouped invite rows. Type 1 rows show a date header, and type 2 rows show one
 * invited person with name, grouped mobile, role, department and avatar. Both attach hooks pass
 * header type 1 to FullSpanUtil, once for the adapter and once for each view.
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
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class InviteHistoryAdapter extends BaseMultiItemQuickAdapter<InviteHistorySection, BaseViewHolder> implements LoadMoreModule {

    /**
     * These type numbers must match the first argument the activities give InviteHistorySection: 1
     * for headers and 2 for details.
     */
    public InviteHistoryAdapter(List<InviteHistorySection> data) {
        super(data);
        addItemType(1, R.layout.item_invite_history_header);
        addItemType(2, R.layout.item_invite_detail);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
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
                // Full-width parentheses wrap the mobile after insert has spaced it.
                tvName.setText(item.dataBean.getStaffName() + "（" + insert(item.dataBean.getMobile()) + "）");
                TextView tvJob = helper.getView(R.id.tvJob);
                tvJob.setText(item.dataBean.getRoleName());
                TextView tvProject = helper.getView(R.id.tvProject);
                tvProject.setText(item.dataBean.getDeptName());
                RoundImageView Head = helper.getView(R.id.head);
                // Avatar loads through Glide into the round image view, using the adapter's
                // context.
                Glide.with(getContext()).load(item.dataBean.getAvatarUrl()).into(Head);
                break;
            default:
                break;
        }
    }

    /**
     * Groups a mobile number for reading. Null or empty gives an empty string, and fewer than 11
     * characters come back unchanged. Otherwise a space goes after the 3rd and the 7th original
     * characters. The second insert is at 8 because the first space already shifted the text; for
     * example, 12345678901 becomes 123 4567 8901.
     */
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
