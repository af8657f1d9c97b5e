package com.renribex;

import com.renribex.api.SipCallSession;
import com.renribex.service.SipService;
import com.renribex.ui.account.AccountListUtils;

import org.robolectric.RuntimeEnvironment;

/** What the SIP phone shell's tests read of the SIP side (set up with service.SipTestSupport). */
public final class SipRig {

    private SipRig() {
    }

    /** Whether the account is registered (status 3), as the account lists show it. */
    public static boolean registered(long accountId) {
        return AccountListUtils.getAccountDisplay(RuntimeEnvironment.getApplication(), accountId).status == 3;
    }

    /** The call the service runs on the account, or null. */
    public static SipCallSession callOf(long accountId) {
        for (SipCallSession call : SipService.getInstance().getCalls()) {
            if (call.getAccId() == accountId) {
                return call;
            }
        }
        return null;
    }
}
