/*
 * Static shortcuts that configure a CustomDialog.BaseStyleDialogBuilder and show the dialog at
 * once. They differ in which texts, edit box, images and buttons they set. Buttons come either
 * from explicit label-and-listener pairs wrapped as CustomDialogAction, or from a DialogAction
 * list converted by DialogAction.generateAction. Every variant except show adds a 1dp action
 * divider coloured V4_F4 and uses the dial_DialogTheme style, while show lets the caller pick the
 * theme. The wrapped listeners skip null onActionClick callbacks. Nothing here dismisses or
 * returns a dialog, so the callback's CustomDialog is the caller's handle on it.
 */
package com.aldemex.baseui.helper;

import android.content.Context;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.aldemex.baseui.R;
import com.aldemex.baseui.widget.dialog.CustomDialog;
import com.aldemex.baseui.widget.dialog.CustomDialogAction;
import com.aldemex.baseui.widget.dialog.DialogAction;

import java.util.List;

public class VkDialogHelper {

    /**
     * The fullest variant: it passes every text, image and edit setting through as given, adds no
     * action divider, and takes its buttons from actionList.
     */
    public static void show(Context context, String subTitle, String title, String content, String subContent, String editHint, String editContent, String imageUrl, int imgResId, boolean isShowEdit, List<DialogAction> actionList, int dialogTheme){
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog
                .BaseStyleDialogBuilder(context)
                .setSubTitle(subTitle)
                .setTitle(title)
                .setSubContent(subContent)
                .setContent(content)
                .isShowEditText(isShowEdit)
                .setEditTextHint(editHint)
                .setEditTextContent(editContent)
                .setImageUrl(imageUrl)
                .setImageResId(imgResId)
                .addAction(DialogAction.generateAction(actionList));

        // A dialogTheme of zero or less selects R.style.DialogTheme2, so passing 0 gives that
        // style, while any positive style id is used as given.
        qmuiDialogItemBuilder.create(dialogTheme <= 0 ? R.style.DialogTheme2 : dialogTheme).show();
    }


