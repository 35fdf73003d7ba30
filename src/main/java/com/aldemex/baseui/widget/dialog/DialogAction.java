/*
 * Builds one CustomDialogAction per instance, eagerly in the constructor, and turns a list of
 * these wrappers into QMUI actions through generateAction. The overloads fill in defaults and pass
 * everything to the last constructor. A string resource is resolved to text right away, prop
 * defaults to ACTION_PROP_NEUTRAL, the background to 0, bold to false, stringRes to 0 and the text
 * colour to -1, which CustomDialogAction treats as no override. For example, new DialogAction(ctx,
 * "OK", listener) goes through three more overloads to the eight-argument one and yields an action
 * titled OK with default styling.
 */
package com.aldemex.baseui.widget.dialog;

import android.content.Context;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制QMUIDialogAction
 */
public class DialogAction {
    private CustomDialogAction mAction;
    /**
     * Button role markers passed through as prop; neutral is used when no role is given.
     */
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public DialogAction(Context context, @StringRes int stringRes,
                        ActionListener listener) {
        // The text is resolved here, so the resource must exist when the action is created, not
        // when it is shown.
        this(context, context.getResources().getString(stringRes), listener);
    }

    public DialogAction(Context context, @StringRes int stringRes,
                        int prop, ActionListener listener) {
        this(context, context.getResources().getString(stringRes), prop, listener);
    }

    public DialogAction(Context context, String title,
                        ActionListener listener) {
        this(context, title, ACTION_PROP_NEUTRAL, listener, 0, false);
    }

    public DialogAction(Context context, String title, int prop,
                        ActionListener listener) {
        this(context, title, prop, listener, 0, false);
    }

    public DialogAction(Context context, String title,
                        ActionListener listener, int backgroundDrawable, boolean bold) {
        this(context, title, ACTION_PROP_NEUTRAL, listener,backgroundDrawable, bold);
    }

    public DialogAction(Context context, String title,
                        ActionListener listener, int backgroundDrawable, boolean bold, int textColor) {
        this(context, title, ACTION_PROP_NEUTRAL, listener,backgroundDrawable, bold,textColor);
    }

    public DialogAction(Context context, CharSequence title,
                        int prop, ActionListener listener,
                        int backgroundDrawable, boolean bold, int textColor) {
        this(context, title, prop, 0, listener,backgroundDrawable, bold,textColor);
    }


    public DialogAction(Context context, CharSequence title,
                        int prop, ActionListener listener,
                        int backgroundDrawable, boolean bold) {
        this(context, title, prop, 0, listener,backgroundDrawable, bold);
    }
    public DialogAction(Context context, CharSequence title,
                        int prop, int stringRes, ActionListener listener,
                        int backgroundDrawable, boolean bold) {
        this(context, title, prop, stringRes, listener,backgroundDrawable, bold,-1);
    }
    public DialogAction(Context context, CharSequence title,
                        int prop, int stringRes, ActionListener listener,
                        int backgroundDrawable, boolean bold, int textColor) {
        mAction = new CustomDialogAction(context, stringRes, title,prop, listener,
                backgroundDrawable,bold,textColor);
    }

    public CustomDialogAction getAction() {
        return mAction;
    }

    public static List<CustomDialogAction> generateAction(List<DialogAction> actionList) {
        List<CustomDialogAction> dialogActionList = new ArrayList<>();
        // A null input yields a new empty list. Otherwise order and duplicates are kept, and a
        // null element throws NullPointerException.
        if (actionList == null) return new ArrayList<>();
        for (int i = 0; i < actionList.size(); i++) {
            dialogActionList.add(actionList.get(i).getAction());
        }
        return dialogActionList;
    }

    /**
     * Receives the CustomDialog that owns the button and the index QMUI passed when building that
     * button.
     */
    public interface ActionListener {
        /**
         * @param dialog 被点击的弹窗
         * @param index
         */
        void onClick(CustomDialog dialog, int index);
    }
}
