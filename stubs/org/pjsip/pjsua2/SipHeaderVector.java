// Stand-in for pjsua2's SipHeaderVector: a list of SIP headers.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class SipHeaderVector extends ArrayList<SipHeader> {
}
