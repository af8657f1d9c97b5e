/*
 * Exposes the three tables of DBAdapter's database, plus an in-memory table of account
 * registration status, under one content authority. Each call first runs the URI through
 * URI_MATCHER. Status URIs are served from the accountsStatus map under its lock. Every other
 * match goes through target(), which yields the table, key column and optional row id; whereWithId
 * and argsWithId fold those into the caller's selection. Writes that change something notify
 * observers of the URI, and queries register their cursor on that URI, so observers reload after
 * inserts, updates and deletes.
 */
package com.renribex.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.renribex.api.SipManager;
import com.renribex.api.SipProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the accounts, contacts and groups tables of DBAdapter's database, and the registration
 * status of each account, which the SIP service writes and which lives only in memory (a
 * registration does not outlive the process).
 */
public class DBProvider extends ContentProvider {
    /**
     * Match codes: odd values address a whole table, even values a single row by numeric id.
     */
    private static final int ACCOUNTS = 1;
    private static final int ACCOUNTS_ID = 2;
    private static final int ACCOUNTS_STATUS = 3;
    private static final int ACCOUNTS_STATUS_ID = 4;
    private static final int CONTACTS = 5;
    private static final int CONTACTS_ID = 6;
    private static final int GROUPS = 7;
    private static final int GROUPS_ID = 8;

    /**
     * The "#" pattern only matches a numeric last segment, so a row URI with a non-numeric id
     * matches nothing and every method then throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipProfile.ACCOUNTS_TABLE_NAME, ACCOUNTS);
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipProfile.ACCOUNTS_TABLE_NAME + "/#", ACCOUNTS_ID);
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipProfile.ACCOUNTS_STATUS_TABLE_NAME, ACCOUNTS_STATUS);
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipProfile.ACCOUNTS_STATUS_TABLE_NAME + "/#", ACCOUNTS_STATUS_ID);
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipManager.CONTACTS_TABLE_NAME, CONTACTS);
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipManager.CONTACTS_TABLE_NAME + "/#", CONTACTS_ID);
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipManager.GROUPS_TABLE_NAME, GROUPS);
        URI_MATCHER.addURI(SipManager.AUTHORITY, SipManager.GROUPS_TABLE_NAME + "/#", GROUPS_ID);
    }

    /** Columns of a status row. */
    public static final String[] STATUS_COLUMNS = new String[] {
            "id", "status_code", "status_text", "expires", "reg_uri"
    };

    /** Status rows by account id; every column of STATUS_COLUMNS but id. */
    private final Map<Long, ContentValues> accountsStatus = new LinkedHashMap<Long, ContentValues>();

