/*
 * Binds service lines into rows that show a name and an icon. The icon is either a remote image
 * loaded with Glide, when the record has an icon URL, or a one-character text badge. Each branch
 * shows one of the two icon views and hides the other, so a recycled row doesn't keep a stale
 * icon.
 */
package com.norronex.activity.newRegister.selectPosition;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.RoundCornersTransformation;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class AdapterServiceLine extends QuickAdapter<ServiceLine.RecordsBean> {
    Context mContext;

    public AdapterServiceLine(Context context) {
        super(R.layout.adapter_item_register_select_busizline);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceLine.RecordsBean item) {
        try {
            helper.setText(R.id.tv_busiz_name, item.getName());
            // With no icon URL, the badge shows the name's first character, so "Finance" gives
            // "F". An empty or null name falls back to "V".
            if (TextUtils.isEmpty(item.getIcon())) {//没有url内容,就展示默认的icon Tv
                if (!TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.tv_short, item.getName().substring(0, 1));
                } else {
                    helper.setText(R.id.tv_short, "V");
                }
                helper.setVisible(R.id.tv_short, true);
                helper.setVisible(R.id.icon, false);
            } else {
                ImageView mIconView = helper.getView(R.id.icon);
                // The image gets rounded corners of 4.0F and a center crop, and the badge is
                // hidden so it doesn't sit over the image.
                Glide.with(mContext).load(item.getIcon())
                        .transform(new RoundCornersTransformation(mContext, 4.0F))
                        .centerCrop().into(mIconView);
                helper.setVisible(R.id.tv_short, false);
                helper.setVisible(R.id.icon, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
