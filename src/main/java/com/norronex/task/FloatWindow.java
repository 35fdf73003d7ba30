/*
 * Shows the floating ball as a text label with no side panels, so all dragging and snapping come
 * from MyBaseFloatDailog. The text is kept in a field and applied when the label is built and
 * again on each show(String). Both panel factories return null, so a tap on the ball opens nothing
 * and only reaches the listener's onExpand.
 */
package com.norronex.task;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Floating ball showing one word (the main page shows "知识库"); a tap on it expands it into the
 * page behind that word through the listener.
 */
public class FloatWindow extends MyBaseFloatDailog {

    public interface IOnItemClicked {
        void onBackItemClick();

        void onCloseItemClick();

        void onClose();

        void onExpand();
    }

    /**
     * Only onExpand is called in this class, from both opened callbacks.
     */
    private final IOnItemClicked itemClickedListener;
    private TextView logoTv;
    private String text;

    public FloatWindow(Context context, int hintLocation, int defaultY, IOnItemClicked itemClickedListener) {
        super(context, hintLocation, defaultY);
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    protected View getLeftView(LayoutInflater mInflater, View.OnTouchListener touchListener) {
        return null;
    }

    @Override
    protected View getRightView(LayoutInflater mInflater, View.OnTouchListener touchListener) {
        return null;
    }

    @Override
    protected View getLogoView(LayoutInflater mInflater) {
        // Built on the first show. By then show(String) has stored the text, so the label starts
        // with it.
        logoTv = new TextView(getContext());
        logoTv.setTag("FloatButton");
        logoTv.setText(text);
        logoTv.setGravity(Gravity.CENTER);
        logoTv.setTextColor(Color.WHITE);
        logoTv.setBackgroundColor(Color.parseColor("#1D9858"));
        // Ten density-independent pixels: at density 3 this is 30 px on each side.
        int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        logoTv.setPadding(padding, padding, padding, padding);
        return logoTv;
    }

    @Override
    protected void resetLogoViewSize(int hintLocation, View logoView) {
        logoView.setTranslationX(0);
        logoView.setScaleX(1);
        logoView.setScaleY(1);
    }

    @Override
    protected void dragingLogoViewOffset(View logoView, boolean draging, boolean isResetPosition, float currentOffset) {
    }

    @Override
    public void shrinkLeftLogoView(View logoView) {
    }

    @Override
    public void shrinkRightLogoView(View logoView) {
    }

    @Override
    public void leftViewOpened(View lefView) {
        // With no left view, the base class passes null here; only the tap itself matters.
        itemClickedListener.onExpand();
    }

    @Override
    public void rightViewOpened(View rightView) {
        itemClickedListener.onExpand();
    }

    @Override
    public void leftOrRightViewClosed(View logoView) {
    }

    @Override
    protected void onDestoryed() {
    }

    public void show(String text) {
        // Stored first so that a label built inside super.show() picks the text up. An existing
        // label is updated directly, and super.show() returns early if the ball is already
        // showing.
        this.text = text;
        if (logoTv != null) {
            logoTv.setText(text);
        }
        super.show();
    }
}
