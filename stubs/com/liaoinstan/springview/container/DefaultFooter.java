// Stand-in for SpringView's DefaultFooter: the text shown under the list while it is pulled up or loading more.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter {
    private final TextView view;

    public DefaultFooter(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setPadding(0, 30, 0, 30);
    }

    public TextView getView() {
        return view;
    }

    public void onState(boolean pulledFarEnough, boolean loading) {
        view.setText(loading ? "正在加载..." : pulledFarEnough ? "松开加载" : "上拉加载");
    }
}
