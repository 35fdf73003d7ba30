/*
 * Feeds a pinned-section list of staff on duty from one flat list of SectionListItem entries, in
 * which type 1 entries are pinned header rows and type 0 entries are staff rows. getView inflates
 * by type, keeps a holder in each view's tag and reuses it on recycled views, then fills headers
 * with the entry text or staff rows with avatar, name, job, work status and a memo of the current
 * task. Optional staff fields are hidden when empty. A flag given at construction shows or hides
 * the check box on every staff row.
 */
package com.norronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.StaffsOnDutyResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class StaffsOnDutyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SectionListItem<StaffsOnDutyResponse.Result>> mData;
    /**
     * False unless the three-argument constructor sets it.
     */
    private boolean showCheckBox;

    public StaffsOnDutyAdapter(Context context, List<SectionListItem<StaffsOnDutyResponse.Result>> data) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    /**
     * Same as the two-argument constructor, but also decides whether staff rows show their check
     * box.
     */
    public StaffsOnDutyAdapter(Context context, List<SectionListItem<StaffsOnDutyResponse.Result>> data,
                               boolean showCheckBox) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Both types share this count, so entry types must be 0 or 1 for view recycling to work.
        return 2;
    }

    // type 1 is a section header, type 0 is a staff item
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SectionViewHolder sectionHolder = null;
        StaffsOnDutyAdapter.ViewHolder holder = null;
        // New views carry no tag, so the holder of the matching type is created below; recycled
        // ones return the holder stored earlier for that type.
        if(convertView == null){
            if(mData.get(position).type == 1){
                convertView = mInflater.inflate(R.layout.adapter_item_section, null);
            }else{
                convertView = mInflater.inflate(R.layout.adapter_item_staff_on_duty, null);
            }
        }else{
            if(mData.get(position).type == 1){
                sectionHolder = (SectionViewHolder)convertView.getTag();
            }else{
                holder = (StaffsOnDutyAdapter.ViewHolder)convertView.getTag();
            }
        }
        // Looks up every staff-row view once and stores them together as the tag.
        if(mData.get(position).type == 0 && holder == null){
            holder = new StaffsOnDutyAdapter.ViewHolder();
            holder.nameTv = (TextView)convertView.findViewById(R.id.tv_name);
            holder.jobTv = (TextView)convertView.findViewById(R.id.tv_job);
            holder.memoTv = (TextView)convertView.findViewById(R.id.tv_memo);
            holder.statusTv = (TextView)convertView.findViewById(R.id.tv_status);
            holder.headImgIv = (ImageView)convertView.findViewById(R.id.iv_head_img);
            holder.checkbox = (CheckedTextView)convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        }
        if(mData.get(position).type == 1 && sectionHolder == null){
            sectionHolder = new SectionViewHolder();
            sectionHolder.sectionTv = (TextView)convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionHolder);
        }
        // A header row needs a header layout and holder, so a type 1 entry must be given a view
        // created for type 1.
        if(mData.get(position).type == 1){
            sectionHolder.sectionTv.setText(mData.get(position).text);
        }else{
            // The avatar request runs on every bind, so a recycled row receives this staff
            // member's image with the shared avatar options.
            ImageLoader.getInstance().displayImage(mData.get(position).data.getAvatarUrl(),
                    holder.headImgIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
            holder.nameTv.setText(mData.get(position).data.getFullname());
            holder.jobTv.setText(mData.get(position).data.getJob());
            // The job line is hidden when the job is null or empty.
            holder.jobTv.setVisibility(TextUtils.isEmpty(mData.get(position).data.getJob()) ? View.GONE : View.VISIBLE);
            holder.statusTv.setText(mData.get(position).data.getWorkStatus());
            // The work status follows the same rule: it is hidden when null or empty.
            holder.statusTv.setVisibility(
                    TextUtils.isEmpty(mData.get(position).data.getWorkStatus()) ?
                            View.GONE : View.VISIBLE);
            // The memo is formatted from the task and its work time together. It is hidden only
            // when both are empty, so with only a task name set the memo still shows.
            String task = mData.get(position).data.getTaskInProcess();
            String workTime = mData.get(position).data.getWorkTimeInProcess();
            holder.memoTv.setText(mContext.getString(R.string.str_staff_on_duty_working, task, workTime));
            if(TextUtils.isEmpty(task) && TextUtils.isEmpty(workTime)) {
                holder.memoTv.setVisibility(View.GONE);
            } else {
                holder.memoTv.setVisibility(View.VISIBLE);
            }
            // Set on every bind so a recycled row follows this adapter's flag.
            holder.checkbox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Views of one staff row, created once per inflated item view.
     */
    public class ViewHolder{
        TextView nameTv;
        TextView jobTv;
        TextView statusTv;
        TextView memoTv;
        CheckedTextView checkbox;
        ImageView headImgIv;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows (type 1) are pinned.
        return viewType == 1;
    }

}
