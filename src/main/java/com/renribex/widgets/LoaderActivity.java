package com.renribex.widgets;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;

/**
 * An activity fed by a framework cursor loader: each cursor it loads goes to changeCursor,
 * and null when the loader is reset. The subclass makes the loader.
 */
public abstract class LoaderActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        changeCursor(null);
    }

    /** Shows the cursor's rows; null when there is none. */
    public abstract void changeCursor(Cursor cursor);
}
