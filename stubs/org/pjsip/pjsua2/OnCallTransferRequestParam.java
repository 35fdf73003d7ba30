// Stand-in for pjsua2's OnCallTransferRequestParam: a transfer request.
package org.pjsip.pjsua2;

public class OnCallTransferRequestParam {
}
