// Stand-in for StickyItemDecoration's StickyHeadContainer: holds the floating header view; told which header it shows and how far it is pushed up.
package com.oubowu.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StickyHeadContainer extends FrameLayout {
    public interface DataCallback {
        void onDataChange(int pos);
    }

    private DataCallback dataCallback;
    private int dataPosition = -1;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /** Shows the header at this adapter position. */
    public void onDataChange(int pos) {
        if (dataCallback != null && pos != dataPosition) {
            dataPosition = pos;
            dataCallback.onDataChange(pos);
        }
    }

    public void scrollChild(int offset) {
        setTranslationY(offset);
    }

    public void reset() {
        setTranslationY(0);
        dataPosition = -1;
    }
}
