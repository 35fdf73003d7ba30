// Stand-in for pjsua2's Account: a SIP account of this process. With a registrar URI it registers under its id URI with the in-memory registrar (onRegStarted, then onRegState 200 with the configured expiry); a registered account can be called and sent messages by the others.
package org.pjsip.pjsua2;

import java.util.concurrent.atomic.AtomicLong;

public class Account {
    private static final AtomicLong POINTERS = new AtomicLong();

    /**
     * Holds a counter value, not a native pointer; once delete sets it to 0, create, modify,
     * setRegistration and getInfo all throw.
     */
    private volatile long cPtr = POINTERS.incrementAndGet();
    private volatile AccountConfig config;
    private volatile boolean registered;

    protected static long getCPtr(Account account) {
        return account == null ? 0 : account.cPtr;
    }

    public void create(AccountConfig config) throws Exception {
        create(config, false);
    }

    public void create(AccountConfig config, boolean makeDefault) throws Exception {
        if (cPtr == 0) {
            throw new Exception("create: account deleted");
        }
        this.config = config;
        Endpoint.ACCOUNTS.add(this);
        if (!config.getRegConfig().getRegistrarUri().isEmpty()) {
            setRegistration(true);
        } else if (Endpoint.key(config.getIdUri()) != null) {
            // Without registrar the account is reached directly at its own URI (sip:ip:port).
            Endpoint.REGISTRAR.put(getKey(), this);
        }
    }

    public void modify(AccountConfig config) throws Exception {
        if (cPtr == 0) {
            throw new Exception("modify: account deleted");
        }
        String oldKey = getKey();
        this.config = config;
        if (Endpoint.REGISTRAR.get(oldKey) == this && !getKey().equals(oldKey)) {
            Endpoint.REGISTRAR.remove(oldKey);
            Endpoint.REGISTRAR.put(getKey(), this);
        }
    }

    /** Registers (renew true) or unregisters; the outcome comes through onRegState. */
    public void setRegistration(boolean renew) throws Exception {
        if (cPtr == 0 || config == null) {
            throw new Exception("setRegistration: account not created");
        }
        if (config.getRegConfig().getRegistrarUri().isEmpty()) {
            throw new Exception("setRegistration: account has no registrar");
        }
        Endpoint.post(() -> {
            if (cPtr == 0) {
                return;
            }
            onRegStarted(new OnRegStartedParam(renew));
            String key = getKey();
            if (renew) {
                Endpoint.REGISTRAR.put(key, this);
            } else {
                Endpoint.REGISTRAR.computeIfPresent(key, (k, account) -> account == this ? null : account);
            }
            registered = renew;
            long expiration = renew ? config.getRegConfig().getTimeoutSec() : 0;
            onRegState(new OnRegStateParam(0, pjsip_status_code.PJSIP_SC_OK, "OK", expiration));
        });
    }

    public AccountInfo getInfo() throws Exception {
        if (cPtr == 0 || config == null) {
            throw new Exception("getInfo: account not created");
        }
        // The info carries only the registration flag; pjsua2's AccountInfo also gives the URI,
        // expiry, status code and status text.
        return new AccountInfo(registered);
    }

    public boolean isValid() {
        return cPtr != 0 && config != null;
    }

    /** Unregisters at once; no more callbacks come. */
    public void delete() {
        if (cPtr == 0) {
            return;
        }
        cPtr = 0;
        Endpoint.ACCOUNTS.removeIf(account -> account == this);
        if (config != null) {
            Endpoint.REGISTRAR.computeIfPresent(getKey(), (key, account) -> account == this ? null : account);
        }
        registered = false;
    }

    String getKey() {
        return String.valueOf(Endpoint.key(config.getIdUri()));
    }

    String getIdUri() {
        return config == null ? "" : config.getIdUri();
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onRegStarted(OnRegStartedParam prm) {
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
    }
}
