/*
 * Binds service-line records into rows showing the name plus either a remote icon or a
 * one-character text badge. With an icon URL, Glide loads it into the image view with a
 * rounded-corner transformation, and the badge is hidden. Without one, the badge shows the name's
 * first character, or "V" when the name is empty, and the image view is hidden. Exceptions during
 * binding are printed and not rethrown.
 */
package com.norronex.activity.contacts;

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
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceLine.RecordsBean serviceLine) {
        try {
            baseViewHolder.setText(R.id.tv_busiz_name, serviceLine.getName());
            // For example, a name of "Sales" with no icon gives the badge "S".
            if (TextUtils.isEmpty(serviceLine.getIcon())) {
                if (!TextUtils.isEmpty(serviceLine.getName()))
                    baseViewHolder.setText(R.id.tv_short, serviceLine.getName().substring(0, 1));
                else
                    baseViewHolder.setText(R.id.tv_short, "V");


                // Only one of badge and icon is visible at a time; both are set on every bind
                // because row views are reused.
                baseViewHolder.setVisible(R.id.tv_short, true);
                baseViewHolder.setVisible(butterknife.R.id.icon, false);


            } else {
                ImageView ivIcon = baseViewHolder.getView(butterknife.R.id.icon);
                // The transformation uses a radius of 4 and is built with mContext.
                Glide.with(mContext).
                        load(serviceLine.getIcon()).
                        transform(new RoundCornersTransformation(mContext, (float) 4)).
                        centerCrop().into(ivIcon);
                baseViewHolder.setVisible(R.id.tv_short, false);
                baseViewHolder.setVisible(butterknife.R.id.icon, true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
