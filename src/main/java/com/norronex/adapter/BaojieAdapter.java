/*
 * Shows BaojieBean records as adapter_item_baojie rows in a RecyclerView. onCreateViewHolder
 * inflates a row, and ViewHolder looks up its child views once. onBindViewHolder then fills in the
 * preview image, location, moving line, rank, source text, partition with time, status badge and
 * corner tag from the record at that index. The constructor keeps the caller's list, so remove and
 * removeAllItems change that list and notify the view. Taps and long presses go to an
 * OnItemClickListener that must be set before rows are bound.
 */
package com.norronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.czy1121.view.CornerLabelView;
import com.norronex.constant.BaojieTaskConstant;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BaojieAdapter extends RecyclerView.Adapter<BaojieAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set to the layout position of the tapped row just before the listener is called. It stays -1
     * until the first tap.
     */
    private int checkedIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The empty list is only a starting value. The constructor replaces it with the caller's list
     * without copying it.
     */
    private List<BaojieBean> data = new ArrayList<>();
    public BaojieAdapter(Context context, List<BaojieBean> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Removes by index, so position must be from 0 to size-1 or List.remove throws.
     * notifyItemRemoved updates just that row instead of rebinding every row.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        data.clear();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.adapter_item_baojie, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // position is only valid while this bind runs. The click handlers read getLayoutPosition
        // instead, because remove shifts later rows without rebinding them.
        BaojieBean baojieBean = data.get(position);
        viewHolder.itemView.setClickable(true);
        //主图
        if (baojieBean.getImages() != null && !baojieBean.getImages().isEmpty()) {
            // Only the first image URL is shown. With no images, the placeholder depends on the
            // engine: ct_sampling_check records get bg_ribao_default and all others get
            // bg_baojie_default.
            ImageLoader.getInstance().displayImage(baojieBean.getImages().get(0), viewHolder.previewIv);
        } else {
            viewHolder.previewIv.setImageResource(
                    baojieBean.getEngine() == BaojieTaskConstant.Engine.ct_sampling_check ?
                            R.drawable.bg_ribao_default : R.drawable.bg_baojie_default);
        }
        //位置名称
        if (baojieBean.getExtras() != null) {
            final BaojieParam.ExtrasBeanSon area = baojieBean.getExtras().getArea();
            final BaojieParam.ExtrasBeanSon point = baojieBean.getExtras().getPoint();
            final BaojieParam.ExtrasBeanSon rank = baojieBean.getExtras().getRank();
            final BaojieParam.ExtrasBeanSon movingLabel = baojieBean.getExtras().getMovingLabel();
            final BaojieParam.ExtrasBeanSon partition = baojieBean.getExtras().getPartition();
            if (area != null) {
                viewHolder.areaPointTv.setText(area.getName());
            }
            // The point name is appended to the text areaPointTv already holds, with a space only
            // when that text is not empty. For example, area "A" and point "3" give "A 3".
            if (point != null && !TextUtils.isEmpty(point.getName())) {
                String splitStr = TextUtils.isEmpty(viewHolder.areaPointTv.getText()) ? "" : " ";
                String pre = viewHolder.areaPointTv.getText() + splitStr;
                viewHolder.areaPointTv.setText(pre + point.getName());
            }
            //动线
            viewHolder.movingLabelTv.setText(movingLabel == null ? null : movingLabel.getName());
            //级别
            viewHolder.rankTv.setText(rank == null ? null : rank.getName());

            // For ct_sampling_check records the two views swap roles. The location view shows the
            // moving-line name and the moving-line view shows the point name, replacing the texts
            // set above.
            if (baojieBean.getEngine() == BaojieTaskConstant.Engine.ct_sampling_check) {
                viewHolder.areaPointTv.setText(movingLabel == null ? null : movingLabel.getName());
                viewHolder.movingLabelTv.setText(point == null ? null : point.getName());
            }


            final String createdFromText = baojieBean.getExtras().getCreatedFromText();
            if (!TextUtils.isEmpty(createdFromText)) {
                // The source text is drawn in common_green. When it is empty the view becomes
                // INVISIBLE rather than GONE, so the row layout keeps its space either way.
                viewHolder.contentTv.setVisibility(View.VISIBLE);
                viewHolder.contentTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
                viewHolder.contentTv.setText(createdFromText);
            } else {
                viewHolder.contentTv.setVisibility(View.INVISIBLE);
            }

            // The line reads partition name, a space, then the friendly form of getCreated.
            // Without a partition name it is the friendly time alone.
            if (partition != null && !TextUtils.isEmpty(partition.getName())) {
                viewHolder.houseTimeTv.setText(partition.getName() + " " + TimeUtil.getFriendlyTime(baojieBean.getCreated()));
            } else {
                viewHolder.houseTimeTv.setText(TimeUtil.getFriendlyTime(baojieBean.getCreated()));
            }
        }

        //等级
        viewHolder.rankTv.setVisibility(TextUtils.isEmpty(viewHolder.rankTv.getText().toString()) ?
                View.GONE : View.VISIBLE);

        //状态
        viewHolder.statusTv.setText(baojieBean.getStatusText());
        // The cast below depends on shape_bg_status_dark being a shape drawable. getStatusColor
        // must be a string Color.parseColor accepts, such as "#4DB87F", or it throws
        // IllegalArgumentException. mutate keeps the colour to this row's own copy of the shape.
        viewHolder.statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        ((GradientDrawable) viewHolder.statusTv.getBackground().mutate()).setColor(Color.parseColor(baojieBean.getStatusColor()));

        // A tagged record shows the corner label with the tag text and a fill parsed from the tag
        // colour, which must be a string Color.parseColor accepts. Otherwise the label is GONE.
        if (baojieBean.getTag() != null) {
            viewHolder.tagLabel.setVisibility(View.VISIBLE);
            viewHolder.tagLabel.setText1(baojieBean.getTag().getText());
            viewHolder.tagLabel.setFillColor(Color.parseColor(baojieBean.getTag().getColor()));
        } else {
            viewHolder.tagLabel.setVisibility(View.GONE);
        }

        // Handlers are attached only if a listener is already set when the row is bound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row's current place at tap time, so a tap after a removal still
                    // reports the right index.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewIv;    //主图
        private TextView movingLabelTv; //动线
        private TextView areaPointTv;   //位置名称
        private TextView statusTv;      //状态
        private TextView rankTv;        //等级
        private TextView contentTv;
        private TextView houseTimeTv;
        private CornerLabelView tagLabel;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.previewIv = itemView.findViewById(R.id.previewIv);
            this.movingLabelTv = itemView.findViewById(R.id.movingLabelTv);
            this.areaPointTv = itemView.findViewById(R.id.areaPointTv);
            this.statusTv = itemView.findViewById(R.id.statusTv);
            this.rankTv = itemView.findViewById(R.id.rankTv);
            this.contentTv = itemView.findViewById(R.id.contentTv);
            this.houseTimeTv = itemView.findViewById(R.id.houseTimeTv);
            this.tagLabel = itemView.findViewById(R.id.tagLabel);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
