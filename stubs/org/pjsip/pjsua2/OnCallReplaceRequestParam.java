// Stand-in for pjsua2's OnCallReplaceRequestParam: a request to replace a call.
package org.pjsip.pjsua2;

public class OnCallReplaceRequestParam {
}
