/*
 * Turns each CommerceMessage in the shared list into a row showing avatar, user name, content,
 * time, house name, status and any reply. Rows are inflated once and reused through a ViewHolder
 * stored in the view's tag, so every field is set again on each bind. Status text is green when
 * status is 1 and gray otherwise. The reply block appears only for status 1 with a non-empty
 * reply.
 */
package com.norronex.activity.keeper.commerce;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.CommerceMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

public class CommerceDoneListAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the same list object the fragment fills, so counts and rows follow whatever the
     * fragment has put there.
     */
    private List<CommerceMessage> messageBeanList;
    /**
     * Holds the item bound most recently; each getView call overwrites it.
     */
    private CommerceMessage bean;

    public CommerceDoneListAdapter(Context context, List<CommerceMessage> messageBeanList) {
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
        // The row id is the position itself, so an id does not stay with its item when rows are
        // removed.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.commerce_done_list_item, null);
            holder = new ViewHolder();
            holder.iv_head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
            holder.tv_name = convertView.findViewById(R.id.name);
            holder.tv_type = convertView.findViewById(R.id.type);
            holder.tv_content = convertView.findViewById(R.id.content);
            holder.tv_time = convertView.findViewById(R.id.time);
            holder.tv_location = convertView.findViewById(R.id.location);
            holder.tv_reply = convertView.findViewById(R.id.tv_reply);
            holder.layout_reply = convertView.findViewById(R.id.layout_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bean = messageBeanList.get(position);
        //给Item赋值
        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.iv_head_img, MyDisplayImageOptions.getInstance()
                .getAvatarOptions());
        // Text fields are set on every bind so a recycled row never keeps the previous item's
        // values.
        holder.tv_name.setText(bean.getUser_name());
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getCreated());
        holder.tv_location.setText(bean.getHouse_name());

        // Visibility is set in both branches because a recycled row may still be showing the
        // previous item's reply.
        if (!TextUtils.isEmpty(bean.getReply())) {
            holder.layout_reply.setVisibility(View.VISIBLE);
            holder.tv_reply.setText(bean.getReply());
        } else {
            holder.layout_reply.setVisibility(View.GONE);
        }

        holder.tv_type.setText(bean.getStatus_name());
        // Any status other than 1 hides the reply block even if a reply was set above. For
        // example, status 1 with reply "ok" shows it, while status 2 with the same reply hides it.
        if (bean.getStatus() == 1) {
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.common_green));
        } else {
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.common_gray));
            holder.layout_reply.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private static class ViewHolder {
        public CircleImageView iv_head_img;
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_location;
        public TextView tv_reply;
        public LinearLayout layout_reply;
    }
}
