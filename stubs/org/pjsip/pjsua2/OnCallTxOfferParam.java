// Stand-in for pjsua2's OnCallTxOfferParam: an offer about to be sent.
package org.pjsip.pjsua2;

public class OnCallTxOfferParam {
}
