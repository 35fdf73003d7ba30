/*
 * Binds recently viewed knowledge items. Each row shows the item name, a type icon chosen by an
 * integer flag, and the view time formatted after a fixed text prefix. The icon mapping matches
 * the search and select adapters: flags 2, 8 and any unknown value all show the graphics icon.
 */
package com.norronex.activity.knowledge.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.knowledge.model.RecentlyViewedBean;
import com.norronex.commonview.CircleImageView;
import com.norronex.programme.utils.DateUtils;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class RecentlyViewedAdapter extends QuickAdapter<RecentlyViewedBean> {

    public RecentlyViewedAdapter(Context context) {
        super(R.layout.recently_viewed_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentlyViewedBean item) {
        ((TextView) helper.getView(R.id.knowledgeTitle)).setText(item.name);
        TextView time = helper.getView(R.id.time);
        CircleImageView img = helper.getView(R.id.img);
        // Every case sets an image, so a recycled row never shows the previous item's icon.
        switch (item.iconFlag){
            case 1:
                img.setImageResource(R.drawable.knowledge_pdf);
                break;
            case 2:
                img.setImageResource(R.drawable.knowledge_graphics);
                break;
            case 3:
                img.setImageResource(R.drawable.knowledge_excel);
                break;
            case 4:
                img.setImageResource(R.drawable.knowledge_word);
                break;
            case 5:
                img.setImageResource(R.drawable.knowledge_ppt);
                break;
            case 6:
                img.setImageResource(R.drawable.knowledge_file);
                break;
            case 7:
                img.setImageResource(R.drawable.knowledge_media);
                break;
            case 8:
                img.setImageResource(R.drawable.knowledge_graphics);
                break;
            default:
                img.setImageResource(R.drawable.knowledge_graphics);
                break;
        }
        // Unlike the other adapters here, the viewed time goes to DateUtils.getTims as it is, with
        // no multiplication by 1000. It becomes a string only through concatenation with "".
        time.setText("最近浏览于 " + DateUtils.getTims("" + item.getViewedTime()));
    }



}
