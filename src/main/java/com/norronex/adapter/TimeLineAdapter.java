/*
 * Shows a payment history log as a vertical timeline in a RecyclerView. Each entry becomes a row
 * with a title built from its content, method and attached word, a formatted creation time, an
 * optional arrears reason, an optional remark and an optional picture strip. getItemViewType tags
 * rows by their place in the list, so the first, last and only entries can be told apart. Tapping
 * a picture opens a full-screen viewer holding all of that entry's images.
 */
package com.norronex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.common.ViewImageActivity;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.http.response.PaymentHisLogResponse;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, which is then held by
     * reference.
     */
    private List<PaymentHisLogResponse.ResultBean.LogsBean> logsBeens = new ArrayList<>();
    private Context mContext;

    public TimeLineAdapter(Context context, List<PaymentHisLogResponse.ResultBean.LogsBean> logsBeens) {
        this.logsBeens = logsBeens;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Index of the last item. With three entries size is 2: position 0 is START, position 2 is
        // END and position 1 is NORMAL; with a single entry size is 0 and that entry is ATOM.
        final int size = logsBeens.size() - 1;
        if (size == 0)
            return ItemType.ATOM; //只有一项
        else if (position == 0)
            return ItemType.START; //在头
        else if (position == size)
            return ItemType.END; //在尾
        else
            return ItemType.NORMAL;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is handed to the holder along with the inflated row.
        return new TimeLineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.payment_histroy_item_layout, viewGroup, false), viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder timeLineViewHolder, final int position) {
        // An empty method adds nothing; otherwise it is joined with an asterisk, so content A,
        // method B and attached word C give the fixed prefix followed by A*BC.
        String tempMethod = TextUtils.isEmpty(logsBeens.get(position).getMethod()) ? "" : "*" + logsBeens.get(position).getMethod();
        timeLineViewHolder.title.setText("已添加" + logsBeens.get(position).getContent() + tempMethod + logsBeens.get(position).getAttach_word());
        // The creation time is formatted by TimeUtil.get to minute precision.
        timeLineViewHolder.time.setText(TimeUtil.get(logsBeens.get(position).getCreated(), "yyyy-MM-dd HH:mm"));
        timeLineViewHolder.reason.setText("欠费原因：" + logsBeens.get(position).getReason());
        timeLineViewHolder.remark.setText("备注：" + logsBeens.get(position).getRemark());
        // Reason and remark rows are each hidden when their value is empty; both are reset on
        // every bind because holders are recycled.
        if (TextUtils.isEmpty(logsBeens.get(position).getReason()))
            timeLineViewHolder.reason.setVisibility(View.GONE);
        else
            timeLineViewHolder.reason.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(logsBeens.get(position).getRemark())) {
            timeLineViewHolder.remark.setVisibility(View.GONE);
        } else {
            timeLineViewHolder.remark.setVisibility(View.VISIBLE);
        }
        // The picture strip is hidden when the URL list is null or empty, and only then are paths
        // and the preview listener left unset.
        if (logsBeens.get(position).getImage_urls() == null || logsBeens.get(position).getImage_urls().isEmpty()) {
            timeLineViewHolder.showPicLayout.setVisibility(View.GONE);
        } else {
            timeLineViewHolder.showPicLayout.setVisibility(View.VISIBLE);
            timeLineViewHolder.showPicLayout.setPaths(logsBeens.get(position).getImage_urls());
            timeLineViewHolder.showPicLayout.setOnPreviewListener(new OnPreviewListener() {
                @Override
                public void onPreview(int selectPosition, boolean isShowDel) {
                    // Copies this entry's URLs into an ArrayList so the whole set can go into the
                    // intent as one extra.
                    ArrayList<String> photos = new ArrayList<>();
                    for (String url : logsBeens.get(position).getImage_urls()) {
                        photos.add(url);
                    }

                    // The viewer opens at the tapped picture index, with deletion turned off.
                    Intent rd3Intent = new Intent(mContext, ViewImageActivity.class);
                    rd3Intent.putExtra("current_item", selectPosition);
                    rd3Intent.putExtra("show_delete", false);
                    rd3Intent.putExtra("photos", photos);
                    mContext.startActivity(rd3Intent);
                }

                @Override
                public void onPick() {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return logsBeens.size();
    }

    /**
     * START, END and ATOM are distinct powers of two; getItemViewType here returns only NORMAL,
     * START, END or ATOM.
     */
    public class ItemType {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int START = 4;
        public static final int END = 8;
        public static final int ATOM = 16;
    }

    /**
     * Looks up the row's text views and picture strip once, when the row is created.
     */
    public class TimeLineViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView reason;
        private TextView remark;
        private ShowPicLayout showPicLayout;


        public TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            reason = (TextView) itemView.findViewById(R.id.reason);
            remark = (TextView) itemView.findViewById(R.id.remark);
            showPicLayout = (ShowPicLayout) itemView.findViewById(R.id.showPicLayout);
        }
    }
}
