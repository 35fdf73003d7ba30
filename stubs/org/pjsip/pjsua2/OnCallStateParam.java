// Stand-in for pjsua2's OnCallStateParam: the state change of a call (the state is read with getInfo).
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
