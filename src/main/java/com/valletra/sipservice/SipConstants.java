/*
 * Holds a shared constant key string; cannot be instantiated.
 */
package com.valletra.sipservice;

public final class SipConstants {

    public static final String KEY_PACKAGE_NAME = "key_package_name";


    private SipConstants() {
    }
}
