// Stand-in for pjsua2's Buddy: a remote URI that instant messages are sent to; a message reaches the account registered at that URI (onInstantMessage) and the sender learns its delivery (onInstantMessageStatus: 200, or 404 when nobody is registered there).
package org.pjsip.pjsua2;

public class Buddy {
    private Account account;
    private BuddyConfig config;

    public void create(Account account, BuddyConfig config) throws Exception {
        if (!account.isValid()) {
            throw new Exception("create: account not created");
        }
        this.account = account;
        this.config = config;
    }

    /** No presence server: there is no presence to subscribe to. */
    public void subscribePresence(boolean subscribe) throws Exception {
    }

    public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
        if (account == null) {
            throw new Exception("sendInstantMessage: buddy not created");
        }
        Account from = account;
        String to = config.getUri();
        String contentType = prm.getContentType();
        String body = prm.getContent();
        Endpoint.post(() -> {
            Account target = Endpoint.REGISTRAR.get(String.valueOf(Endpoint.key(to)));
            if (target != null) {
                target.onInstantMessage(new OnInstantMessageParam(from.getIdUri(), to, contentType, body));
            }
            pjsip_status_code code = target != null ? pjsip_status_code.PJSIP_SC_OK : pjsip_status_code.PJSIP_SC_NOT_FOUND;
            if (from.isValid()) {
                from.onInstantMessageStatus(new OnInstantMessageStatusParam(code, target != null ? "OK" : "Not Found", to, body));
            }
        });
    }

    public void delete() {
        account = null;
    }
}
