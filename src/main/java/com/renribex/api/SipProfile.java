/*
 * Maps a SIP account between the provider's accounts table and plain public fields. A Cursor row
 * becomes a profile through the Cursor constructor, where absent or null columns leave the field
 * defaults, and getDbContentValues turns a profile back into column values for storing. The static
 * helpers query the provider for one account by id or for all of them in priority order. Booleans
 * are stored as 0 or 1 and the proxy list as one '|'-joined string.
 */
package com.renribex.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A SIP account as the provider stores it in its "accounts" table (key "id").
 */
public class SipProfile {
    /**
     * Marks a profile with no stored row: getDbContentValues then leaves out "id", and
     * getProfileFromDbId returns null without querying.
     */
    public static final long INVALID_ID = -1;

    public static final String ACCOUNTS_TABLE_NAME = "accounts";
    public static final String ACCOUNTS_STATUS_TABLE_NAME = "account_status";

    public static final Uri ACCOUNT_URI = Uri.parse("content://" + SipManager.AUTHORITY + "/" + ACCOUNTS_TABLE_NAME);
    /**
     * Base for a single account's URI; getProfileFromDbId appends the numeric id to it as a path
     * segment.
     */
    public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://" + SipManager.AUTHORITY + "/" + ACCOUNTS_TABLE_NAME + "/");
    public static final Uri ACCOUNT_STATUS_URI = Uri.parse("content://" + SipManager.AUTHORITY + "/" + ACCOUNTS_STATUS_TABLE_NAME);
    public static final Uri ACCOUNT_STATUS_ID_URI_BASE = Uri.parse("content://" + SipManager.AUTHORITY + "/" + ACCOUNTS_STATUS_TABLE_NAME + "/");

    public static final String FIELD_ID = "id";
    public static final String FIELD_PROXY = "proxy";
    /**
     * Used literally by TextUtils.join but as a regex by TextUtils.split, where '|' is a
     * metacharacter, which is why the split pattern escapes it with a backslash.
     */
    private static final String PROXIES_SEPARATOR = "|";

    /** What the account list and the account editor read. */
    public static final String[] LISTABLE_PROJECTION = new String[] {
            "id", "acc_id", "active", "display_name", "wizard", "priority", "reg_uri", "proxy",
            "username", "data", "realm", "scheme", "transport", "reg_timeout"
    };

    /** Every column of the accounts table but "id", in table order. */
    public static final String[] COLUMNS = new String[] {
            "active", "wizard", "display_name", "priority", "acc_id", "reg_uri", "proxy",
            "reg_use_proxy", "realm", "scheme", "username", "datatype", "data", "transport",
            "reg_timeout", "reg_delay_before_refresh", "ka_interval", "mwi_enabled", "publish_enabled",
            "initial_auth", "allow_contact_rewrite", "allow_via_rewrite", "allow_sdp_nat_rewrite",
            "vid_in_auto_show", "vid_out_auto_transmit", "ice_cfg_enable", "media_stun_use"
    };

    public long id = INVALID_ID;
    public boolean active = true;
    public String wizard = "BASIC";
    public String display_name = "";
    public int priority = 100;
    public String acc_id = null;
    public String reg_uri = null;
    /**
     * An array here but one column joined with PROXIES_SEPARATOR in the table; null means no proxy
     * is set.
     */
    public String[] proxies = null;
    public int reg_use_proxy = 3;
    public String realm = null;
    public String scheme = "Digest";
    public String username = null;
    public int datatype = 0;
    public String data = null;
    public int transport = 1;
    public int reg_timeout = 900;
    public int reg_delay_before_refresh = -1;
    public int ka_interval = 0;
    public boolean mwi_enabled = true;
    public int publish_enabled = 0;
    public boolean initial_auth = false;
    public boolean allow_contact_rewrite = true;
    public boolean allow_via_rewrite = false;
    public boolean allow_sdp_nat_rewrite = false;
    public int vid_in_auto_show = -1;
    public int vid_out_auto_transmit = -1;
    public int ice_cfg_enable = 0;
    public int media_stun_use = -1;

