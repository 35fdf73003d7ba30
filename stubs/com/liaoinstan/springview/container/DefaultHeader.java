// Stand-in for SpringView's DefaultHeader: the text shown above the list while it is pulled down or refreshing.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader {
    private final TextView view;

    public DefaultHeader(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setPadding(0, 30, 0, 30);
    }

    public TextView getView() {
        return view;
    }

    public void onState(boolean pulledFarEnough, boolean refreshing) {
        view.setText(refreshing ? "正在刷新..." : pulledFarEnough ? "松开刷新" : "下拉刷新");
    }
}
