/*
 * Shows each finished-task photo URL as a thumbnail loaded with Glide, cropped to fill and given 8
 * dp rounded corners. A default drawable shows while the image loads and stays if the load fails.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class FeigeTaskFinishImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FeigeTaskFinishImgAdapter(List<String> results) {
        super(R.layout.adapter_task_item_image_feige, results);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.imageView);
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(DensityUtil.dip2px(8)));
        // This second transform call sets the chain used for the load: centre crop first, then
        // rounded corners, so the corners are cut on the already-cropped image.
        options.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(8)));
        Glide.with(imageView.getContext())
                .load(item)
                .placeholder(R.drawable.icon_knowledge_space_defalt)
                .error(R.drawable.icon_knowledge_space_defalt)
                .apply(options)
                .into(imageView);
    }
}
