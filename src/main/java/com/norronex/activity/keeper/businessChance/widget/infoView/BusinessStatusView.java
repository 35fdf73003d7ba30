/*
 * Shows a business record's log history as a vertical timeline in a RecyclerView. The constructor
 * builds a QuickAdapter whose convert draws a marker and connecting lines for each Logs item,
 * based on its position and type. It also fills title, time, content and note text. setData
 * replaces the adapter's items.
 */
package com.norronex.activity.keeper.businessChance.widget.infoView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.paymentNotice.PaymentDetailTimeLineMarker;
import com.norronex.retrofit.result.business.Logs;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.List;

public class BusinessStatusView extends ConstraintLayout {
    /**
     * Assigned once in initAttr; convert reads its item count, which is safe because binding
     * happens only after construction.
     */
    private QuickAdapter<Logs> mAdapter;
    public RecyclerView mRecyclerView;
    public BusinessStatusView(@NonNull Context context) {
        this(context,null);
    }

    public BusinessStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }
    private void initAttr(Context context) {
        LayoutInflater.from(context).inflate(R.layout.business_status_view, this);

        mRecyclerView = findViewById(R.id.status_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each row is bound from adapter_business_message, with a PaymentDetailTimeLineMarker
        // drawing the dot and the lines above and below it.
        mAdapter = new QuickAdapter<Logs>(R.layout.adapter_business_message) {

            @Override
            protected void convert(BaseViewHolder helper, Logs item) {
                PaymentDetailTimeLineMarker paymentDetailTimeLineMarker = helper.getView(R.id.item_time_line_mark);

                int adapterPosition = helper.getAdapterPosition();

                // With one item or none, the lone row gets no connecting lines, so no line hangs
                // off a single dot.
                if (mAdapter.getItemCount() <= 1) {
                    paymentDetailTimeLineMarker.setBeginLine(null);
                    paymentDetailTimeLineMarker.setEndLine(null);

                }else {

                    // Both lines are set on every bind before being trimmed, because recycled
                    // holders may still carry the lines cleared for another position.
                    paymentDetailTimeLineMarker.setBeginLine(getContext().getResources().getDrawable(R.drawable.grey_line));
                    paymentDetailTimeLineMarker.setEndLine(getContext().getResources().getDrawable(R.drawable.grey_line));

                    // The first row loses its top line and gets a red dot when its type contains
                    // "无效" or "失效", else the selected dot. Every later row uses the unselected
                    // dot, and the last row loses its bottom line. With 3 logs, row 0 has only a
                    // bottom line, row 1 has both, and row 2 has only a top line.
                    if (adapterPosition == 0) {
                        paymentDetailTimeLineMarker.setBeginLine(null);
                        if (item.type.contains("无效") || item.type.contains("失效")){
                            paymentDetailTimeLineMarker.setMarkerDrawable(getResources().getDrawable(R.drawable.dot_refund_red));
                        }else {
                            paymentDetailTimeLineMarker.setMarkerDrawable(getResources().getDrawable(R.drawable.dot_refund_selected));
                        }
                    } else {
                        paymentDetailTimeLineMarker.setMarkerDrawable(getResources().getDrawable(R.drawable.dot_refund_unselected));
                        if (adapterPosition == mAdapter.getItemCount() - 1) {
                            paymentDetailTimeLineMarker.setEndLine(null);
                        }
                    }
                }

                // The title is the user name and the type joined by two spaces.
                helper.setText(R.id.status_title,new StringBuilder(item.userName).append("  ").append(item.type));
                helper.setText(R.id.status_time,item.created);

                TextView status_from = helper.getView(R.id.status_from);
                // Visibility is set in both branches because recycled rows may have been hidden or
                // shown by an earlier item.
                if (null == item.content || TextUtils.isEmpty(item.content)) {
                    status_from.setVisibility(GONE);
                }else {
                    status_from.setVisibility(VISIBLE);
                    status_from.setText(item.content);
                }

                TextView status_tip = helper.getView(R.id.status_tip);
                if (null == item.note || TextUtils.isEmpty(item.note)) {
                    status_tip.setVisibility(GONE);
                } else {
                    status_tip.setVisibility(VISIBLE);
                    // Notes on invalid or lapsed entries get the "无效理由：" prefix, the same type
                    // test used for the red dot.
                    if (item.type.contains("无效") || item.type.contains("失效")){
                        status_tip.setText("无效理由："+item.note);
                    }else {
                        status_tip.setText(item.note);
                    }
                }
            }
        };


        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A null list is ignored and keeps the current rows; any other list replaces them through
     * setNewData.
     */
    public void setData(List<Logs> list) {
        if (null == list) {
            return;
        }

        mAdapter.setNewData(list);
    }
}
