/*
 * Base activity that gives its subclasses a bottom single-choice wheel popup and a helper to tint
 * a TextView's compound drawables. onCreate fills a default list of four labels when none is set,
 * and that list can be passed to showSingleChoosePop. The open popup is kept in a field that the
 * close and OK buttons and onDestroy use to dismiss it.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norronex.activity.mvp.presenter.BasePresenter;
import com.norronex.activity.mvp.view.IBaseView;
import com.norronex.activity.mvp.view.MvpBaseTopActivity;
import com.norronex.commonview.timepick.loopview.LoopView;
import com.norronex.util.PopManager;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBusinessActivity<P extends BasePresenter, V extends IBaseView> extends MvpBaseTopActivity<P, V> {

    /**
     * Filled with the four default labels in onCreate only if nothing assigned it first; this
     * class never reads it.
     */
    List<String> tags;
    /**
     * Holds the most recently shown popup; a second call to showSingleChoosePop overwrites it, so
     * later dismissals act on the newest one.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (tags == null) {
            tags = new ArrayList<>();
            tags.add("房源出租");
            tags.add("房源出售");
            tags.add("房源求租");
            tags.add("房源求购");
        }
    }


    public void setDrawableColor(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        // Covers all four compound slots; SRC_IN keeps each drawable's shape but paints it fully
        // in the given color, and null slots are skipped.
        Drawable[] drawables = textView.getCompoundDrawables();
        int len = drawables.length;
        for (int i = 0; i < len; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null)
                drawables[i].setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }


    public void showSingleChoosePop(final List<String> items, String itemType, LoopView.OnItemSelectedListener selectedListener) {
        // An empty list returns before inflating, so no popup appears and the listener is never
        // called.
        if (items.isEmpty()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.single_v_choose_pop, null);
        LoopView loopView = (LoopView) view.findViewById(R.id.loop_view);
        mPopWindow = PopManager.getInstance().showPopWindow(this, view, 0.5f, getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((TextView) view.findViewById(butterknife.R.id.title)).setText(itemType);
        loopView.setItems(items);
        // Lists of one or two items open on index 0, longer ones on index 1; for example, three
        // items open on the second.
        if (items.size() <= 2) {
            loopView.setInitPosition(0);
        } else {
            loopView.setInitPosition(1);
        }

        view.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopManager.getInstance().dismissPop(mPopWindow);
                    }
                });

        view.findViewById(R.id.ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = loopView.getSelectedItem();
                        // An index past the list or an empty label is rejected without calling the
                        // listener, and the popup stays open.
                        if (items.size() <= pos) return;
                        String txt = items.get(pos);
                        if (txt.isEmpty()) return;
                        if (selectedListener != null) {
                            selectedListener.onItemSelected(pos);
                        }
                        PopManager.getInstance().dismissPop(mPopWindow);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the popup is not left attached to the window being
        // torn down.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }
}
