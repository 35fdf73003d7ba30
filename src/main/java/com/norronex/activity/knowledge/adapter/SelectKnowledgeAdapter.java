/*
 * Binds knowledge items for selection, using the same row layout as the recently viewed list:
 * name, a type icon from an integer flag, and an update time. Unlike in the search adapter,
 * updateTimeTs here is numeric, so it is scaled directly instead of being parsed from a string.
 */
package com.norronex.activity.knowledge.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.knowledge.model.SelectKnowledgeItem;
import com.norronex.commonview.CircleImageView;
import com.norronex.programme.utils.DateUtils;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class SelectKnowledgeAdapter extends QuickAdapter<SelectKnowledgeItem> {


    public SelectKnowledgeAdapter(Context context) {
        // Reuses the recently viewed layout, so it depends on the same view ids: knowledgeTitle,
        // time and img.
        super(R.layout.recently_viewed_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectKnowledgeItem item) {
        ((TextView) helper.getView(R.id.knowledgeTitle)).setText(item.name);
        TextView time = helper.getView(R.id.time);
        CircleImageView img = helper.getView(R.id.img);
        // Flags 2, 8 and anything outside 1 to 8 fall back to the graphics icon, which keeps the
        // mapping identical to the other knowledge adapters.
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
        // The long literal 1000L makes the product a long even if updateTimeTs is an int, which
        // avoids int overflow. For example, 5 becomes "5000" before formatting.
        time.setText(DateUtils.getTims(String.valueOf(item.updateTimeTs * 1000L)));
    }

}
