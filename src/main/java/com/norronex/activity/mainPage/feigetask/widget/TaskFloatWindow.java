/*
 * Floating task button built on MyBaseFloatDailog, which asks it for a left panel, a right panel
 * and a logo view. The logo switches between its middle, left and right parts as it is dragged or
 * shrunk to an edge. Clicks and panel open or close events go to the IOnItemClicked listener, and
 * show() supplies the count bean shown on the logo and passed to onExpand.
 */
package com.norronex.activity.mainPage.feigetask.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.mainPage.feigetask.bean.FMHandlingCountBean;
import com.norronex.task.MyBaseFloatDailog;
import com.aldemex.wyguide.R;

public class TaskFloatWindow extends MyBaseFloatDailog {

    private LinearLayout leftView;
    private LinearLayout rightView;
    private TextView leftText;
    private TextView rightText;
    private TextView logoTv;
    private TextView leftBackText;
    private TextView rightBackText;
    /**
     * Called without a null check in every click and panel handler, so a null listener fails on
     * the first event.
     */
    IOnItemClicked itemClickedListener;

    /**
     * onExpand receives the bean last passed to show, and back and close clicks carry no data.
     */
    public interface IOnItemClicked {
        void onExpand(FMHandlingCountBean countBean);

        void onBackItemClick();

        void onCloseItemClick();

        void onClose();
    }

    /**
     * Null until show(countBean) is called, so onExpand can receive null if a panel opens first.
     */
    private FMHandlingCountBean info;

    public TaskFloatWindow(Context context, int hintLocation, int defaultY, IOnItemClicked itemClickedListener) {
        super(context, hintLocation, defaultY);
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    protected View getLeftView(LayoutInflater mInflater, View.OnTouchListener touchListener) {
        // The left panel has only a back action, and its click goes to onBackItemClick.
        View leftFloatView = mInflater.inflate(R.layout.widget_float_window_left_red_task, null);
        leftBackText = leftFloatView.findViewById(R.id.back_item_num);
        leftView = leftFloatView.findViewById(R.id.leftView);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickedListener.onBackItemClick();
            }
        });
        return leftFloatView;
    }

    @Override
    protected View getRightView(LayoutInflater mInflater, View.OnTouchListener touchListener) {
        View rightFloatView = mInflater.inflate(R.layout.widget_float_window_right_red_task, null);
        rightBackText = rightFloatView.findViewById(R.id.back_item_num);
        rightView = rightFloatView.findViewById(R.id.rightView);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickedListener.onBackItemClick();
            }
        });

        // Only the right panel shows a close button, and it goes to onCloseItemClick.
        FrameLayout closeFrame = rightFloatView.findViewById(R.id.close_item);
        closeFrame.setVisibility(View.VISIBLE);
        closeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickedListener.onCloseItemClick();
            }
        });
        return rightFloatView;
    }

    @Override
    protected View getLogoView(LayoutInflater mInflater) {
        View logoFloatView = mInflater.inflate(R.layout.widget_float_window_logo_new_task, null);
        logoFloatView.setTag("FloatButton");
        leftText = logoFloatView.findViewById(R.id.left_item_num);
        rightText = logoFloatView.findViewById(R.id.right_item_num);

        // The logo starts with only its middle part visible.
        initMiddleView(logoFloatView);

        logoTv = logoFloatView.findViewById(R.id.text);

        return logoFloatView;
    }

    /**
     * 只显示logoView的中间部分
     */
    private void initMiddleView(View logoView) {
        logoView.findViewById(R.id.left_part).setVisibility(View.GONE);
        logoView.findViewById(R.id.right_part).setVisibility(View.GONE);
        logoView.findViewById(R.id.middle_part).setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetLogoViewSize(int hintLocation, View logoView) {
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setScaleX(1);
        logoView.setScaleY(1);
    }

    @Override
    protected void dragingLogoViewOffset(View logoView, boolean draging, boolean isResetPosition, float currentOffset) {
        // When not dragging, or with no positive offset, the transform is reset. Otherwise the
        // middle part is shown while the logo moves.
        if (!draging || currentOffset <= 0) {
            logoView.setTranslationX(0);
            logoView.setScaleX(1);
            logoView.setScaleY(1);
        } else {
            //拖动中显示中间部分
            initMiddleView(logoView);
        }

        if (isResetPosition) {
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }

    @Override
    public void shrinkLeftLogoView(View logoView) {
        logoView.findViewById(R.id.left_part).setVisibility(View.VISIBLE);
        logoView.findViewById(R.id.right_part).setVisibility(View.GONE);
        logoView.findViewById(R.id.middle_part).setVisibility(View.GONE);
    }

    @Override
    public void shrinkRightLogoView(View logoView) {
        logoView.findViewById(R.id.right_part).setVisibility(View.VISIBLE);
        logoView.findViewById(R.id.left_part).setVisibility(View.GONE);
        logoView.findViewById(R.id.middle_part).setVisibility(View.GONE);
    }

    @Override
    public void leftViewOpened(View lefView) {
        itemClickedListener.onExpand(info);
    }

    @Override
    public void rightViewOpened(View rightView) {
        itemClickedListener.onExpand(info);
    }

    @Override
    public void leftOrRightViewClosed(View logoView) {
        itemClickedListener.onExpand(info);
    }

    @Override
    protected void onDestoryed() {
        if (isApplictionDialog()) {
            //依附于Activity时随页面销毁隐藏悬浮球
            if (getContext() instanceof Activity) {
                dismiss();
            }
        }
    }

    /**
     * countBean must not be null, because its total is read directly. info is set before
     * super.show so panel callbacks get it, and the null checks skip the labels until getLogoView
     * has created them. Both labels show the same total.
     */
    public void show(FMHandlingCountBean countBean) {
        this.info = countBean;
        super.show();
        if (leftText != null) {
            leftText.setText(countBean.total + "");
        }
        if (rightText != null) {
            rightText.setText(countBean.total + "");
        }
    }
}
