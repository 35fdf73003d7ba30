/*
 * Wraps a QMUI dialog action so that a tap on its button goes to a DialogAction.ActionListener,
 * and restyles the built button with an optional background drawable, text colour and fake-bold
 * text. The constructors only store the listener and the styling values. No view is touched until
 * QMUI calls buildActionView, which builds the button through the parent class, installs the click
 * handler and then applies changeActionButton. Each constructor passes a null handler to the
 * parent, so clicks reach only the listener stored here.
 */
package com.aldemex.baseui.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class CustomDialogAction extends QMUIDialogAction{
    /**
     * Holds the button most recently returned by buildActionView; the click handler reads its
     * enabled state.
     */
    private QMUIButton mButton;
    private DialogAction.ActionListener mOnClickListener;
    private boolean isBold;
    /**
     * Colour resource id. The default -1 fails the positive check in changeActionButton, so the
     * button keeps its own text colour.
     */
    private int textColor = -1;


    /**
     * Drawable resource id. It stays 0 when a constructor does not set it, which leaves the QMUI
     * background in place.
     */
    private int mBackgroundDrawable;

    public CustomDialogAction(Context context, @StringRes int stringRes,
                              int prop, DialogAction.ActionListener listener) {
        super(context, stringRes, null);
        this.mOnClickListener = listener;
    }

    public CustomDialogAction(Context context, @StringRes int stringRes,
                              DialogAction.ActionListener listener) {
        super(context, stringRes, null);
        this.mOnClickListener = listener;
    }

    public CustomDialogAction(Context context, @StringRes int stringRes, CharSequence charSequence,
                              int prop, DialogAction.ActionListener listener) {
        super(charSequence, null);
        this.mOnClickListener = listener;
    }

    public CustomDialogAction(Context context, @StringRes int stringRes, CharSequence charSequence,
                              int prop, DialogAction.ActionListener listener, int backgroundDrawable, boolean bold) {
        super(charSequence, null);
        this.mBackgroundDrawable = backgroundDrawable;
        this.isBold = bold;
        this.mOnClickListener = listener;
    }

    public CustomDialogAction(Context context, @StringRes int stringRes, CharSequence charSequence,
                              int prop, DialogAction.ActionListener listener, int backgroundDrawable, boolean bold, int textColor) {
        super(charSequence, null);
        this.mBackgroundDrawable = backgroundDrawable;
        this.isBold = bold;
        this.mOnClickListener = listener;
        this.textColor = textColor;
    }

    public CustomDialogAction(Context context, CharSequence charSequence,
                              int prop, DialogAction.ActionListener mOnClickListener) {
        super(charSequence, null);
        this.mOnClickListener = mOnClickListener;
    }

    public CustomDialogAction(Context context, String title,
                              DialogAction.ActionListener listener) {
        super(title, null);
        this.mOnClickListener = listener;
    }

    public CustomDialogAction(Context context, String title,
                              DialogAction.ActionListener listener, int backgroundDrawable, boolean bold) {
        super(title, null);
        this.mBackgroundDrawable = backgroundDrawable;
        this.isBold = bold;
        this.mOnClickListener = listener;
    }

    public CustomDialogAction(Context context, String title,
                              DialogAction.ActionListener listener, int backgroundDrawable, boolean bold, int textColor) {
        super(title, null);
        this.mBackgroundDrawable = backgroundDrawable;
        this.isBold = bold;
        this.mOnClickListener = listener;
        this.textColor = textColor;
    }

    @Override
    public QMUIButton buildActionView(final QMUIDialog dialog, final int index) {
        mButton = super.buildActionView(dialog, index);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a disabled button are dropped. The cast requires the dialog that builds
                // this action to be a CustomDialog; otherwise a click throws ClassCastException.
                if (mOnClickListener != null && mButton.isEnabled()) {
                    mOnClickListener.onClick((CustomDialog)dialog, index);
                }
            }
        });
        return changeActionButton(mButton);
    }

    private QMUIButton changeActionButton(QMUIButton button) {
       // Resource ids are positive, so 0 and -1 both mean no override.
       if(mBackgroundDrawable > 0){
           button.setBackground(button.getContext().getResources().getDrawable(mBackgroundDrawable));
       }
       if(textColor > 0){
           button.setTextColor(ContextCompat.getColor(button.getContext(),textColor));
       }
       // Bold is always applied, so false clears fake bold even if the button already had it.
       button.getPaint().setFakeBoldText(isBold);
       return button;
    }
}
