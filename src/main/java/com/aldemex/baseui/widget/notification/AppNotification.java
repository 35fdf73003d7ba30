/*
 * Picks a notification implementation by platform level and forwards every INotification call to
 * it. It also offers static helpers that inflate a tip layout and show it over a parent view.
 * Fluent setters return this wrapper rather than the inner object, so a chain started here keeps
 * going through the wrapper. showNotification is the common path: it creates the wrapper, sets the
 * content, applies optional animations and duration, shows at the default position and then
 * registers the shown callback. The helpers differ only in layout and in how the tip closes: by a
 * close icon or, for warnings, by a timer.
 */
package com.aldemex.baseui.widget.notification;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.baseui.R;

public class AppNotification implements INotification {

    private INotification notification;
    /**
     * API level threshold: level 18 and above get MR2NotificationView, older levels get
     * LowerNotificationView.
     */
    static int SDK_18 = 18;

    public AppNotification(ViewGroup parentView) {
        if (Build.VERSION.SDK_INT >= SDK_18) {
            notification = new MR2NotificationView(parentView);
        } else {
            notification = new LowerNotificationView(parentView);
        }
    }

    @Override
    public void showAtLocation(int x, int y) {
        this.notification.showAtLocation(x, y);
    }

    @Override
    public void dismiss() {
        notification.dismiss();
    }

    @Override
    public View getContentView() {
        return notification.getContentView();
    }

    @Override
    public INotification setNoAnimation(boolean isNoAnimation) {
        this.notification.setNoAnimation(isNoAnimation);
        return this;
    }

    @Override
    public INotification setContentView(View contentView) {
        this.notification.setContentView(contentView);
        return this;
    }

    @Override
    public INotification setAnimationDuration(long duration) {
        this.notification.setAnimationDuration(duration);
        return this;

    }

    @Override
    public INotification setOutSideClick(View.OnClickListener outSideClick) {
        this.notification.setOutSideClick(outSideClick);
        return this;
    }

    @Override
    public INotification setShowAnimation(Context context, Animator animator) {
        this.notification.setShowAnimation(context, animator);
        return this;
    }

    @Override
    public INotification setDismissAnimation(Context context, Animator animator) {
        this.notification.setDismissAnimation(context, animator);
        return this;
    }

    @Override
    public void addShownOnCallback(ShownCallback callback) {
        this.notification.addShownOnCallback(callback);
    }

    @Override
    public void addDismissCallback(DismissCallback callback) {
        this.notification.addDismissCallback(callback);
    }

    /**
     * 显示消息对话框
     *
     * @param parent   父View
     * @param title    题目
     * @param subTitle 子题目
     * @return
     */
    public static INotification showTwoTitleNotification(ViewGroup parent, String title, String subTitle) {

        // The layout is inflated with no root, so the XML layout params of its root view are
        // dropped.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_layout, null, false);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView subtitleTv = view.findViewById(R.id.subtitle_tv);
        subtitleTv.setText(subTitle);
        ImageView closeImg = view.findViewById(R.id.tip_close_iv);
        // Null animations and a duration of -1 keep the implementation defaults. The close icon is
        // wired after showing because its handler only needs the returned notification.
        final INotification notification = showNotification(parent, view, null, null, -1, null);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notification.dismiss();

            }
        });
        closeImg.setVisibility(View.VISIBLE);
        return notification;
    }

    /**
     * 显示页面提示
     *
     * @param parent  父View
     * @param message 题目
     * @return
     */
    public static INotification showDefaultNotification(ViewGroup parent, String message) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_tip_layout, null, false);
        // Set explicitly because inflating without a root leaves the view with no layout params.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleTv = view.findViewById(R.id.tip_tv);
        titleTv.setText(message);
        ImageView closeImg = view.findViewById(R.id.tip_close_iv);
        final INotification notification = showNotification(parent, view, null, null, -1, null);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notification.dismiss();

            }
        });
        closeImg.setVisibility(View.VISIBLE);
        return notification;
    }

    /**
     * 显示warning对话框，5秒后自动关闭
     *
     * @param parent   父View
     * @param message  消息内容
     * @return 返回通知
     */
    public static INotification showWarningView(final ViewGroup parent, String message) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_tip_layout, null, false);
        TextView messageTv = view.findViewById(R.id.tip_tv);
        messageTv.setText(message);
        // The timer starts from the shown callback, so the five seconds count from the moment the
        // show completes, after any show animation, not from this call.
        return showNotification(parent, view, null, null, -1, new ShownCallback() {
            @Override
            public void onShow(final INotification notification) {

                // Posted on the main looper of the parent's context so that dismiss runs on the UI
                // thread.
                new Handler(parent.getContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notification.dismiss();
                    }
                }, 5 * 1000);
            }
        });
    }

    /**
     * @param parent          父View
     * @param view
     * @param animationShow   显示动画
     * @param animationExit   退出动画
     * @param duration        动画时长 毫秒为单位(小于等于0时使用默认时长)
     * @param shownCallback   显示回调
     * @return 返回通知
     */
    public static INotification showNotification(ViewGroup parent,
                                                 View view,
                                                 Animator animationShow,
                                                 Animator animationExit,
                                                 long duration,
                                                 final ShownCallback shownCallback) {
        INotification notification = new AppNotification(parent);
        // Integer.MIN_VALUE for both coordinates requests the default position. In
        // LowerNotificationView that is the left edge, with the view parked just above the
        // parent's top.
        notification.setContentView(view)
                .setShowAnimation(view.getContext(), animationShow)
                .setDismissAnimation(view.getContext(), animationExit)
                .setAnimationDuration(duration)
                .showAtLocation(Integer.MIN_VALUE,Integer.MIN_VALUE);
        // Added after showAtLocation. This works because LowerNotificationView defers show to a
        // posted runnable, so the callback is already in place when show fires. A null callback is
        // stored and skipped when callbacks run.
        notification.addShownOnCallback(shownCallback);
        return notification;
    }
}
