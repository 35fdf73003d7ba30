package com.norronex.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;

/**
 * The edit dialog for a number (a meter reading): the field takes digits and a decimal point.
 */
public class EditNumCommonDialog extends EditCommonDialog {

    public EditNumCommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
