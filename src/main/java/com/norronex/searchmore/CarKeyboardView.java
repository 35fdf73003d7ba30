/*
 * Drives a custom on-screen keyboard over a list of edit boxes that each hold one character. onKey
 * writes into the selected box, moves the selection forward or back, then calls isGoSearch.
 * isGoSearch joins the boxes into a '%' pattern and reports it to the listener. The selection
 * index is static, so every instance shares it. A listener must be set before typing, because
 * isGoSearch calls it without a null check.
 */
package com.norronex.searchmore;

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
    //键盘类
    private Keyboard mKeyboard;
    //编辑框的集合
    private List<EditText> editTextList;

    /**
     * 各编辑框的当前索引
     */
    public static int selectedEditTextIndex = 0;

    private KeyboardView keyboardView;

    private OnInputCompleteListener onInputCompleteListener;


    public void setOnInputCompleteListener(CarKeyboardView.OnInputCompleteListener onInputCompleteListener) {
        this.onInputCompleteListener = onInputCompleteListener;
    }

    /**
     * Keeps the application context rather than the activity, for later input method lookups, and
     * turns off key previews on the given view.
     */
    public CarKeyboardView(Activity act, List<EditText> editTextList, int layoutId, KeyboardView keyboardView) {
        this.editTextList = editTextList;
        mContext = act.getApplicationContext();
        mKeyboard = new Keyboard(act, layoutId);
        this.keyboardView = keyboardView;
        keyboardView.setKeyboard(mKeyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * This writes the static index, so it affects every instance; onKey reads it without a bounds
     * check, so it must be from 0 to the list size minus one.
     */
    public void setSelectedEditTextIndex(int index) {
        selectedEditTextIndex = index;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Both are taken from the box selected before the key is handled, so a typed character
        // lands in that box even though the index moves on below.
        Editable editable = editTextList.get(selectedEditTextIndex).getText();
        EditText editText = editTextList.get(selectedEditTextIndex);

        /**
         * 自定义键盘按钮
         * 按钮标识以 -1111开始
         */
        /*按钮【完成】*/
        if (primaryCode == -1111) {
        }
        else {
            /*按钮【取消】*/
            if (primaryCode == -1) {
                // Cancel toggles the system input method and hides this keyboard view without
                // changing any text.
                toggleInputMethod();
                hideKeyboard();
            }
            /*按钮【删除】*/
            else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Each box holds one character, so deleting range 0 to 1 empties it; an already
                // empty box is left as it is, and focus still moves back.
                if (editable != null && editable.length() > 0) {
                    editable.delete(0, 1);
                }
                //不是第一个
                if (selectedEditTextIndex != 0) {
                    editText.clearFocus();
                }
                // At the first box the index stays at 0, so repeated deletes only clear that box.
                if (selectedEditTextIndex > 0) {
                    selectedEditTextIndex--;
                    editTextList.get(selectedEditTextIndex).requestFocus();
                }
                isGoSearch();
            }
            /*按钮【普通】*/
            else {
                //不是刚好到最后一个
                if (selectedEditTextIndex < editTextList.size() - 1) {
                    // On the last box the index stays put, so each further key replaces that box's
                    // single character.
                    editText.clearFocus();
                }
                //不是最后一个
                if (selectedEditTextIndex + 1 < editTextList.size()) {
                    selectedEditTextIndex++;
                    editTextList.get(selectedEditTextIndex).requestFocus();
                }
                // Clearing before inserting keeps one character per box, and the key code is cast
                // straight to a char.
                editable.clear();
                editable.insert(0, Character.toString((char) primaryCode));
                isGoSearch();
            }
        }

    }

    /**
     * Joins the boxes in order and puts '%' for each empty one. For example, boxes "A", "", "",
     * "B", "C", "D" give "A%%BCD". Five characters are filled, so the listener receives "%A%BCD%".
     */
    private void isGoSearch() {
        String key = "";
        for (EditText editText : editTextList) {
            if (!TextUtils.isEmpty(editText.getText().toString()))
                key += editText.getText().toString();
            else
                key += "%";
        }
        // The pattern is sent only when more than 3 characters are filled; with 3 or fewer,
        // onDelete is called instead.
        if (key.replace("%", "").length() > 3)
            onInputCompleteListener.onComplete(getSearchKey("%" + key + "%"));
        else
            onInputCompleteListener.onDelete();
    }

    // 将连续的 "%" 合并为一个
    private String getSearchKey(String key) {
        // Each call removes one '%' at the first doubled pair and recurses on the shorter string,
        // so the recursion ends. For example, "%%ABCD%" becomes "%ABCD%".
        String result = key;
        int len = key.length();
        for (int i = 1; i < len; i++) {
            if (key.charAt(i - 1) == key.charAt(i)
                    && key.charAt(i) == '%') {
                result = getSearchKey(key.substring(0, i - 1)
                        + key.substring(i, len));
                break;
            }
        }
        return result;
    }

    /**
     * On API 11 and above, this reflectively turns off the system soft input on focus, so only the
     * custom keyboard appears; any exception is printed and ignored.
     */
    public static void setSystemInputGone(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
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
     * Uses the stored application context; HIDE_NOT_ALWAYS lets the toggle hide a soft input that
     * was not forced open.
     */
    protected void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the view when it is GONE or INVISIBLE and leaves it unchanged otherwise.
     */
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-checked, unlike showKeyboard; this only changes a VISIBLE view to GONE.
     */
    public void hideKeyboard() {
        if (keyboardView != null) {
            int visibility = keyboardView.getVisibility();
            if (visibility == View.VISIBLE) {
                keyboardView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * onComplete receives the merged '%' pattern once more than 3 characters are filled, and
     * onDelete is called for every update with 3 or fewer.
     */
    public interface OnInputCompleteListener {
        /**
         * @param value 输入完整，将内容传回
         */
        void onComplete(String value);

        /**
         * 输入退格
         */
        void onDelete();
    }




}
