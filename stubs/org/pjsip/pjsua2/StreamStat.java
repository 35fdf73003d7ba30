// Stand-in for pjsua2's StreamStat: a media stream's statistics (nothing is carried, so there are none).
package org.pjsip.pjsua2;

public class StreamStat {
}
