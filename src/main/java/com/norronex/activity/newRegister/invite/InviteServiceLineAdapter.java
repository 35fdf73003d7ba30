/*
 * Renders ServiceLine.RecordsBean rows, each showing the line's name plus either a remote icon or
 * a one-letter text badge. convert picks between the two on every bind and shows exactly one of
 * them.
 */
package com.norronex.activity.newRegister.invite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.RoundCornersTransformation;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class InviteServiceLineAdapter extends QuickAdapter<ServiceLine.RecordsBean> {
    /**
     * Used by Glide and by the rounded-corner transformation.
     */
    Context mContext;
    public InviteServiceLineAdapter(Context context) {
        super(R.layout.adapter_item_register_select_busizline);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceLine.RecordsBean item) {
        try {
            helper.setText(R.id.tv_busiz_name, item.getName());
            // A null or empty icon URL switches the row to the text badge.
            if (TextUtils.isEmpty(item.getIcon())) {
                if (!TextUtils.isEmpty(item.getName())){
                    // A name such as "Alpha" yields the badge "A".
                    helper.setText(R.id.tv_short, item.getName().substring(0,1));
                }else {
                    // Used when both the icon and the name are empty.
                    helper.setText(R.id.tv_short, "V");
                }
                // Both visibilities are set on every bind because recycled rows may still carry
                // the state of the other branch.
                helper.setVisible(R.id.tv_short, true);
                helper.setVisible(R.id.icon, false);
            } else {
                ImageView imageView = helper.getView(R.id.icon);
                // Loads the icon with 4.0F rounded corners and a center crop.
                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getIcon()).
                        transform(new RoundCornersTransformation(mContext, 4.0F)).centerCrop();
                requestBuilder.into(imageView);
                helper.setVisible(R.id.tv_short, false);
                helper.setVisible(R.id.icon, true);
            }
        } catch (Exception e) {
            // Any exception is only printed, which can leave a row partly bound.
            e.printStackTrace();
        }
    }
}
