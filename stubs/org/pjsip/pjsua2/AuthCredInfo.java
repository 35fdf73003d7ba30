// Stand-in for pjsua2's AuthCredInfo: an account's credentials (the in-memory registrar asks for none).
package org.pjsip.pjsua2;

public class AuthCredInfo {
    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
    }
}
