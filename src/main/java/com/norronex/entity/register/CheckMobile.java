package com.norronex.entity.register;

/**
 * Whether a mobile number already has an account.
 */
public class CheckMobile {
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }
}
