// Stand-in for RongCloud IMKit's IUnReadMessageObserver: told the unread count of the types it watches.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
