/*
 * Checks whether a form field still lacks input, and inflates the shared footer and empty-state
 * views for lists. The field check knows three widget types. The two view builders differ only in
 * which layout they inflate before writing the caller's text into its content_tv label.
 */
package com.norronex.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class ViewUtil {

    /**
     * A view counts as empty only when it is visible and holds no input.
     */
    public static boolean isEmpty(View view) {
        // Visibility is read once, and a hidden field of a known type returns false, so hidden
        // fields never count as empty.
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        if (view instanceof EditText) {
            if (!isVisible) return false;
            EditText et = (EditText) view;
            String text = et.getText().toString();
            return TextUtils.isEmpty(text);
        }
        if (view instanceof BlockMenuItem) {
            if (!isVisible) return false;
            BlockMenuItem bmi = (BlockMenuItem) view;
            String text = bmi.getExtendText();
            // A selector whose extended text still equals the fixed prompt string counts as empty,
            // just like null or blank text.
            return TextUtils.isEmpty(text) || text.equals("请选择");
        }
        if (view instanceof Textarea) {
            if (!isVisible) return false;
            Textarea textarea = (Textarea) view;
            String text = textarea.getText();
            return TextUtils.isEmpty(text);
        }
        // Any other view type is never reported empty, whether it is visible or not.
        return false;
    }

    public static View getRecyclerFooterView(Context context, String text) {
        // The view is inflated with no parent, so the root's layout_ attributes are not applied
        // until the caller attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_common_foot_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.content_tv);
        textView.setText(text);
        return view;
    }

    public static View getEmptyView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_common_empty_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.content_tv);
        textView.setText(text);
        return view;
    }
}
