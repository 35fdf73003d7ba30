/*
 * Holds the chosen display mode (standard, elderly large or elderly easy) as an observable
 * property, so that views bound to it refresh when setModeValue runs.
 */
package com.norronex.activity.user.mode;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.io.Serializable;

public class ModeEntity extends BaseObservable implements Serializable {
    public static final int STANDARD = 0;
    public static final int ELDERLY_LARGE = 1;
    public static final int ELDERLY_EASY = 2;
    private int modeValue;

    @Bindable
    public int getModeValue() {
        return modeValue;
    }

    public void setModeValue(int modeValue) {
        this.modeValue = modeValue;
        // generated binding id of the modeValue property
        notifyPropertyChanged(3);
    }

    /**
     * The int is read as sp units, so the user's font scale also applies; for example 16 gives
     * 16sp.
     */
    public static void bindTextSize(TextView textView, int sp){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