    /**
     * Created in onCreate and shared by all calls; SQLiteOpenHelper opens the database lazily on
     * the first getReadableDatabase or getWritableDatabase.
     */
    private DBAdapter.DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DBAdapter.DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The MIME subtype is the URI's first path segment, the table name, so a row URI yields
        // vnd.android.cursor.item/vnd.renribex. followed by that table name.
        switch (URI_MATCHER.match(uri)) {
            case ACCOUNTS:
            case ACCOUNTS_STATUS:
            case CONTACTS:
            case GROUPS:
                return "vnd.android.cursor.dir/vnd.renribex." + uri.getPathSegments().get(0);
            case ACCOUNTS_ID:
            case ACCOUNTS_STATUS_ID:
            case CONTACTS_ID:
            case GROUPS_ID:
                return "vnd.android.cursor.item/vnd.renribex." + uri.getPathSegments().get(0);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** Table, key column and row id (or null) of a URI. */
    private static String[] target(int match, Uri uri) {
        // Status URIs have no table here, so callers must divert ACCOUNTS_STATUS and
        // ACCOUNTS_STATUS_ID before calling, or this throws.
        switch (match) {
            case ACCOUNTS:
                return new String[] { SipProfile.ACCOUNTS_TABLE_NAME, "id", null };
            case ACCOUNTS_ID:
                return new String[] { SipProfile.ACCOUNTS_TABLE_NAME, "id", uri.getLastPathSegment() };
            case CONTACTS:
                return new String[] { SipManager.CONTACTS_TABLE_NAME, "_id", null };
            case CONTACTS_ID:
                return new String[] { SipManager.CONTACTS_TABLE_NAME, "_id", uri.getLastPathSegment() };
            case GROUPS:
                return new String[] { SipManager.GROUPS_TABLE_NAME, "_id", null };
            case GROUPS_ID:
                return new String[] { SipManager.GROUPS_TABLE_NAME, "_id", uri.getLastPathSegment() };
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Ties the row id to the caller's selection: key "_id", id "5" and selection "name=?" give
     * "_id=? AND (name=?)". The parentheses keep an OR inside the selection from reaching rows
     * with other ids. With no id the selection passes through unchanged, null included.
     */
    private static String whereWithId(String key, String id, String selection) {
        if (id == null) {
            return selection;
        }
        return key + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    /**
     * Puts the id first so it binds to the leading "?" that whereWithId writes: id "5" with args
     * ["Bob"] gives ["5", "Bob"]. selectionArgs may be null.
     */
    private static String[] argsWithId(String id, String[] selectionArgs) {
        if (id == null) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<String>();
        args.add(id);
        if (selectionArgs != null) {
            for (String a : selectionArgs) {
                args.add(a);
            }
        }
        return args.toArray(new String[args.size()]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = URI_MATCHER.match(uri);
        // Status URIs must be diverted before target(), which has no table for them.
        if (match == ACCOUNTS_STATUS || match == ACCOUNTS_STATUS_ID) {
            // For status rows, selection, selectionArgs and sortOrder are ignored.
            return queryStatus(uri, match == ACCOUNTS_STATUS_ID ? ContentUris.parseId(uri) : null, projection);
        }
        String[] t = target(match, uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(t[0]);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // No GROUP BY or HAVING; for a row URI the id is added to the WHERE clause.
        Cursor c = qb.query(db, projection, whereWithId(t[1], t[2], selection),
                argsWithId(t[2], selectionArgs), null, null, sortOrder);
        // Registering the URI lets the cursor learn of later notifyChange calls on it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    private Cursor queryStatus(Uri uri, Long id, String[] projection) {
        // A null projection returns all STATUS_COLUMNS; a requested column the row lacks, or an
        // unknown name, comes back null.
        String[] cols = projection == null ? STATUS_COLUMNS : projection;
        MatrixCursor c = new MatrixCursor(cols);
        // The lock keeps the map steady while insert, update or delete may run on other binder
        // threads.
        synchronized (accountsStatus) {
            for (Map.Entry<Long, ContentValues> e : accountsStatus.entrySet()) {
                // With an id, every other account is skipped, so an unknown id yields an empty
                // cursor rather than an error.
                if (id != null && !id.equals(e.getKey())) {
                    continue;
                }
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    // The id is not stored among the row values, so it is taken from the map key.
                    row[i] = "id".equals(cols[i]) ? e.getKey() : e.getValue().get(cols[i]);
                }
                c.addRow(row);
            }
        }
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = URI_MATCHER.match(uri);
        if (match == ACCOUNTS_STATUS || match == ACCOUNTS_STATUS_ID) {
            // The id comes from the URI when it has one, otherwise from the "id" entry of values,
            // which must then be present.
            long id = match == ACCOUNTS_STATUS_ID ? ContentUris.parseId(uri) : values.getAsLong("id");
            putStatus(id, values);
            // Status inserts merge into any existing row for the account, so inserting twice acts
            // like an update; the result is always the item URI for that account.
            return ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, id);
        }
        String[] t = target(match, uri);
        // A row URI is rejected, because the database assigns ids.
        if (t[2] != null) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long rowId = mOpenHelper.getWritableDatabase().insert(t[0], null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null result with no
        // notification.
        if (rowId < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(uri, rowId);
        // The change is signalled on the collection URI that was written to.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        // Only a single status row can be updated; ACCOUNTS_STATUS falls through to target() and
        // throws. The merge always reports one row, even for an account not seen before.
        if (match == ACCOUNTS_STATUS_ID) {
            putStatus(ContentUris.parseId(uri), values);
            return 1;
        }
        String[] t = target(match, uri);
        int count = mOpenHelper.getWritableDatabase().update(t[0], values,
                whereWithId(t[1], t[2], selection), argsWithId(t[2], selectionArgs));
        // Observers are told only when a row actually changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        // Status deletes ignore selection; the count is 1 or 0 for one id, or the number of rows
        // cleared.
        if (match == ACCOUNTS_STATUS || match == ACCOUNTS_STATUS_ID) {
            int count;
            synchronized (accountsStatus) {
                if (match == ACCOUNTS_STATUS_ID) {
                    count = accountsStatus.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
                } else {
                    count = accountsStatus.size();
                    accountsStatus.clear();
                }
            }
            // Unlike database deletes, status deletes notify even when nothing was removed.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
        String[] t = target(match, uri);
        int count = mOpenHelper.getWritableDatabase().delete(t[0],
                whereWithId(t[1], t[2], selection), argsWithId(t[2], selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Merges values into the account's row, creating it if needed, so a write of only status_code
     * keeps the earlier expires and reg_uri.
     */
    private void putStatus(long id, ContentValues values) {
        synchronized (accountsStatus) {
            ContentValues row = accountsStatus.get(id);
            if (row == null) {
                row = new ContentValues();
                accountsStatus.put(id, row);
            }
            row.putAll(values);
            // The id is kept only as the map key.
            row.remove("id");
        }
        // Notifies outside the lock, on the account's item URI, whether the call came from insert
        // or update.
        getContext().getContentResolver().notifyChange(
                ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, id), null);
    }
}
