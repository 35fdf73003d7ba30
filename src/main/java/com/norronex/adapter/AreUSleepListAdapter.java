package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.security.viewmodel.QuestionStatus;
import com.norronex.http.response.AreUSleepListResponse;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Night-school questions: topic, start time and whether it is open, answered right or wrong, or
 * expired.
 */
public class AreUSleepListAdapter extends RecyclerView.Adapter<AreUSleepListAdapter.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final List<AreUSleepListResponse.ResultBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    public AreUSleepListAdapter(Context context, List<AreUSleepListResponse.ResultBean> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_are_usleep, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AreUSleepListResponse.ResultBean item = mList.get(position);
        holder.tvTopic.setText(item.getTopic());
        holder.tvTime.setText(item.getStartTime());
        int status;
        if (QuestionStatus.UNANSWERED.equals(item.getStatus())) {
            status = R.string.learning_question_unanswered;
        } else if (QuestionStatus.RIGHT.equals(item.getStatus())) {
            status = R.string.learning_question_right;
        } else if (QuestionStatus.WRONG.equals(item.getStatus())) {
            status = R.string.learning_question_wrong;
        } else {
            status = R.string.learning_question_expired;
        }
        holder.tvStatus.setText(status);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopic;
        TextView tvTime;
        TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvTopic = itemView.findViewById(R.id.tv_topic);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
