// Stand-in for RongCloud IMKit 2.x's RongContext: there once the kit is initialised.
package io.rong.imkit;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    public static RongContext getInstance() {
        return IMCenter.getInstance().isInitialized() ? INSTANCE : null;
    }
}
