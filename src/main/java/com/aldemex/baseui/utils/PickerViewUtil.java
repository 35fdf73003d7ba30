/*
 * Builds styled wheel pickers: a time picker dialog, an option picker over a caller's list, and
 * one over a fixed two-item list. The confirm and cancel colors come from theme attributes
 * resolved by the two private helpers, so each picker follows the Context's theme. Other colors
 * come from color resources. A selection reaches the caller only through the listener or callback
 * passed in.
 */
package com.aldemex.baseui.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.aldemex.baseui.R;
import com.aldemex.baseui.widget.timepicker.AldemexTimePickerDialog;

import java.util.Arrays;
import java.util.List;

public class PickerViewUtil {

    /**
     * resolveAttribute with resolveRefs true follows references to the final value, and data then
     * holds the color int. Its boolean result is ignored, so when the theme lacks the attribute
     * the new TypedValue's data of 0 is returned.
     */
    private static int getSureTextColor(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.time_picker_sure, tv, true);
        return tv.data;
    }

    /**
     * Same lookup as the sure color, for the cancel attribute; a missing attribute likewise yields
     * 0.
     */
    private static int getCancelTextColor(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.time_picker_cancel, tv, true);
        return tv.data;
    }

    /**
     * isHour goes to isShowHours, and the day limit is passed as 2 * 365 = 730. The result of
     * build() is returned; unlike the option pickers below, show() is not called here.
     */
    public static AldemexTimePickerDialog showTimeDialog(Context context, boolean isHour, OnDateSetListener callback) {
        int textColorId = R.color.V4_F6;
        return new AldemexTimePickerDialog.
                Builder().
                setTitleStringId("").
                setThemeColor(context.getResources().getColor(textColorId)).
                setWheelItemTextSize(14).
                setSelectedTextSize(16).
                isShowHours(isHour).
                maxDayDuration(2 * 365).
                setSureTextColor(getSureTextColor(context)).
                setCancelTextColor(getCancelTextColor(context)).
                setWheelItemTextSelectorColor(context.getResources().getColor(R.color.V4_F1)).
                setWheelItemTextNormalColor(context.getResources().getColor(R.color.V4_F2)).
                setCallBack(callback).
                build();
    }

    /**
     * 显示选择对话框
     *
     * @param context  activity
     * @param title    标题
     * @param data     数据
     * @param listener 监听
     * @param <T>      数据类型
     */
    public static <T> void showPickerView(Context context, String title, List<T> data, OnOptionsSelectListener listener) {
        // Divider color 0 is a fully transparent ARGB value. The Context's theme should define
        // both picker attributes, or those buttons get color 0.
        int textColorId = R.color.V4_Z1;
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, listener)
                .setTitleText(title)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(0)
                .setTextColorCenter(ContextCompat.getColor(context, textColorId))
                .setContentTextSize(16)
                .setCancelColor(getCancelTextColor(context))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(getSureTextColor(context))
                .build();
        // The items are set before show(). The method returns nothing, so the caller must keep its
        // own reference to data to turn the listener's selection back into an item.
        pickerView.setPicker(data);
        pickerView.show();
    }

    /**
     * 显示性别选择器
     *
     * @param context  activity
     * @param listener 监听
     */
    public static void showSexPickerView(Context context, OnOptionsSelectListener listener) {
        // Same styling as showPickerView, except that no title text is set.
        int textColorId = R.color.V4_Z1;
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, listener)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(0)
                .setTextColorCenter(ContextCompat.getColor(context, textColorId))
                .setContentTextSize(16)
                .setCancelColor(getCancelTextColor(context))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(getSureTextColor(context))
                .build();
        // Arrays.asList gives a fixed-size two-item list; only these two entries are offered, and
        // the listener's selection should be read against this order.
        List<String> sex = Arrays.asList("先生", "女士");
        pickerView.setPicker(sex);
        pickerView.show();
    }

}
