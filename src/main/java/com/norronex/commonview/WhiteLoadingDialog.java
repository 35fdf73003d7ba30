/*
 * Recolours the base loading dialog's card and text once the dialog has been created.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * The loading dialog on a white card with dark text.
 */
public class WhiteLoadingDialog extends LoadingDialog {

    /**
     * Instances are created only through the static factory.
     */
    private WhiteLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static WhiteLoadingDialog getInstance(Context context, int themeResId) {
        return new WhiteLoadingDialog(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need super.onCreate to have installed a layout holding both ids; otherwise
        // findViewById returns null.
        findViewById(R.id.loading_layout).setBackgroundColor(Color.WHITE);
        ((TextView) findViewById(R.id.tv_loadingText)).setTextColor(Color.DKGRAY);
    }
}
