/*
 * Supplies the rows of a ListView from a list of CommerceMessage items. The list is held by
 * reference, not copied. A row is inflated only when no recycled view is offered; its child views
 * are then looked up once and kept in a ViewHolder stored as the view's tag. A recycled row reuses
 * that holder, so each call only rebinds the avatar, name, category, content, time and house name.
 */
package com.norronex.activity.keeper.commerce;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.CommerceMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Rows of the waiting commerce items. The fragment owns the list and changes it in place, then
 * calls notifyDataSetChanged.
 */
public class CommerceWaitListAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount and getView read this reference on every call. A caller that replaces its list with
     * a new object is not seen here; only changes made inside this same list show up.
     */
    private List<CommerceMessage> messageBeanList;

    public CommerceWaitListAdapter(Context context, List<CommerceMessage> messageBeanList) {
        this.context = context;
        this.messageBeanList = messageBeanList;
    }

    public int getCount() {
        return messageBeanList.size();
    }

    public Object getItem(int position) {
        return messageBeanList.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed before a
        // row.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no recycled row to offer, so a new one is built.
        // Otherwise the tag holds the holder created when that row was first inflated.
        if (convertView == null) {
            // Inflating with a null parent means the layout params declared on the row layout's
            // root are not applied to the row.
            convertView = View.inflate(context, R.layout.commerce_wait_list_item, null);
            holder = new ViewHolder();
            holder.iv_head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
            holder.tv_name = convertView.findViewById(R.id.name);
            holder.tv_type = convertView.findViewById(R.id.type);
            holder.tv_content = convertView.findViewById(R.id.content);
            holder.tv_time = convertView.findViewById(R.id.time);
            holder.tv_location = convertView.findViewById(R.id.location_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set on each call, recycled row or not, so no text or image from the
        // row's previous item is left behind.
        CommerceMessage bean = messageBeanList.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.iv_head_img, MyDisplayImageOptions.getInstance()
                .getAvatarOptions());
        holder.tv_name.setText(bean.getUser_name());
        holder.tv_type.setText(bean.getCategory_name());
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getCreated());
        holder.tv_location.setText(bean.getHouse_name());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        public CircleImageView iv_head_img;
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_location;
    }
}
