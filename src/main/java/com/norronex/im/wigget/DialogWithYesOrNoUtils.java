/*
 * Shows an AlertDialog with one EditText and passes the trimmed text to a callback when the
 * confirm button is pressed. The instance holds no state, so one shared object serves every
 * caller.
 */
package com.norronex.im.wigget;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs that ask for a text: the confirm button hands the text typed to the callback.
 */
public class DialogWithYesOrNoUtils {

    private static final DialogWithYesOrNoUtils INSTANCE = new DialogWithYesOrNoUtils();

    public static DialogWithYesOrNoUtils getInstance() {
        return INSTANCE;
    }

    public void showEditDialog(Context context, String hintText, String okText, final DialogCallBack callBack) {
        final EditText editText = new EditText(context);
        editText.setHint(hintText);
        // Only the confirm button calls back, with the text trimmed, so "  abc " arrives as "abc";
        // cancel just closes the dialog without a callback.
        new AlertDialog.Builder(context)
                .setView(editText)
                .setPositiveButton(okText, (dialog, which) -> callBack.executeEditEvent(editText.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * showEditDialog calls only executeEditEvent; the other two methods are not called here.
     */
    public interface DialogCallBack {
        void executeEvent();

        void executeEditEvent(String editText);

        void updatePassword(String oldPassword, String newPassword);
    }
}
