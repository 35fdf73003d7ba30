/*
 * Contract for an overlay notification. The setters return the notification so calls can be
 * chained, showAtLocation displays it at the given coordinates, and callbacks can be registered
 * for when it finishes showing and when it is dismissed.
 */
package com.aldemex.baseui.widget.notification;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

public interface INotification {
    void showAtLocation(int x, int y);

    void dismiss();

    View getContentView();

    INotification setNoAnimation(boolean isNoAnimation);

    INotification setContentView(View contentView);

    INotification setAnimationDuration(long duration);

    INotification setOutSideClick(View.OnClickListener onClickListener);

    INotification setShowAnimation(Context context, Animator animationShow);

    INotification setDismissAnimation(Context context, Animator animationExit);

    void addShownOnCallback(ShownCallback shownCallback);

    void addDismissCallback(DismissCallback dismissCallback);

    /**
     * Receives the notification that has just finished showing.
     */
    interface ShownCallback {
        void onShow(INotification notification);
    }

    interface DismissCallback {
        void onDismiss(INotification notification);
    }
}
