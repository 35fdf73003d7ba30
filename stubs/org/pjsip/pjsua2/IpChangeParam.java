// Stand-in for pjsua2's IpChangeParam: the parameters of an IP address change.
package org.pjsip.pjsua2;

public class IpChangeParam {
}
