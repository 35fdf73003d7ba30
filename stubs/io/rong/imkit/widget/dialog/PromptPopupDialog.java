// Stand-in for RongCloud IMKit's PromptPopupDialog: a confirm dialog with a message and OK/Cancel.
package io.rong.imkit.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class PromptPopupDialog {
    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    private final Context context;
    private final String message;
    private int layoutRes;
    private OnPromptButtonClickedListener listener;

    private PromptPopupDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, message);
    }

    /** The kit's look of the dialog; here the dialog is a plain AlertDialog whatever layout is named. */
    public PromptPopupDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onPositiveButtonClicked();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
