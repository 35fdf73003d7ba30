/*
 * Helpers that change menu items and the title view of a cocosw BottomSheet after it is built. The
 * colour helpers wrap the item's current title in a SpannableString with a foreground colour span
 * over its full length. setText replaces the title with plain text, which drops any colour applied
 * earlier.
 */
package com.norronex.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.aldemex.wyguide.R;

public class BottomSheetUtil {
    public static void setTextColor(BottomSheet bottomSheet, int menuId, int color) {
        MenuItem menuItem = bottomSheet.getMenu().findItem(menuId);
        SpannableString s = new SpannableString(menuItem.getTitle());
        // The span covers the text from 0 to its full length. Flags of 0 give default span
        // behaviour.
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
        menuItem.setTitle(s);
    }

    /**
     * 底部菜单栏目设置成红色
     *
     * @param bottomSheet bottomSheet
     * @param menuId      id
     */
    public static void setTextColor(BottomSheet bottomSheet, int menuId) {
        MenuItem menuItem = bottomSheet.getMenu().findItem(menuId);
        SpannableString s = new SpannableString(menuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
        menuItem.setTitle(s);
    }

    public static void setText(BottomSheet bottomSheet, int menuId, String text) {
        MenuItem menuItem = bottomSheet.getMenu().findItem(menuId);
        menuItem.setTitle(text);
    }

    public static void setTitleColor(BottomSheet bottomSheet, int color) {
        // Depends on the sheet's layout containing a TextView with id bottom_sheet_title.
        TextView textView = (TextView) bottomSheet.findViewById(R.id.bottom_sheet_title);
        textView.setTextColor(color);
    }
}
