// Stand-in for pjsua2's OnCallTransferStatusParam: the progress of a transfer.
package org.pjsip.pjsua2;

public class OnCallTransferStatusParam {
}
