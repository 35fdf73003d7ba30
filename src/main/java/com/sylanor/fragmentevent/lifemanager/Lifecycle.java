package com.sylanor.fragmentevent.lifemanager;

/**
 * Only registers and unregisters listeners. Implementers deliver the events.
 */
public interface Lifecycle {

    /**
     * Adds the given listener to the set of listeners that are notified of lifecycle events.
     */
    void addListener(LifecycleListener listener);

    /**
     * Removes the given listener from the set of listeners that are notified of lifecycle events.
     */
    void removeListener(LifecycleListener listener);
}
