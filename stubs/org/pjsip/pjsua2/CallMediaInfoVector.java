// Stand-in for pjsua2's CallMediaInfoVector: a call's media.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class CallMediaInfoVector extends ArrayList<CallMediaInfo> {
}
