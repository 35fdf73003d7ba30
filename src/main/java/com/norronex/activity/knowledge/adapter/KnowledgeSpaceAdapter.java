/*
 * Binds knowledge-space rows. The title and introduction text go straight into their views. The
 * cover image loads through Glide using the context given at construction, center-cropped and
 * clipped to rounded corners of 8 dp converted to pixels. The same default drawable shows while
 * loading and when the load fails.
 */
package com.norronex.activity.knowledge.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.knowledge.model.KnowledgeSpaceBean;
import com.norronex.util.DensityUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

/**
 * 知识库列表
 */
public class KnowledgeSpaceAdapter extends QuickAdapter<KnowledgeSpaceBean.KnowledgeSpace> {
    private Context context;

    public KnowledgeSpaceAdapter(Context context) {
        super(R.layout.knowledge_space_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeSpaceBean.KnowledgeSpace item) {
        helper.setText(R.id.knowledgeTitle, item.name);
        helper.setText(R.id.knowledgeDesc, item.introduction);
        ImageView head = helper.getView(R.id.icon);
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCorners(DensityUtil.dip2px(8)));
        // These are the options applied to the request: center crop runs first, then corner
        // rounding, so the corners are rounded on the already-cropped image.
        RequestOptions options = requestOptions
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(8)));
        Glide.with(context).load(item.coverUrl)
                .placeholder(R.drawable.icon_knowledge_space_defalt)
                .error(R.drawable.icon_knowledge_space_defalt).apply(options).into(head);

    }
}
