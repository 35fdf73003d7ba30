/*
 * Extends the picker library's config with colour, selected-text, hour-display and day-limit
 * options, filled by the Builder in AldemexTimePickerDialog and read by the dialog.
 */
package com.aldemex.baseui.widget.timepicker;

import com.jzxiang.pickerview.config.PickerConfig;
import com.aldemex.baseui.R;

public class AldemexPickerConfig extends PickerConfig {

    /**
     * 24 小时
     */
    public int mDefaultDayDivider = 24;

    /**
     * 确定颜色
     */
    public int mSureColor = -1;

    /**
     * 取消颜色
     */
    public int mCancelColor = -1;
    /**
     * Set only by the Builder's colour setters; while false, the dialog uses the default colour
     * resource ids below.
     */
    protected boolean isSetSureColor = false;
    protected boolean isSetCancelColor = false;

    /**
     * 设置选中的加粗
     */
    public boolean isSelectedBold = false;

    /**
     * Copies the inherited wheel text size at construction, so later changes to mWheelTVSize are
     * not followed here.
     */
    public float mSelectedTextSize = mWheelTVSize;

    /**
     * 显示时分，不显示默认显示时分
     */
    public boolean isShowHours = true;

    /**
     * 0:不限制；否则表示多少天
     */
    public int mMaxDayDuration = 0;
    public int mDefaultSureColorId = R.color.V4_Z1;

    public int mDefaultCancelColorId = R.color.V4_F1;
}
