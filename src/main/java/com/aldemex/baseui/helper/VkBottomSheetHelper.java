/*
 * Static shortcuts that build a QMUI bottom list sheet with a title, an optional header view and
 * one to four text items, then show it at once. Every variant follows the same order: create the
 * builder, add the header only when it is non-null, set the title, add the items in argument
 * order, attach a click listener, then call build().show(). The library's item click is forwarded
 * to a BottomSheetItemClick with the sheet typed as a Dialog. No sheet reference is returned, so
 * the callback's dialog argument is the caller's only handle on it.
 */
package com.aldemex.baseui.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

public class VkBottomSheetHelper {

    /**
     * @param context        上下文
     * @param headerView     头部视图
     * @param sheetTitle     标题
     * @param firstText      项文案
     * @param firstId        项ID
     * @param itemClickListener 点击监听器
     */
    public static void showOneItemListSheet(Context context, View headerView, String sheetTitle, String firstText, int firstId, final BottomSheetItemClick itemClickListener) {

        // The header is added before the title and items; a null headerView just gives a sheet
        // without a header.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        if (headerView != null) {
            builder.addContentHeaderView(headerView);
        }

        // There is one item, so every click the callback receives comes from firstText.
        builder.setTitle(sheetTitle)
                .addItem(firstId, firstText, null).
                setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    // Nothing in this listener dismisses the sheet; with a null itemClickListener
                    // a tap has no effect from this code.
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {

                        if (itemClickListener != null) {
                            // The QMUIBottomSheet is passed on as is, so the listener can dismiss
                            // it through the Dialog type.
                            itemClickListener.onClick(dialog, itemView, position, tag);
                        }
                    }
                }).build().show();
    }


    /**
     * @param context        上下文
     * @param sheetTitle     标题
     * @param firstText      项1文案
     * @param firstId        项1ID
     * @param secondText     项2文案
     * @param secondId       项2ID
     * @param itemClickListener 点击监听器
     */
    public static void showTwoItemListSheet(Context context, View headerView, String sheetTitle, String firstText, int firstId, String secondText, int secondId, final BottomSheetItemClick itemClickListener) {

        // Same flow as showOneItemListSheet, but with two items added as firstText and then
        // secondText.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);

        if (headerView != null) {
            builder.addContentHeaderView(headerView);
        }

        builder.setTitle(sheetTitle)
                .addItem(firstId, firstText, null)
                .addItem(secondId, secondText, null)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {

                        // Each variant builds its own anonymous listener around the captured
                        // itemClickListener and applies the same null check.
                        if (itemClickListener != null) {
                            itemClickListener.onClick(dialog, itemView, position, tag);
                        }
                    }
                }).build().show();
    }


    /**
     * @param context        上下文
     * @param sheetTitle     标题
     * @param firstText      项1文案
     * @param firstId        项1Id
     * @param secondText     项2文案
     * @param secondId       项2Id
     * @param thirdText      项3文案
     * @param thirdId        项3Id
     * @param itemClickListener 点击监听器
     */
    public static void showThreeItemListSheet(Context context, View view, String sheetTitle, String firstText, int firstId, String secondText, int secondId, String thirdText, int thirdId,
                                              final BottomSheetItemClick itemClickListener) {

        // Here the header parameter is named view, but it is used exactly as headerView is in the
        // other variants.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        if (view != null) {
            builder.addContentHeaderView(view);
        }

        builder.setTitle(sheetTitle)
                .addItem(firstId, firstText, null)
                .addItem(secondId, secondText, null)
                .addItem(thirdId, thirdText, null)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {

                        if (itemClickListener != null) {
                            itemClickListener.onClick(dialog, itemView, position, tag);
                        }
                    }
                }).build().show();
    }

    /**
     * @param context        上下文
     * @param view           视图
     * @param sheetTitle     标题
     * @param firstText      项1文案
     * @param firstId        项1Id
     * @param secondText     项2文案
     * @param secondId       项2Id
     * @param thirdText      项3文案
     * @param thirdId        项3Id
     * @param fourthText     项4文案
     * @param fourthId       项4Id
     * @param itemClickListener 点击监听器
     */
    public static void showFourItemListSheet(Context context, View view, String sheetTitle, String firstText, int firstId, String secondText, int secondId, String thirdText, int thirdId, String fourthText, int fourthId,
                                             final BottomSheetItemClick itemClickListener) {

        // Four-item variant. The header, title and listener are handled as in the other methods,
        // and items are added first to fourth.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        if (view != null) {
            builder.addContentHeaderView(view);
        }

        builder.setTitle(sheetTitle)
                .addItem(firstId, firstText, null)
                .addItem(secondId, secondText, null)
                .addItem(thirdId, thirdText, null)
                .addItem(fourthId, fourthText, null)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {

                        if (itemClickListener != null) {
                            itemClickListener.onClick(dialog, itemView, position, tag);
                        }
                    }
                }).build().show();
    }

    /**
     * Callback for a tapped item: dialog is the QMUIBottomSheet being shown, and position and tag
     * are passed through unchanged from the library's listener.
     */
    public interface BottomSheetItemClick {
        void onClick(Dialog dialog, View itemView, int position, String tag);
    }
}
