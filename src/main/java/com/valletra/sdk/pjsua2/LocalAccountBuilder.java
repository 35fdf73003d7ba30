/*
 * Builds the account configuration for a local account identified by the device IP. It overrides
 * the identity URI to null, treats every builder as valid, and build sets only video options: no
 * registrar, credentials or proxy.
 */
package com.valletra.sdk.pjsua2;

import android.text.TextUtils;

import java.util.Objects;

import org.pjsip.pjsua2.AccountConfig;

public class LocalAccountBuilder extends SipAccountBuilder {
    private String mDeviceIp;

    public LocalAccountBuilder() {
    }

    public String getDeviceIp() {
        return mDeviceIp;
    }

    public LocalAccountBuilder setDeviceIp(String localIp) {
        this.mDeviceIp = localIp;
        return this;
    }

    @Override
    public String getIdUri() {
        return null;
    }
    
    @Override
    public String getDisplayName() {
        // A null or empty display name falls back to the device IP, whereas the base class falls
        // back to the username.
        if (TextUtils.isEmpty(displayName)) {
            return mDeviceIp;
        } else {
            return displayName;
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalAccountBuilder)) return false;
        LocalAccountBuilder that = (LocalAccountBuilder) o;
        // Equality looks only at port and the raw display name; the device IP and the account
        // settings are not compared.
        return port == that.port
                && Objects.equals(displayName, that.displayName);
    }

    @Override
    public AccountConfig build() {
        AccountConfig acc = new AccountConfig();
        acc.getVideoConfig().setAutoTransmitOutgoing(true);
        acc.getVideoConfig().setAutoShowIncoming(true);
        // The capture device comes from the inherited sipAccountSetting.
        acc.getVideoConfig().setDefaultCaptureDevice(sipAccountSetting.getDefaultCaptureDevice());
        acc.getVideoConfig().setDefaultRenderDevice(0); // 0 indicate default render device
        return acc;
    }
}
