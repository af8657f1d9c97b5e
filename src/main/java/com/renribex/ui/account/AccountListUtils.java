/*
 * Turns an account id into what the account lists show for it: a status constant, a label, a
 * colour, a check-box drawable and whether calls may be placed. getAccountDisplay first reads the
 * profile's active flag. It then reads the single status row for that id from the account status
 * URI and maps its SIP code and expiry onto one of the STATUS_ constants. A missing or inactive
 * account keeps the inactive defaults, which are set before any query.
 */
package com.renribex.ui.account;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.renribex.R;
import com.renribex.api.SipProfile;

/**
 * How an account's registration shows in the lists, from the status the SIP service writes.
 */
public class AccountListUtils {

    /** Inactive or unknown account. */
    public static final int STATUS_INACTIVE = 0;
    /** Registration under way. */
    public static final int STATUS_REGISTERING = 1;
    /** The registrar refused the account or could not be reached. */
    public static final int STATUS_FAILED = 2;
    /** Registered: ready to call. */
    public static final int STATUS_REGISTERED = 3;
    /** Active but not registered (service stopped or unregistered). */
    public static final int STATUS_UNREGISTERED = 4;

    /**
     * Plain holder filled by getAccountDisplay; status and availableForCalls default to an
     * inactive account, while statusColor and checkBoxIndicator stay 0 until getAccountDisplay
     * sets them.
     */
    public static class AccountStatusDisplay {
        public int status = STATUS_INACTIVE;
        public String statusLabel = "";
        public int statusColor;
        public int checkBoxIndicator;
        public boolean availableForCalls = false;

        public AccountStatusDisplay() {
        }
    }

    /**
     * The inactive label, colour and indicator are set first, so the early return still carries a
     * complete display; a registration status is read only for an account that is found and marked
     * active.
     */
    public static AccountStatusDisplay getAccountDisplay(Context context, long accountId) {
        AccountStatusDisplay display = new AccountStatusDisplay();
        display.statusLabel = context.getString(R.string.acct_inactive);
        display.statusColor = context.getResources().getColor(R.color.account_inactive);
        display.checkBoxIndicator = R.drawable.ic_indicator_off;

        SipProfile account = SipProfile.getProfileFromDbId(context, accountId,
                new String[] { "id", "active" });
        // A missing profile, or one with active false, returns with status still STATUS_INACTIVE.
        if (account == null || !account.active) {
            return display;
        }

        Integer code = null;
        String text = null;
        int expires = 0;
        // Only the first row is read; a missing column or an SQL NULL leaves code null and expires
        // 0, and the finally block closes the cursor even when reading throws.
        Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, accountId),
                null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int ci = c.getColumnIndex("status_code");
                    code = (ci < 0 || c.isNull(ci)) ? null : c.getInt(ci);
                    int ti = c.getColumnIndex("status_text");
                    text = ti < 0 ? null : c.getString(ti);
                    int ei = c.getColumnIndex("expires");
                    expires = (ei < 0 || c.isNull(ei)) ? 0 : c.getInt(ei);
                }
            } finally {
                c.close();
            }
        }

        // Mapping examples: code null, or 200 with expires 0, gives UNREGISTERED; 200 with expires
        // 3600 gives REGISTERED; 100 gives REGISTERING; 403 gives FAILED. A 200 without a positive
        // expiry is therefore shown as unregistered, not registered.
        if (code == null || (code == 200 && expires <= 0)) {
            display.status = STATUS_UNREGISTERED;
            display.statusLabel = context.getString(R.string.acct_unregistered);
            display.statusColor = context.getResources().getColor(R.color.account_unregistered);
            display.checkBoxIndicator = R.drawable.ic_indicator_yellow;
        } else if (code == 200) {
            display.status = STATUS_REGISTERED;
            display.statusLabel = context.getString(R.string.acct_registered);
            display.statusColor = context.getResources().getColor(R.color.account_valid);
            display.checkBoxIndicator = R.drawable.ic_indicator_on;
            display.availableForCalls = true;
        } else if (code < 200) {
            display.status = STATUS_REGISTERING;
            display.statusLabel = context.getString(R.string.acct_registering);
            display.statusColor = context.getResources().getColor(R.color.account_unregistered);
            display.checkBoxIndicator = R.drawable.ic_indicator_yellow;
        } else {
            display.status = STATUS_FAILED;
            display.statusLabel = context.getString(R.string.acct_reg_failed)
                    + " (" + code + (text == null || text.isEmpty() ? "" : " " + text) + ")";
            display.statusColor = context.getResources().getColor(R.color.account_error);
            display.checkBoxIndicator = R.drawable.ic_indicator_red;
        }
        return display;
    }
}