    public SipProfile() {
    }

    /** Reads the columns the cursor holds; the others keep their defaults. */
    public SipProfile(Cursor c) {
        // Falls back to "_id" when the row has no "id" column, holds NULL there, or holds
        // INVALID_ID.
        id = getLong(c, "id", id);
        if (id == INVALID_ID) {
            id = getLong(c, "_id", id);
        }
        active = getInt(c, "active", active ? 1 : 0) != 0;
        wizard = getString(c, "wizard", wizard);
        display_name = getString(c, "display_name", display_name);
        priority = getInt(c, "priority", priority);
        acc_id = getString(c, "acc_id", acc_id);
        reg_uri = getString(c, "reg_uri", reg_uri);
        String proxy = getString(c, "proxy", null);
        // An empty or null proxy column leaves proxies null; e.g. "sip:a|sip:b" becomes {"sip:a",
        // "sip:b"}.
        if (!TextUtils.isEmpty(proxy)) {
            proxies = TextUtils.split(proxy, "\\" + PROXIES_SEPARATOR);
        }
        reg_use_proxy = getInt(c, "reg_use_proxy", reg_use_proxy);
        realm = getString(c, "realm", realm);
        scheme = getString(c, "scheme", scheme);
        username = getString(c, "username", username);
        datatype = getInt(c, "datatype", datatype);
        data = getString(c, "data", data);
        transport = getInt(c, "transport", transport);
        reg_timeout = getInt(c, "reg_timeout", reg_timeout);
        reg_delay_before_refresh = getInt(c, "reg_delay_before_refresh", reg_delay_before_refresh);
        ka_interval = getInt(c, "ka_interval", ka_interval);
        mwi_enabled = getInt(c, "mwi_enabled", mwi_enabled ? 1 : 0) != 0;
        publish_enabled = getInt(c, "publish_enabled", publish_enabled);
        initial_auth = getInt(c, "initial_auth", initial_auth ? 1 : 0) != 0;
        allow_contact_rewrite = getInt(c, "allow_contact_rewrite", allow_contact_rewrite ? 1 : 0) != 0;
        allow_via_rewrite = getInt(c, "allow_via_rewrite", allow_via_rewrite ? 1 : 0) != 0;
        allow_sdp_nat_rewrite = getInt(c, "allow_sdp_nat_rewrite", allow_sdp_nat_rewrite ? 1 : 0) != 0;
        vid_in_auto_show = getInt(c, "vid_in_auto_show", vid_in_auto_show);
        vid_out_auto_transmit = getInt(c, "vid_out_auto_transmit", vid_out_auto_transmit);
        ice_cfg_enable = getInt(c, "ice_cfg_enable", ice_cfg_enable);
        media_stun_use = getInt(c, "media_stun_use", media_stun_use);
    }

    private static int col(Cursor c, String name) {
        return c.getColumnIndex(name);
    }

    private static long getLong(Cursor c, String name, long def) {
        int i = col(c, name);
        // getColumnIndex returns -1 for a column outside the projection, so such a column and an
        // SQL NULL both yield the default; this is what lets a narrow projection like
        // LISTABLE_PROJECTION still build a profile.
        return (i < 0 || c.isNull(i)) ? def : c.getLong(i);
    }

    private static int getInt(Cursor c, String name, int def) {
        int i = col(c, name);
        return (i < 0 || c.isNull(i)) ? def : c.getInt(i);
    }

    private static String getString(Cursor c, String name, String def) {
        int i = col(c, name);
        return (i < 0 || c.isNull(i)) ? def : c.getString(i);
    }

