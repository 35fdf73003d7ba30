/*
 * Holds per-account SIP settings: authentication type, registration expiry, session timer values,
 * retry interval, call timeout, timer use, default camera and TCP choice. Most setters return this
 * so settings can be chained, except setUseDefaultCaptureDeviceOnly, which returns void. equals
 * and hashCode both cover every field except authenticationType, so two settings that differ only
 * in authentication type compare equal and hash alike, keeping the two methods consistent with
 * each other.
 */
package com.valletra.sdk.pjsua2;

import org.pjsip.pjsua2.pjsua_sip_timer_use;

/**
 * sip账号设置
 */
@SuppressWarnings({"unused"})
public class SipAccountSetting {

    // The two accepted authentication type strings; new settings start with digest.
    public static final String AUTH_TYPE_DIGEST = "digest";
    public static final String AUTH_TYPE_PLAIN = "plain";
    private String authenticationType = AUTH_TYPE_DIGEST;
    // Defaults below hold until a setter changes them; the comments give seconds for the session,
    // min-se and retry values.
    private int regExpirationTimeout = 120;
    // session timer value, in seconds
    private long sessExpiresSec = 120;
    // min-se value, in seconds
    private long minSESec = 120;
    // retry interval, in seconds
    private long retryIntervalSec = 300;
    //call timer setting
    private long callTimeoutSec = -1;
    // session timer use
    private pjsua_sip_timer_use timerUse = pjsua_sip_timer_use.PJSUA_SIP_TIMER_OPTIONAL;
    //设置默认的摄像头抓取数据流。1代表前置；2代表后置
    private int defaultCaptureDevice = 1;
    //是否只使用配置的默认摄像头
    private boolean useDefaultCaptureDeviceOnly = false;
    //使用TCP通道
    private boolean tcpTransport = false;

    // Leaves every field at its declared default, such as digest authentication, front camera and
    // UDP rather than TCP.
    public SipAccountSetting() {
    }

    public boolean isTcpTransport() {
        return tcpTransport;
    }

    public SipAccountSetting setTcpTransport(boolean tcpTransport) {
        this.tcpTransport = tcpTransport;
        return this;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public SipAccountSetting setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
        return this;
    }

    public int getRegExpirationTimeout() {
        return regExpirationTimeout;
    }

    public SipAccountSetting setRegExpirationTimeout(int regExpirationTimeout) {
        this.regExpirationTimeout = regExpirationTimeout;
        return this;
    }

    public long getSessExpiresSec() {
        return sessExpiresSec;
    }

    public SipAccountSetting setSessExpiresSec(long sessExpiresSec) {
        this.sessExpiresSec = sessExpiresSec;
        return this;
    }

    public long getCallTimeoutSec() {
        return callTimeoutSec;
    }

    public SipAccountSetting setCallTimeoutSec(long callTimeoutSec) {
        this.callTimeoutSec = callTimeoutSec;
        return this;
    }

    public pjsua_sip_timer_use getTimerUse() {
        return timerUse;
    }

    public SipAccountSetting setTimerUse(pjsua_sip_timer_use timerUse) {
        this.timerUse = timerUse;
        return this;
    }

    public long getRetryIntervalSec() {
        return retryIntervalSec;
    }

    public SipAccountSetting setRetryIntervalSec(long retryIntervalSec) {
        this.retryIntervalSec = retryIntervalSec;
        return this;
    }

    public int getDefaultCaptureDevice() {
        return defaultCaptureDevice;
    }

    public SipAccountSetting setDefaultCaptureDevice(int defaultCaptureDevice) {
        this.defaultCaptureDevice = defaultCaptureDevice;
        return this;
    }

    public long getMinSESec() {
        return minSESec;
    }

    public SipAccountSetting setMinSESec(long minSESec) {
        this.minSESec = minSESec;
        return this;
    }

    public boolean isUseDefaultCaptureDeviceOnly() {
        return useDefaultCaptureDeviceOnly;
    }

    // Returns void, so this setter cannot sit in a chain of the others.
    public void setUseDefaultCaptureDeviceOnly(boolean useDefaultCaptureDeviceOnly) {
        this.useDefaultCaptureDeviceOnly = useDefaultCaptureDeviceOnly;
    }

    // Compares field by field through the other object's getters; timerUse is an enum, so ==
    // compares identity.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SipAccountSetting that = (SipAccountSetting) o;
        if (this.tcpTransport != that.isTcpTransport()) {
            return false;
        }
        if (regExpirationTimeout != that.getRegExpirationTimeout()) {
            return false;
        }
        if (retryIntervalSec != that.getRetryIntervalSec()) {
            return false;
        }
        if (sessExpiresSec != that.getSessExpiresSec()) {
            return false;
        }
        if (minSESec != that.getMinSESec()) {
            return false;
        }
        if (callTimeoutSec != that.getCallTimeoutSec()) {
            return false;
        }
        if (timerUse != that.getTimerUse()) {
            return false;
        }
        if (defaultCaptureDevice != that.getDefaultCaptureDevice()) {
            return false;
        }
        return useDefaultCaptureDeviceOnly == that.isUseDefaultCaptureDeviceOnly();
    }

    // Long fields are folded as high word XOR low word: 120 gives 120, while the default call
    // timeout -1 folds to 0, since -1 ^ (-1 >>> 32) leaves only the high 32 bits set.
    @Override
    public int hashCode() {
        int result = tcpTransport ? 1 : 0;
        result = 31 * result + regExpirationTimeout;
        result = 31 * result + (int) (retryIntervalSec ^ (retryIntervalSec >>> 32));
        result = 31 * result + (int) (sessExpiresSec ^ (sessExpiresSec >>> 32));
        result = 31 * result + (int) (minSESec ^ (minSESec >>> 32));
        result = 31 * result + (int) (callTimeoutSec ^ (callTimeoutSec >>> 32));
        // A null timerUse hashes as 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (timerUse != null ? timerUse.hashCode() : 0);
        result = 31 * result + defaultCaptureDevice;
        result = 31 * result + (useDefaultCaptureDeviceOnly ? 1 : 0);
        return result;
    }
}
