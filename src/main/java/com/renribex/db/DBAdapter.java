/*
 * Defines the SQLite schema behind the SIP phone: an accounts table of registration settings, a
 * contacts table and a groups table. It also wraps a SQLiteOpenHelper that creates them.
 * DBProvider builds its own DatabaseHelper from the nested class, so both use the same name,
 * version and creation SQL. DBAdapter itself only opens and closes a writable handle.
 */
package com.renribex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renribex.api.SipManager;
import com.renribex.api.SipProfile;

/**
 * The SIP phone's SQLite database: accounts (key "id"), contacts and groups (key "_id").
 */
public class DBAdapter {
    static final String DATABASE_NAME = "com.renribex.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when the version stored in the file is lower than this
     * number.
     */
    static final int DATABASE_VERSION = 1;

    /**
     * acc_id is the one NOT NULL column, so an insert into accounts without it fails; id is the
     * key DBProvider uses for account row URIs.
     */
    private static final String TABLE_ACCOUNTS_CREATE = "CREATE TABLE IF NOT EXISTS "
            + SipProfile.ACCOUNTS_TABLE_NAME + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "active INTEGER,"
            + "wizard TEXT,"
            + "display_name TEXT,"
            + "priority INTEGER,"
            + "acc_id TEXT NOT NULL,"
            + "reg_uri TEXT,"
            + "proxy TEXT,"
            + "reg_use_proxy INTEGER,"
            + "realm TEXT,"
            + "scheme TEXT,"
            + "username TEXT,"
            + "datatype INTEGER,"
            + "data TEXT,"
            + "transport INTEGER,"
            + "reg_timeout INTEGER,"
            + "reg_delay_before_refresh INTEGER,"
            + "ka_interval INTEGER,"
            + "mwi_enabled INTEGER,"
            + "publish_enabled INTEGER,"
            + "initial_auth INTEGER,"
            + "allow_contact_rewrite INTEGER,"
            + "allow_via_rewrite INTEGER,"
            + "allow_sdp_nat_rewrite INTEGER,"
            + "vid_in_auto_show INTEGER,"
            + "vid_out_auto_transmit INTEGER,"
            + "ice_cfg_enable INTEGER,"
            + "media_stun_use INTEGER"
            + ");";

    /**
     * Contacts and groups key on _id, unlike accounts; photo holds raw bytes.
     */
    private static final String TABLE_CONTACTS_CREATE = "CREATE TABLE IF NOT EXISTS "
            + SipManager.CONTACTS_TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name TEXT,"
            + "name_pinyin TEXT,"
            + "photo BLOB,"
            + "company TEXT,"
            + "job TEXT,"
            + "group_name TEXT,"
            + "phone_number1 TEXT,"
            + "phone_number2 TEXT,"
            + "phone_type TEXT,"
            + "office_telno TEXT,"
            + "family_telno TEXT,"
            + "fax_telno TEXT,"
            + "email TEXT,"
            + "address TEXT,"
            + "website TEXT,"
            + "remark TEXT"
            + ");";

    /**
     * member_count is stored as written; nothing here derives it from the contacts table.
     */
    private static final String TABLE_GROUPS_CREATE = "CREATE TABLE IF NOT EXISTS "
            + SipManager.GROUPS_TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "group_name TEXT,"
            + "member_count INTEGER"
            + ");";

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each statement uses IF NOT EXISTS, so running onCreate on a database that already
            // has the tables leaves them and their rows untouched.
            db.execSQL(TABLE_ACCOUNTS_CREATE);
            db.execSQL(TABLE_CONTACTS_CREATE);
            db.execSQL(TABLE_GROUPS_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Re-running the create statements only adds missing tables; existing tables keep
            // their columns and data.
            onCreate(db);
        }
    }

    private final DatabaseHelper databaseHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context aContext) {
        // Prefers the application context so the helper does not keep the context passed in, and
        // falls back to that context when getApplicationContext returns null.
        databaseHelper = new DatabaseHelper(aContext.getApplicationContext() != null
                ? aContext.getApplicationContext() : aContext);
    }

    /** Opens the database for writing, creating its tables the first time. */
    public DBAdapter open() {
        // The first getWritableDatabase creates the file and runs onCreate; returning this allows
        // new DBAdapter(ctx).open().
        db = databaseHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        databaseHelper.close();
        db = null;
    }

    public boolean isOpen() {
        // True only between open() and close(), and only while the handle itself is still open.
        return db != null && db.isOpen();
    }
}
