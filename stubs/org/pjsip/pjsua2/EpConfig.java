// Stand-in for pjsua2's EpConfig: the library configuration.
package org.pjsip.pjsua2;

/**
 * No setters here, unlike pjsua2's EpConfig.
 */
public class EpConfig {
    private UaConfig uaConfig = new UaConfig();
    private MediaConfig medConfig = new MediaConfig();
    private LogConfig logConfig = new LogConfig();

    public UaConfig getUaConfig() {
        return uaConfig;
    }

    public MediaConfig getMedConfig() {
        return medConfig;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }
}
