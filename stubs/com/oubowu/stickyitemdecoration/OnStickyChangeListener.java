// Stand-in for StickyItemDecoration's OnStickyChangeListener: the floating header moves or goes away.
package com.oubowu.stickyitemdecoration;

public interface OnStickyChangeListener {
    void onScrollable(int offset);

    void onInVisible();
}
