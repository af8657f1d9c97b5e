package com.renribex.api;

import android.net.Uri;

/**
 * Content URIs of the phone book the SIP phone keeps in its provider.
 */
public final class SipManager {
    public static final String AUTHORITY = "com.renribex.db";
    public static final String CONTACTS_TABLE_NAME = "contacts";
    public static final String GROUPS_TABLE_NAME = "groups";

    public static final Uri CONTACTS_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTACTS_TABLE_NAME);
    public static final Uri GROUP_URI = Uri.parse("content://" + AUTHORITY + "/" + GROUPS_TABLE_NAME);

    private SipManager() {
    }
}
