// Stand-in for TimePickerDialog: the dialog fragment a time picker is built on; subclasses give its view and confirm.
package com.jzxiang.pickerview;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

    public long getCurrentMillSeconds() {
        return System.currentTimeMillis();
    }
}
