/*
 * Connects a system KeyboardView to one EditText. The constructor loads the key layout from the
 * given XML resource, turns off key previews and registers this object as the keyboard's action
 * listener. Every key then arrives in onKey. Switch keys go only to the OnSwitchListener and leave
 * the text as it is. Any other key changes the end of the field, moves the cursor there and passes
 * the whole text to the OnInputChangeListener. showKeyboard and hideKeyboard only change the
 * view's visibility.
 */
package com.norronex.activity.common.searchmore;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.norronex.util.keyboard.LBKeyboardView;

/**
 * 模糊搜索的自定义键盘：按键写入一个输入框，每次输入或删除后把整段文字交给 OnInputChangeListener。
 * 1234 切到数字键盘，-1 切到字母键盘，-5 删除最后一个字符。
 */
public class MoreSearchKeyboardView implements KeyboardView.OnKeyboardActionListener {

    private static final int SWITCH_123 = 1234;
    private static final int SWITCH_ABC = -1;
    private static final int DELETE = -5;

    private EditText editText;
    private KeyboardView keyboardView;
    private OnInputChangeListener onInputChangeListener;
    private LBKeyboardView.OnSwitchListener onSwitchListener;

    public MoreSearchKeyboardView(Activity act, EditText editText, int keyboardXml, KeyboardView keyboardView) {
        this.editText = editText;
        this.keyboardView = keyboardView;
        // A new Keyboard is built from the keyboardXml resource and replaces whatever layout the
        // view had, so each instance decides which key set the shared view shows.
        keyboardView.setKeyboard(new Keyboard(act, keyboardXml));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * Despite the setter's name, the listener is called after every insert or delete, not only
     * when input is finished.
     */
    public void setOnInputCompleteListener(OnInputChangeListener l) {
        this.onInputChangeListener = l;
    }

    public void setOnChangeKBListener(LBKeyboardView.OnSwitchListener l) {
        this.onSwitchListener = l;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Switch keys return before the text is touched, so they never trigger onChange. If no
        // switch listener is set they do nothing at all.
        if (primaryCode == SWITCH_123 || primaryCode == SWITCH_ABC) {
            if (onSwitchListener != null) {
                if (primaryCode == SWITCH_123) {
                    onSwitchListener.onSwitchNum();
                } else {
                    onSwitchListener.onSwitchABC();
                }
            }
            return;
        }
        Editable editable = editText.getText();
        // Deleting from an empty field changes nothing, but the code still goes on to call
        // onChange with an empty string.
        if (primaryCode == DELETE) {
            if (editable.length() > 0) {
                editable.delete(editable.length() - 1, editable.length());
            }
        } else {
            // Any other code is taken as a character value and appended. For example, code 65
            // appends "A".
            editable.append(Character.toString((char) primaryCode));
        }
        // The cursor is moved to the end so it follows text added or removed there, whatever
        // position the user tapped before.
        editText.setSelection(editable.length());
        if (onInputChangeListener != null) {
            onInputChangeListener.onChange(editable.toString());
        }
    }

    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        // Only GONE or INVISIBLE is changed, so calling this on a visible keyboard does nothing.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // Hiding uses GONE rather than INVISIBLE, so the hidden keyboard takes up no space in
            // the layout.
            keyboardView.setVisibility(View.GONE);
        }
    }

    public interface OnInputChangeListener {
        void onChange(String keyword);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
