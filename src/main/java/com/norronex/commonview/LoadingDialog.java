/*
 * Dialog showing the common loading layout, whose text is set on each show; getInstance returns a
 * new dialog on every call.
 */
package com.norronex.commonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * Loading dialog: a spinner and a text. It can only be created through getInstance with a theme.
 */
public class LoadingDialog extends Dialog {

    protected LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialog getInstance(Context context, int themeResId) {
        return new LoadingDialog(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_loading_dialog);
    }

    public void show(String loadingText) {
        // show comes first because the first show runs onCreate, which sets the content view;
        // before that, findViewById finds no text view.
        show();
        ((TextView) findViewById(R.id.tv_loadingText)).setText(loadingText);
    }

    public void show(int resId) {
        show();
        ((TextView) findViewById(R.id.tv_loadingText)).setText(resId);
    }
}
