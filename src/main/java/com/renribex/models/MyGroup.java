/*
 * Holds one contact group, with its name and member count, and moves it between a Cursor row, the
 * ContentResolver and Parcels. insertOrUpdate inserts when no group URI is set and stores the
 * returned URI, so later calls update that row. queryByName and queryNameForList query whatever
 * _group_uri holds, so both the URI and the context must be set before they are called. load and
 * queryByName overwrite _group_uri with the URI of the row they read.
 */
package com.renribex.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renribex.api.SipManager;

import java.util.ArrayList;
import java.util.List;

public class MyGroup implements Parcelable {
    public static final String THIS_FILE = "MyGroup";

    public static final int GROUP_ID_INDEX = 0;
    public static final int GROUP_NAME_INDEX = 1;
    public static final int MEMBER_COUNT_INDEX = 2;

    public static final String[] GROUP_COLUMNS = {
        "_id",
        "group_name",
        "member_count"
    };

    private Uri _group_uri = null;
    private Context _ctx = null;

    private String _name;
    /**
     * Boxed, so it can be null; writeToParcel unboxes it and needs a value by then.
     */
    private Integer _count;

    public MyGroup(Context ctx) {
        _ctx = ctx;
    }

    public MyGroup(Context ctx, Uri groupUri) {
        _ctx = ctx;
        _group_uri = groupUri;
    }

    /**
     * No Context travels through the Parcel, so setContext must be called before the provider
     * methods are used.
     */
    public MyGroup(Parcel in) {
        _group_uri = Uri.parse(in.readString());
        _name = in.readString();
        _count = in.readInt();
    }

    public final static Parcelable.Creator<MyGroup> CREATOR = new Creator<MyGroup>() {
        @Override
        public MyGroup createFromParcel(Parcel source) {
            return new MyGroup(source);
        }

        @Override
        public MyGroup[] newArray(int size) {
            return new MyGroup[size];
        }
    };
    
    public void setContext(Context ctx) {
        _ctx = ctx;
    }
    
    public Context getContext() {
        return _ctx;
    }
    
    public Uri getGroupUri() {
        return _group_uri;
    }
    
    public void setGroupUri(Uri groupUri) {
        _group_uri = groupUri;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }
    
    public Integer getCount() {
        return _count;
    }

    public void setCount(Integer count) {
        _count = count;
    }
    
    /**
     * Second path segment, worked the same way as MyContacts.getContactId.
     */
    public String getGroupId() {
        if (_group_uri != null && _group_uri.toString().length() > 0) {
            return _group_uri.getPathSegments().get(1);
        }
        return null;
    }

    public void setGroupId(String id) {
        _group_uri = Uri.withAppendedPath(SipManager.GROUP_URI, id);
    }
    
    public boolean insertOrUpdate() {
        if (_group_uri == null || _group_uri.toString().length() == 0) {
            return insert();
        }
        return update();
    }

    /**
     * Stores the returned row URI. Returns true even without a context, when nothing is written.
     */
    public boolean insert() {
        if (_ctx != null) {
            ContentValues cv = new ContentValues();
            cv.put("group_name", getName());
            cv.put("member_count", getCount());
            
            _group_uri = _ctx.getContentResolver().insert(SipManager.GROUP_URI, cv);
        }
        return true;
    }

    public boolean update() {
        if (_group_uri == null || _group_uri.toString().length() == 0) {
            return false;
        }

        if (_ctx != null) {
            ContentValues cv = new ContentValues();
            cv.put("group_name", getName());
            cv.put("member_count", getCount());
            
            _ctx.getContentResolver().update(_group_uri, cv, null, null);
        }
        return true;
    }

    public boolean delete() {
        if (_group_uri == null || _ctx == null || _group_uri.toString().length() == 0) {
            return false;
        }

        _ctx.getContentResolver().delete(_group_uri, null, null);
        return true;
    }

    /**
     * The cursor must sit on a row. setGroupId replaces _group_uri with that row's URI.
     */
    public boolean load(Cursor cur) {
        if (cur != null) {
            setGroupId(cur.getString(cur.getColumnIndex("_id")));
            setName(cur.getString(cur.getColumnIndex("group_name")));
            setCount(cur.getInt(cur.getColumnIndex("member_count")));
            return true;
        } 
        return false;
    }

    /**
     * Filters the rows at _group_uri by exact name and loads the first match. Because load
     * replaces _group_uri with that row's URI, a later query on this object targets that row.
     */
    public boolean queryByName(String group_name) {
        Cursor cur = _ctx.getContentResolver().query(_group_uri, 
                null, 
                "group_name=?", 
                new String[] {group_name}, 
                null);
        if (cur == null) {
            return false;
        }
        // a fresh cursor sits before the first row
        try {
            return cur.moveToFirst() && load(cur);
        } finally {
            cur.close();
        }
    }
    
    /**
     * Collects group_name from every row at _group_uri in the provider's default order. Returns an
     * empty list when the query returns null.
     */
    public List<String> queryNameForList() {
        Cursor cur = _ctx.getContentResolver().query(_group_uri, 
                null, 
                null, 
                null, 
                null);
        List<String> names = new ArrayList<String>();
        if (cur != null) {
            while (cur.moveToNext()) {
                names.add(cur.getString(cur.getColumnIndex("group_name")));
            }
            cur.close();
        }
        return names;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An empty string marks a missing URI. MyGroup(Parcel) parses it back into an empty Uri,
        // which insertOrUpdate treats as a new group.
        if (_group_uri != null) {
            dest.writeString(_group_uri.toString());
        } else {
            dest.writeString("");
        }
        dest.writeString(_name);
        dest.writeInt(_count);
    }
    
    /**
     * Sorts by group_name descending.
     */
    public static final String DEFAULT_SORT_ORDER = " group_name DESC";
}
