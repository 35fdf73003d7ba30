/*
 * Loading dialog with a spinning image and an optional message, built only through getInstance
 * with a theme. Every show variant calls show(), which displays the dialog and starts the rotate
 * animation. The text variants then set the label. The layout is set in onCreate, which runs on
 * the first show, so the label can be looked up only after show().
 */
package com.norronex.commonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.aldemex.wyguide.R;

public class ClearLoadingDialog extends Dialog {

    private ClearLoadingDialog(Context context) {
        super(context);
    }

    private ClearLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static ClearLoadingDialog getInstance(Context context, int themeResId) {
        return new ClearLoadingDialog(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_clear_loading_dialog);
    }

    private void spin() {
        // A linear interpolator keeps the rotation at a constant speed, with no easing at the
        // start or end of each turn.
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotation.setInterpolator(interpolator);
        findViewById(R.id.iv_loading).startAnimation(rotation);
    }

    @Override
    public void show() {
        super.show();
        spin();
    }

    public void show(String loadingText) {
        show();
        ((TextView) findViewById(R.id.tv_loadingText)).setText(loadingText);
        spin();
    }

    public void show(int resId) {
        // show() must come first so the layout holding the label has been created.
        show();
        ((TextView) findViewById(R.id.tv_loadingText)).setText(resId);
    }
}
