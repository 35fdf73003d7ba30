/*
 * Drives a row of single-character EditTexts from an on-screen KeyboardView, such as a
 * plate-number entry. Each key press writes one character into the current box and moves focus
 * forward. Delete clears the current box and moves focus back. After every change, the boxes are
 * joined into a pattern with '%' standing for blanks. The pattern goes to the listener once more
 * than three boxes are filled; otherwise the listener's onDelete runs. The current box index is a
 * static field, so every instance and the setter share it.
 */
package com.norronex.activity.common.searchmore;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.List;

public class CarKeyboardView implements KeyboardView.OnKeyboardActionListener {

    private Context mContext;
    private KeyboardView keyboardView;
    /* 键盘 */
    private Keyboard mKeyboard;
    private OnInputCompleteListener onInputCompleteListener;

    public void setOnInputCompleteListener(OnInputCompleteListener onInputCompleteListener) {
        this.onInputCompleteListener = onInputCompleteListener;
    }

    public interface OnInputCompleteListener {
        void onComplete(String key);

        void onDelete();
    }

    /* 被选中的Editext的Index */
    public static int selectedEditTextIndex = 0;
    private List<EditText> editTextList;

    /**
     * Resets the shared index to 0, so a new keyboard always starts at the first box. The listener
     * must be set before any key reaches onKey.
     */
    public CarKeyboardView(Activity act, List<EditText> editTextList, int resId, KeyboardView keyboardView) {
        this.editTextList = editTextList;
        selectedEditTextIndex = 0;
        mContext = act.getApplicationContext();
        /* 创建键盘 */
        mKeyboard = new Keyboard(act, resId);
        this.keyboardView = keyboardView;
        keyboardView.setKeyboard(mKeyboard);
        /* 设置为false就可以不会出现占位键盘 */
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }


    public void setSelectedEditTextIndex(int selectedEditTextIndex) {
        CarKeyboardView.selectedEditTextIndex = selectedEditTextIndex;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Both the text and the view are taken before the index moves. A typed character therefore
        // lands in the box that was current when the key was pressed, and focus then moves on.
        Editable editable = editTextList.get(selectedEditTextIndex).getText();
        EditText nextedit = editTextList.get(selectedEditTextIndex);

        // Code -1111 is ignored, so the current box and focus stay unchanged.
        if (primaryCode == -1111) {
            return;
        }

        // Code -1 toggles the system input method and hides this keyboard view.
        if (primaryCode == -1) {
            toggleInputMethod();
            hideKeyboard();
        } else if (primaryCode == -5) {
//            编辑框没有值需要返回上一个
            if (editable != null && editable.length() > 0) {
                // Boxes hold one character, so deleting index 0 empties the box.
                editable.delete(0, 1);
            }

            if (selectedEditTextIndex != 0) {
                nextedit.clearFocus();
            }

            // Focus moves back one box but never below 0. The next delete then clears the previous
            // box.
            if (selectedEditTextIndex > 0) {
                selectedEditTextIndex--;
                editTextList.get(selectedEditTextIndex).requestFocus();
            }
            isGoSearch();

        } else {
//            除最后一位以外先清除焦点
            if(selectedEditTextIndex < editTextList.size() - 1) {
                nextedit.clearFocus();
            }
            // Focus advances only while a later box exists. On the last box the index stays put,
            // and each new key overwrites that box.
            if (selectedEditTextIndex + 1 < editTextList.size()) {
                selectedEditTextIndex++;
                editTextList.get(selectedEditTextIndex).requestFocus();
            }
            // Clearing before inserting keeps each box to exactly one character.
            editable.clear();
            editable.insert(0, Character.toString((char) primaryCode));
            isGoSearch();
        }

    }

    /**
     * Builds the pattern from every box in list order, using '%' for each empty box. With boxes A,
     * empty, empty, B, C, D, the key is "A%%BCD", which has 4 real characters. That is more than
     * 3, so onComplete receives "%A%BCD%". With 3 or fewer filled boxes, onDelete is called
     * instead.
     */
    private void isGoSearch() {
        String key = "";
        for (EditText editText : editTextList) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                key += editText.getText().toString();
            } else {
                key += "%";
            }
        }
        //不为空的要大于三位
        if (key.replace("%", "").length() > 3) {
            //%5%5%5
            onInputCompleteListener.onComplete(getSearchKey("%" + key + "%"));
        } else {
            onInputCompleteListener.onDelete();
        }
    }

    /*
     *去除连续%,值相同取第一个%
     */
    private String getSearchKey(String key) {
        char[] keyChars = key.toCharArray();
        for (int i = 1; i < keyChars.length; i++) {
            if (keyChars[i - 1] == keyChars[i] && keyChars[i] == '%') {
                return getSearchKey(key.substring(0, i - 1) + key.substring(i, keyChars.length));
            }
        }
        return key;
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

    /**
     * 禁止EditText获得焦点时弹出系统键盘，
     * 低版本则通过setInputType(0)处理
     */
    public static void setSystemInputGone(EditText editText) {
        // On API 11 and later, setShowSoftInputOnFocus(false) is called through reflection. Any
        // exception is only printed, so the system keyboard may still appear.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 11) {
            try {
                final Class<EditText> cls = EditText.class;
                final Method method = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(false);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setInputType(editText.getInputType());
        }
    }

    //切换系统键盘
    protected void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flag HIDE_NOT_ALWAYS, a toggle that hides the input method skips a keyboard that
        // was forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示自定义键盘
     */
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        // Both GONE and INVISIBLE count as hidden, so either one becomes VISIBLE.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏自定义键盘
     */
    public void hideKeyboard() {
        // A null view is ignored here. Only VISIBLE is switched to GONE, which leaves INVISIBLE as
        // it is.
        if (keyboardView == null) {
            return;
        }
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }
}
