/*
 * Drives an on-screen KeyboardView that types one character into each EditText of a list. Focus
 * moves forward as keys arrive and back on delete. A static index tracks the selected field. onKey
 * writes the key into that field, advances the index, and sends the joined text to the completion
 * listener once every field holds text. Switch keys go to the switch listener instead of being
 * typed. Both listeners must be set before keys are pressed, because onKey calls them without null
 * checks.
 */
package com.norronex.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.aldemex.wyguide.R;

import java.lang.reflect.Method;
import java.util.List;

public class LBKeyboardView implements KeyboardView.OnKeyboardActionListener {

    /**
     * Custom key code for the switch-to-numbers key, which the keyboard XML must use. -1 and -5
     * are Keyboard's shift and delete codes, handled in onKey.
     */
    private static final int Switch_123 = 1234;

    private Keyboard mKeyboard;
    private OnInputCompleteListener onInputCompleteListener;
    private OnSwitchListener onSwitchListener;
    /**
     * Static, so every instance shares it and setSelectedEditTextIndex can change it without an
     * instance. Each constructor resets it to 0.
     */
    private static int selectedEditTextIndex;
    private List<EditText> editTextList;
    private boolean isComplete = false;

    private Context mContext;
    private KeyboardView keyboardView;

    public LBKeyboardView(Activity act, List<EditText> editTextList, int keyboardXml) {
        this.editTextList = editTextList;
        // Only the application context is kept, and it is used later for the input method service.
        mContext = act.getApplicationContext();
        mKeyboard = new Keyboard(act, keyboardXml);
        // Finds the view with id keyboard_view in the activity's layout; the other constructor
        // takes the view directly instead.
        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(mKeyboard);
        selectedEditTextIndex = 0;
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public LBKeyboardView(Activity act, List<EditText> editTextList, int keyboardXml, KeyboardView keyboardView) {
        this.editTextList = editTextList;
        mContext = act.getApplicationContext();
        mKeyboard = new Keyboard(act, keyboardXml);
        this.keyboardView = keyboardView;
        keyboardView.setKeyboard(mKeyboard);
        selectedEditTextIndex = 0;
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public int getSelectedEditTextIndex() {
        return selectedEditTextIndex;
    }

    public void setOnInputCompleteListener(OnInputCompleteListener l) {
        this.onInputCompleteListener = l;
    }

    public void setOnChangeKBListener(OnSwitchListener l) {
        this.onSwitchListener = l;
    }

    public static void setSelectedEditTextIndex(int index) {
        selectedEditTextIndex = index;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Both are read for the field selected before this key, so the typed character lands there
        // even though the index moves on below.
        Editable editable = editTextList.get(selectedEditTextIndex).getText();
        EditText curEditText = editTextList.get(selectedEditTextIndex);
        if (primaryCode == Switch_123) {
            onSwitchListener.onSwitchNum();
            return;
        }
        // -1 is Keyboard's shift code, and here it switches to letters.
        if (primaryCode == -1) {
            onSwitchListener.onSwitchABC();
            return;
        }
        if (primaryCode == -5) {
            // Removes the first character of the current field; with one character per field, that
            // empties it.
            if (editable != null && editable.length() > 0) {
                editable.delete(0, 1);
            }
            onInputCompleteListener.onDelete();
            // Delete then moves focus back one field, stopping at index 0. An already empty field
            // still steps back without clearing the previous field.
            if(selectedEditTextIndex != 0)
                curEditText.clearFocus();
            if (selectedEditTextIndex > 0) {
                selectedEditTextIndex--;
                editTextList.get(selectedEditTextIndex).requestFocus();
            }
            return;
        }
        // Focus moves forward except on the last field, which keeps focus and is overwritten by
        // later keys.
        if(selectedEditTextIndex<editTextList.size()-1)
            curEditText.clearFocus();
        if (selectedEditTextIndex + 1 < editTextList.size()) {
            selectedEditTextIndex++;
            editTextList.get(selectedEditTextIndex).requestFocus();
        }
        // The field is cleared before inserting, so each field holds a single character: the key
        // code cast to a char.
        editable.clear();
        editable.insert(0, Character.toString((char) primaryCode));
        isComplete = true;
        // Example with three fields: typing A, B and C fills them in order, no field is empty
        // after the third key, and onComplete receives "ABC".
        String text = "";
        for (EditText editText : editTextList) {
            text += editText.getText().toString();
            if (editText.getText().toString().length() == 0) {
                isComplete = false;
            }
        }
        if (isComplete) {
            onInputCompleteListener.onComplete(text);
        }
    }

    public interface OnInputCompleteListener {
        public void onComplete(String text);

        public void onDelete();
    }

    public interface OnSwitchListener {
        public void onSwitchNum();

        public void onSwitchABC();
    }

    public static void setSystemInputGone(EditText editText) {
        // On API 11 and above, setShowSoftInputOnFocus(false) is called by reflection so that
        // focusing the field does not open the system keyboard. Any exception is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(false);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setInputType(editText.getInputType());
        }
    }

    /**
     * 切换系统软键盘的显示状态
     */
    protected void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the system soft keyboard, passing HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        // Only a GONE or INVISIBLE view is made visible, so repeated calls change nothing.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView == null)
            return;
        int visibility = keyboardView.getVisibility();
        // Hiding uses GONE, so the keyboard also gives up its layout space.
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * These remaining callbacks are required by OnKeyboardActionListener and do nothing here.
     */
    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

}
