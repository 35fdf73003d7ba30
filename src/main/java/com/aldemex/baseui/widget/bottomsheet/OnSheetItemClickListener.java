package com.aldemex.baseui.widget.bottomsheet;

import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

/**
 * A tap on an item of a VkBottomListSheetBuilder sheet; tag is the item's tag.
 */
public interface OnSheetItemClickListener {
    void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
}
