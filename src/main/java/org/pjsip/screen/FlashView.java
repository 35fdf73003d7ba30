/*
 * Shows a view that flashes between white and light red while it is attached to a window. A
 * handler on the main looper flips the colour on each message and re-posts itself every half
 * second. Attaching starts the loop, and detaching removes the pending message so the flashing
 * stops.
 */
package org.pjsip.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valletra.R;

public class FlashView extends FrameLayout {

    private static final long SLEEP_MILLIS = 500;

    /**
     * Toggled before each repaint, so the first tick after attach shows white and the next shows
     * red; a full white-red cycle takes two ticks, or one second.
     */
    private boolean mInitStatus = false;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mInitStatus = !mInitStatus;
            if (mInitStatus) {
                setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
            }
            mHandler.sendEmptyMessageDelayed(0, SLEEP_MILLIS);
        }
    };

    public FlashView(final Context context) {
        this(context, /* attrs= */ null);
    }

    public FlashView(final Context context, final AttributeSet attrs) {
        this(context, attrs, /* defStyleAttr= */ 0);
    }

    public FlashView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this view as its root, so its content becomes children of
        // the flashing frame.
        inflater.inflate(R.layout.view_flash, /* root= */ this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.sendEmptyMessageDelayed(0, SLEEP_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every message uses what 0, so this drops the one queued tick and ends the
        // self-rescheduling loop.
        mHandler.removeMessages(0);
    }
}
