/*
 * Runs the account query off the main thread and hands the cursor to the loader's client, keeping
 * the latest one in currentCursor. One content observer, registered on the first start after
 * creation or reset, watches the account URI and, with loadStatus, the status URI. Each change
 * marks the content changed, so a started loader reloads and a stopped one reloads on its next
 * start. A cursor that is replaced, cancelled or reset is closed here.
 */
package com.renribex.ui.account;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.renribex.api.SipProfile;

/**
 * Loads the accounts for the account list: "id" as "_id" for the cursor adapter, plus what
 * SipProfile(Cursor) reads. Reloads when the accounts or their status change.
 */
public class AccountsLoader extends AsyncTaskLoader<Cursor> {
    private final boolean onlyActive;
    private final boolean loadStatus;
    private Cursor currentCursor;
    private ContentObserver observer;

    /**
     * @param onlyActive list only the active accounts
     * @param loadStatus reload when a registration status changes too
     */
    public AccountsLoader(Context context, boolean onlyActive, boolean loadStatus) {
        super(context);
        this.onlyActive = onlyActive;
        this.loadStatus = loadStatus;
    }

    /**
     * The projection puts "id AS _id" first, because cursor adapters need an _id column, followed
     * by every listable profile column; n listable columns give n + 1 entries.
     */
    private static String[] projection() {
        String[] p = new String[SipProfile.LISTABLE_PROJECTION.length + 1];
        p[0] = "id AS _id";
        System.arraycopy(SipProfile.LISTABLE_PROJECTION, 0, p, 1, SipProfile.LISTABLE_PROJECTION.length);
        return p;
    }

    @Override
    public Cursor loadInBackground() {
        // With onlyActive only rows with active = 1 are returned. Rows are ordered by priority,
        // then by id among equal priorities.
        Cursor c = getContext().getContentResolver().query(SipProfile.ACCOUNT_URI, projection(),
                onlyActive ? "active=?" : null, onlyActive ? new String[] { "1" } : null,
                "priority ASC, id ASC");
        if (c != null) {
            // getCount makes the cursor fill its window here on the background thread, not later
            // on the main thread.
            c.getCount();
        }
        return c;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // A result that arrives after reset has no receiver, so it is closed at once.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor old = currentCursor;
        currentCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The previous cursor is closed only after the new one is delivered, so the client never
        // holds a closed cursor; the identity check keeps the cursor just handed over open.
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        // The field is cleared in onReset, so registration happens once per start–reset cycle. The
        // main-looper handler runs onContentChanged on the main thread, and the true flag also
        // matches descendant URIs.
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    onContentChanged();
                }
            };
            getContext().getContentResolver().registerContentObserver(SipProfile.ACCOUNT_URI, true, observer);
            if (loadStatus) {
                getContext().getContentResolver().registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true, observer);
            }
        }
        // A cached cursor is redelivered at once; a new load runs when a change arrived while
        // stopped or nothing is loaded yet.
        if (currentCursor != null) {
            deliverResult(currentCursor);
        }
        if (takeContentChanged() || currentCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels a running load but keeps the observer registered, so changes that
        // happen while stopped are remembered.
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // A cancelled load's cursor is closed unless it is the one being kept.
        if (cursor != null && cursor != currentCursor && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Reset drops the observer and the cached cursor; the next start registers again and loads
        // afresh.
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        if (currentCursor != null && !currentCursor.isClosed()) {
            currentCursor.close();
        }
        currentCursor = null;
    }
}