    /** The values to store; "id" only once the account has one. */
    public ContentValues getDbContentValues() {
        ContentValues args = new ContentValues();
        if (id != INVALID_ID) {
            args.put("id", id);
        }
        // Every column after "id" is always put, nulls included, so storing these values writes
        // each column, not only the changed ones.
        args.put("active", active ? 1 : 0);
        args.put("wizard", wizard);
        args.put("display_name", display_name);
        args.put("priority", priority);
        args.put("acc_id", acc_id);
        args.put("reg_uri", reg_uri);
        // Null proxies are stored as SQL NULL, which the Cursor constructor reads back as null
        // proxies; {"sip:a", "sip:b"} is stored as "sip:a|sip:b".
        args.put("proxy", proxies == null ? null : TextUtils.join(PROXIES_SEPARATOR, proxies));
        args.put("reg_use_proxy", reg_use_proxy);
        args.put("realm", realm);
        args.put("scheme", scheme);
        args.put("username", username);
        args.put("datatype", datatype);
        args.put("data", data);
        args.put("transport", transport);
        args.put("reg_timeout", reg_timeout);
        args.put("reg_delay_before_refresh", reg_delay_before_refresh);
        args.put("ka_interval", ka_interval);
        args.put("mwi_enabled", mwi_enabled ? 1 : 0);
        args.put("publish_enabled", publish_enabled);
        args.put("initial_auth", initial_auth ? 1 : 0);
        args.put("allow_contact_rewrite", allow_contact_rewrite ? 1 : 0);
        args.put("allow_via_rewrite", allow_via_rewrite ? 1 : 0);
        args.put("allow_sdp_nat_rewrite", allow_sdp_nat_rewrite ? 1 : 0);
        args.put("vid_in_auto_show", vid_in_auto_show);
        args.put("vid_out_auto_transmit", vid_out_auto_transmit);
        args.put("ice_cfg_enable", ice_cfg_enable);
        args.put("media_stun_use", media_stun_use);
        return args;
    }

    /** The account of that id, or null when there is none. */
    public static SipProfile getProfileFromDbId(Context ctxt, long profileId, String[] projection) {
        if (profileId == INVALID_ID) {
            return null;
        }
        // A null cursor or an empty one gives null; only the first row is read, and the cursor is
        // closed in finally even if building the profile throws.
        Cursor c = ctxt.getContentResolver().query(
                ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, profileId), projection, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new SipProfile(c) : null;
        } finally {
            c.close();
        }
    }

    /** The accounts by priority, only the active ones when onlyActive. */
    public static ArrayList<SipProfile> getAllProfiles(Context ctxt, boolean onlyActive, String[] projection) {
        ArrayList<SipProfile> result = new ArrayList<SipProfile>();
        // Filters on active=1 only when onlyActive; equal priorities are ordered by id, so the
        // order is stable from call to call. A null cursor yields an empty list, never null.
        Cursor c = ctxt.getContentResolver().query(ACCOUNT_URI, projection,
                onlyActive ? "active=?" : null, onlyActive ? new String[] { "1" } : null,
                "priority ASC, id ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    result.add(new SipProfile(c));
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    /** The registrar URI without its scheme, e.g. "host:port". */
    public String getRegistrarHostPort() {
        if (reg_uri == null) {
            return null;
        }
        // E.g. " <sip:host:5060;transport=tcp>" is trimmed, loses "<", then "sip:" (matched
        // case-insensitively, "sips:" too), then everything from the first ';', giving
        // "host:5060"; a '>' that remains when there are no parameters is removed at the end.
        String s = reg_uri.trim();
        if (s.startsWith("<")) {
            s = s.substring(1);
        }
        s = s.replaceFirst("(?i)^sips?:", "");
        int sc = s.indexOf(';');
        if (sc >= 0) {
            s = s.substring(0, sc);
        }
        return s.replace(">", "");
    }

    @Override
    public String toString() {
        return "SipProfile{id=" + id + ", acc_id=" + acc_id + ", reg_uri=" + reg_uri + ", active=" + active + "}";
    }
}
