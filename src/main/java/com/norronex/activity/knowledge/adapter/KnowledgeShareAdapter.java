/*
 * Binds share-target rows, each either a group or a single person as chosen by isGroup. Groups
 * show portrait_uri and group_name, and people show avatar and fullname. A check image appears
 * only in multi-select mode, showing the checked or unchecked drawable according to isChecked.
 * When a URL is present the icon loads through Glide; otherwise the matching default drawable is
 * decoded directly.
 */
package com.norronex.activity.knowledge.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.knowledge.model.KnowledgeShareBean;
import com.norronex.commonview.CircleImageView;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class KnowledgeShareAdapter extends QuickAdapter<KnowledgeShareBean> {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeShareBean item) {
        ImageView checkedImg = helper.getView(R.id.checkedImg);
        checkedImg.setVisibility(item.isMulti ? View.VISIBLE : View.GONE);
        CircleImageView img = helper.getView(R.id.icon);
        // The check drawables come from the application instance's resources, not from the row's
        // own context.
        if (item.isChecked) {
            checkedImg.setImageDrawable(AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
        } else {
            checkedImg.setImageDrawable(AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
        }
        if (item.isGroup == true) {
            // With a URL, Glide loads a bitmap and shows the group default image until it arrives.
            // With an empty or null URL, the same default is decoded at once, so a recycled row
            // does not keep the previous item's icon.
            if (!TextUtils.isEmpty(item.portrait_uri)) {
                Glide.with(helper.getView(R.id.icon).getContext())
                        .asBitmap().load(item.portrait_uri)
                        .placeholder(R.drawable.im_group_def_img)
                        .into(img);
            } else {
                img.setImageBitmap(BitmapFactory.decodeResource(img.getContext().getResources(), R.drawable.im_group_def_img));
            }
            TextView nickName = helper.getView(R.id.name);
            nickName.setText(item.group_name);
        } else {
            // Person rows follow the same pattern, using the call background drawable as both the
            // placeholder and the fallback.
            if (!TextUtils.isEmpty(item.avatar)) {
                Glide.with(helper.getView(R.id.icon).getContext())
                        .asBitmap().load(item.avatar)
                        .placeholder(R.drawable.ic_call_bg)
                        .into(img);
            } else {
                img.setImageBitmap(BitmapFactory.decodeResource(img.getContext().getResources(),R.drawable.ic_call_bg));
            }
            TextView nickName = helper.getView(R.id.name);
            nickName.setText(item.fullname);
        }

    }

    public KnowledgeShareAdapter(Context context) {
        super(R.layout.knowledge_share_list_item);
        this.context = context;
    }
}
