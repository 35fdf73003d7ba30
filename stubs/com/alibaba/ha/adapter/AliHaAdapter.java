// Stand-in for Alibaba EMAS HA's AliHaAdapter: the remote log service is not reached; starting it does nothing.
package com.alibaba.ha.adapter;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void addPlugin(Plugin plugin) {
    }

    public void openDebug(Boolean debug) {
    }

    public void start(AliHaConfig config) {
    }
}
