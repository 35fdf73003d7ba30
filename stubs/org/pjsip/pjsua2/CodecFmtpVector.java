// Stand-in for pjsua2's CodecFmtpVector: a list of codec parameters.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class CodecFmtpVector extends ArrayList<CodecFmtp> {
}
