// Stand-in for pjsua2's OnCallReplacedParam: a replaced call.
package org.pjsip.pjsua2;

public class OnCallReplacedParam {
}