    /**
     * @param context 上下文
     * @param title  标题文案
     * @param content 内容文案1
     * @param editHint 内容文案2
     * @param editContent 内容文案3
     * @param btnText1 文案1
     * @param btnText2 文案2
     * @param onSure 确认按钮监听
     * @param onCancel 取消按钮监听
     * @param isShowEdit 是否显示输入框
     */
    public static void showCommonDialog(Context  context, String title, String content, String editHint, String editContent, String btnText1, String btnText2, int drawable, String drawableUrl, onActionClick onSure, onActionClick onCancel, boolean isShowEdit){

        // Both drawable and drawableUrl go to the builder for the top image. Buttons are added
        // cancel first: btnText2 with onCancel, then btnText1 with onSure. btnText1 is therefore
        // the second action and the only one that passes true as its last argument.
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog
                .BaseStyleDialogBuilder(context)
                .setTitle(title)
                .setContent(content)
                .isShowEditText(true)
                .setEditTextHint(editHint)
                .setTopImageResId(drawable)
                .setTopImageUrl(drawableUrl)
                .setEditTextContent(editContent)
                .isShowEditText(isShowEdit)
                .addAction(new CustomDialogAction(context, btnText2, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(onCancel!=null) onCancel.onClick(dialog, index);
                    }
                }, 0, false ))
                .addAction(new CustomDialogAction(context, btnText1, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(onSure!=null) onSure.onClick(dialog, index);
                    }
                }, 0 , true ))
                .setActionDivider(QMUIDisplayHelper.dp2px(context,1), R.color.V4_F4, 0,0);
        qmuiDialogItemBuilder.create(R.style.dial_DialogTheme).show();
    }

    /**
     * The buttons come only from actionList.
     */
    public static void showCommonDialog(Context context, String title, String content, String editHint, String editContent, List<DialogAction> actionList, boolean isShowEdit){

        // Unlike the other showCommonDialog, this sets no top image, and the labels and listeners
        // come from actionList.
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog.BaseStyleDialogBuilder(context)
                .setTitle(title)
                .setContent(content)
                .isShowEditText(true)
                .setEditTextHint(editHint)
                .setEditTextContent(editContent)
                .isShowEditText(isShowEdit)
                .addAction(DialogAction.generateAction(actionList))
                .setActionDivider(QMUIDisplayHelper.dp2px(context,1), R.color.V4_F4, 0,0);
        qmuiDialogItemBuilder.create(R.style.dial_DialogTheme).show();
    }

    /**
     * @param context 上下文
     * @param title  标题文案
     * @param content 内容文案1
     * @param editHint 内容文案2
     * @param editContent 内容文案3
     * @param btnText1 文案1
     * @param btnText2 文案2
     * @param onSure 确认按钮监听
     * @param onCancel 取消按钮监听
     * @param isShowEdit 是否显示输入框
     */
    public static void showEditDialog(Context  context, String title, String content, String editHint, String editContent, String btnText1, String btnText2, onActionClick onSure, onActionClick onCancel, boolean isShowEdit){

        // Same two-button layout as the first showCommonDialog but without the top image: btnText2
        // and onCancel come first, btnText1 and onSure second.
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog
                .BaseStyleDialogBuilder(context)
                .setTitle(title)
                .setContent(content)
                .isShowEditText(true)
                .setEditTextHint(editHint)
                .setEditTextContent(editContent)
                .isShowEditText(isShowEdit)
                .addAction(new CustomDialogAction(context, btnText2, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(onCancel!=null) onCancel.onClick(dialog, index);
                    }
                }, 0, false ))
                .addAction(new CustomDialogAction(context, btnText1, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(onSure!=null) onSure.onClick(dialog, index);
                    }
                }, 0 , true ))
                .setActionDivider(QMUIDisplayHelper.dp2px(context,1), R.color.V4_F4, 0,0);
        qmuiDialogItemBuilder.create(R.style.dial_DialogTheme).show();
    }


    /**
     * @param context 上下文
     * @param title  标题文案
     * @param content 内容文案1
     * @param editHint 内容文案2
     * @param editContent 内容文案3
     * @param actionList 按钮列表
     * @param isShowEdit 是否显示输入框
     */
    public static void showEditDialog(Context context, String title, String content, String editHint, String editContent, List<DialogAction> actionList, boolean isShowEdit){

        // List-driven edit dialog that differs from the list-based showCommonDialog only in the
        // order its setters are called.
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog.BaseStyleDialogBuilder(context)
                .setTitle(title)
                .setContent(content)
                .setEditTextContent(editContent)
                .isShowEditText(true)
                .setEditTextHint(editHint)
                .isShowEditText(isShowEdit)
                .addAction(DialogAction.generateAction(actionList))
                .setActionDivider(QMUIDisplayHelper.dp2px(context,1), R.color.V4_F4, 0,0);
        qmuiDialogItemBuilder.create(R.style.dial_DialogTheme).show();
    }
    /**
     * @param context 上下文
     * @param title  标题文案
     * @param conent 内容文案
     * @param actionList 按钮列表
     */
    public static void showMessageDialog(Context context, String title, String conent, List<DialogAction> actionList){

        // A plain message: the edit box is turned off, and no image, hint or edit text is set.
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog.BaseStyleDialogBuilder(context)
                .setTitle(title)
                .setContent(conent)
                .isShowEditText(false)
                .addAction(DialogAction.generateAction(actionList))
                .setActionDivider(QMUIDisplayHelper.dp2px(context,1), R.color.V4_F4, 0,0);
        qmuiDialogItemBuilder.create(R.style.dial_DialogTheme).show();
    }

    /**
     *自定义文案
     */
    public static void showCustomMessage(Context context, String title, String content, String cl, String sl, onActionClick actionOne, onActionClick actionTwo){

        // Both buttons pass -1 and false for their middle values. The first button (cl, actionOne)
        // passes -1 as its last argument, and the second (sl, actionTwo) passes the colour
        // resource zhuzher_400.
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog.BaseStyleDialogBuilder(context)
                .setTitle(title)
                .setContent(content)
                .isShowEditText(false)
                .addAction(new CustomDialogAction(context, cl, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(actionOne!=null) actionOne.onClick(dialog, index);
                    }
                },  -1, false, -1))
                .addAction(new CustomDialogAction(context, sl, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(actionTwo!=null) actionTwo.onClick(dialog, index);
                    }
                }, -1, false, R.color.zhuzher_400))
                .setActionDivider(QMUIDisplayHelper.dp2px(context,1), R.color.V4_F4, 0,0);
        qmuiDialogItemBuilder.create(R.style.dial_DialogTheme).show();
    }

    /**
     *底部文案疏堵布局左右padding
     */
    public static void showMessageDialog(Context context, String title, String content, String sl, String cl, onActionClick actionOne, onActionClick actionTwo){

        // The maximum width is the screen width minus a ninth of it, using integer division. For
        // example, a 1080px screen gives a padding of 120 and a maximum width of 960px.
        int widthD = QMUIDisplayHelper.getScreenWidth(context);
        int padding = widthD/9;

        // Parameters pair across the button list: cl goes with actionTwo on the first button, and
        // sl goes with actionOne on the second, which is the only one that passes true.
        CustomDialog.BaseStyleDialogBuilder qmuiDialogItemBuilder = new CustomDialog.BaseStyleDialogBuilder(context)
                .setTitle(title)
                .setContent(content)
                .isShowEditText(false)
                .setMaxWidth(widthD-padding)
                .addAction(new CustomDialogAction(context, cl, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(actionTwo!=null) actionTwo.onClick(dialog, index);
                    }
                }, 0,false))
                .addAction(new CustomDialogAction(context, sl, new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        if(actionOne!=null) actionOne.onClick(dialog, index);
                    }
                },0, true))
                .setActionDivider(QMUIDisplayHelper.dp2px(context, 1), R.color.V4_F4, 0,0);
        qmuiDialogItemBuilder.create(R.style.dial_DialogTheme).show();
    }

    /**
     * Callback for an explicit button. It receives the CustomDialog being shown and the index that
     * the action reports.
     */
    public interface onActionClick{
        void onClick(CustomDialog customDialog, int i);
    }
}
