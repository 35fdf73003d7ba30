// Stand-in for pjsua2's OnCallMediaStateParam: the media change of a call (the media are read with getInfo).
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
