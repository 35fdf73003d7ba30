/*
 * Binds knowledge search results. Each row shows the item name and its first tag, with the first
 * match of the search term colored green, plus a type icon chosen by an integer flag and a
 * formatted update time. The search term is shared state. It is read on every bind, and the setter
 * does not redraw the list, so set it before the list refreshes.
 */
package com.norronex.activity.knowledge.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.knowledge.model.KnowledgeSearchItem;
import com.norronex.commonview.CircleImageView;
import com.norronex.programme.utils.DateUtils;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class KnowledgeSearchAdapter extends QuickAdapter<KnowledgeSearchItem> {
    private Context context;
    /**
     * Term to highlight. When it is empty or null, nothing is highlighted. Matching uses
     * String.contains, so it is case-sensitive.
     */
    public String keySearch;

    public void setKeySearch(String keySearch) {
        this.keySearch = keySearch;
    }

    public KnowledgeSearchAdapter(Context context) {
        super(R.layout.knowledge_search_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeSearchItem item) {
        SpannableString spannableString = new SpannableString(item.name);
        String name = spannableString.toString();
        // Only the first occurrence is colored. With keySearch "ab" and name "xabyab", indexOf
        // gives 1 and end is 3, so characters 1 to 2 turn green and the second "ab" stays plain.
        if (!TextUtils.isEmpty(keySearch) && name.contains(keySearch)) {
            int start = name.indexOf(keySearch);
            int end = start + keySearch.length();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_green)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) helper.getView(R.id.knowledgeTitle)).setText(spannableString);
        String tagName = item.tagName;
        String tagNameStr = "";
        if (!TextUtils.isEmpty(tagName)) {
            // Only the first comma-separated tag is shown, so "a,b" yields "a". Splitting ","
            // alone gives an empty array, which the length check guards. ",x" gives an empty first
            // element, so the tag view ends up hidden.
            String[] split = tagName.split(",");
            if (split != null && split.length > 0) {
                tagNameStr = split[0];
            }
        }
        SpannableString spannableTag = new SpannableString(tagNameStr);
        String tag = spannableTag.toString();
        if (!TextUtils.isEmpty(keySearch) && tag.contains(keySearch)) {
            int start = tag.indexOf(keySearch);
            int end = start + keySearch.length();
            spannableTag.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_green)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView tagTv = helper.getView(R.id.tag);
        tagTv.setText(spannableTag);
        // The tag view is removed from layout, not left blank, when no tag text remains.
        tagTv.setVisibility(TextUtils.isEmpty(tagNameStr) ? View.GONE : View.VISIBLE);
        TextView time = helper.getView(R.id.tvTime);
        CircleImageView img = helper.getView(R.id.img);
        // Flags 2, 8 and any unlisted value all show the graphics icon.
        switch (item.iconFlag) {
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
        // updateTimeTs is a string. It is parsed to a long, multiplied by 1000 and turned back
        // into a decimal string for formatting, so "5" becomes "5000". A null or non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        time.setText(DateUtils.getTims(String.valueOf(Long.parseLong(item.updateTimeTs) * 1000L)));
    }

}
