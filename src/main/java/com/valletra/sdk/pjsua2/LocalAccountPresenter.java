/*
 * Manages at most one local account on top of SipManager. Login logs out the manager's current
 * account and any earlier local account, builds a new LocalSipAccountImpl from the builder, and
 * installs it as the manager's account. Logout deletes it and resets the manager's account. The
 * call methods do nothing unless a local account exists.
 */
package com.valletra.sdk.pjsua2;

public class LocalAccountPresenter {
    private SipManager mSipCore;
    private LocalSipAccountImpl mLocalAccount;

    public LocalAccountPresenter(SipManager sipCore) {
        this.mSipCore = sipCore;
    }

    public boolean localAccountLogin(LocalAccountBuilder builder, int transport) {
        if (mSipCore.getSipAccount() != null) {
            mSipCore.getSipAccount().logout();
        }

        // Logging out here leaves mLocalAccount null, so the block below always runs and every
        // login creates a fresh account.
        if (mLocalAccount != null) {
            localAccountLogout();
        }

        // Create Local Account if needed
        if (mLocalAccount == null) {
            mLocalAccount = new LocalSipAccountImpl(mSipCore, builder);
            try {
                mLocalAccount.createLocal(builder.build(), builder.getDisplayName(), transport, false);
                mLocalAccount.setTransport(transport);
                mSipCore.setSipAccount(mLocalAccount);
            } catch (Exception e) {
                // Clearing the field makes getLocalAccount return null and the method return
                // false. Any account that existed before has already been logged out by this
                // point.
                mLocalAccount = null;
                return false;
            }
        }

        return true;
    }

    public LocalSipAccountImpl getLocalAccount() {
        return mLocalAccount;
    }

    public void localAccountLogout() {
        if (mLocalAccount != null) {
            // destroy Local Account
            mLocalAccount.delete();
            // The reference is cleared and the manager reset only after delete, so nothing keeps
            // pointing at the deleted account.
            mLocalAccount = null;
            mSipCore.resetSipAccount();
        }
    }

    public void makeCallByLocalAccount(String destUri, boolean isVideoCallMode) {
        if (mLocalAccount != null) {
            mLocalAccount.makeCall(destUri, isVideoCallMode);
        }
    }

    public void makeCallByLocalAccount(String from, String destUri, boolean isVideoCallMode) {
        if (mLocalAccount != null) {
            // The four-argument form passes false as the last flag, which the two-argument
            // overload leaves to makeCall's own default.
            mLocalAccount.makeCall(from, destUri, isVideoCallMode, false);
        }
    }

}
