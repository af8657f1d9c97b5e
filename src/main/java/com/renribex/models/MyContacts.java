/*
 * Holds one address-book contact and moves it between a Cursor row, the ContentResolver and
 * Android Parcels. load fills the fields from a cursor row and decodes the photo blob.
 * insertOrUpdate inserts when the contact URI is empty and updates otherwise; insert stores the
 * URI the provider returns, so later calls update that row. When parceled, the text fields go
 * through the Parcel, but the photo goes through a PNG file in the cache directory named by the
 * photo contact id. A static application context is carried from the writer to the reader so the
 * reader can find that file.
 */
package com.renribex.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.renribex.api.SipManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyContacts implements Parcelable {
    public static final String THIS_FILE = "MyContacts";

    /**
     * Positions of the columns in CONTACT_COLUMNS, usable with a cursor queried with that
     * projection; the constants and the array must stay in the same order.
     */
    public static final int CONTACT_ID_INDEX = 0;
    public static final int CONTACT_NAME_INDEX = 1;
    public static final int CONTACT_NAME_PINYIN_INDEX = 2;
    public static final int CONTACT_PHOTO_INDEX = 3;
    public static final int CONTACT_COMPANY_INDEX = 4;
    public static final int CONTACT_JOB_INDEX = 5;
    public static final int CONTACT_GROUP_NAME_INDEX = 6;
    public static final int CONTACT_NUMBER1_INDEX = 7;
    public static final int CONTACT_NUMBER2_INDEX = 8;
    public static final int CONTACT_PHONE_TYPE_INDEX = 9;
    public static final int CONTACT_OFFICE_TELNO_INDEX = 10;
    public static final int CONTACT_FAMILY_TELNO_INDEX = 11;
    public static final int CONTACT_FAX_TELNO_INDEX = 12;
    public static final int CONTACT_EMAIL_INDEX = 13;
    public static final int CONTACT_ADDRESS_INDEX = 14;
    public static final int CONTACT_WEBSITE_INDEX = 15;
    public static final int CONTACT_REMARK_INDEX = 16;

    public final static String[] CONTACT_COLUMNS = {
            "_id",
            "name",
            "name_pinyin",
            "photo",
            "company",
            "job",
            "group_name",
            "phone_number1",
            "phone_number2",
            "phone_type",
            "office_telno",
            "family_telno",
            "fax_telno",
            "email",
            "address",
            "website",
            "remark"
    };

    /**
     * Sorts by name descending, then by name_pinyin and phone_number1 in SQL's default ascending
     * order.
     */
    public static final String DEFAULT_SORT_ORDER = " name DESC, name_pinyin, phone_number1";

    /**
     * A null or empty URI means the contact is not stored yet; insertOrUpdate then inserts, and
     * update and delete return false.
     */
    private Uri _contact_uri = null;
    /**
     * Stored in the provider as a JPEG blob, but carried through a parcel as a PNG cache file.
     */
    private Bitmap _photoBitmap = null;
    private Context _ctx = null;
    // The application context of the last contact written to a parcel; the recreated copy reads
    // the photo cache through it.
    private static Context _parcelCtx = null;

    private String _name;
    private String _name_pinyin;
    private String _phone_number1;
    private String _phone_number2;
    private String _phone_type;
    private String _company;
    private String _job;
    private String _group_name;
    private String _office_telno;
    private String _family_telno;
    private String _fax_telno;
    private String _email;
    private String _address;
    private String _website;
    private String _remark;
    /**
     * File name of the photo cache. Both context constructors set the same default, so contacts
     * that keep it share one cache file.
     */
    private String _photo_contact_id;

    public MyContacts(Context ctx) {
        _ctx = ctx;
        _photo_contact_id = new String("contact_photo");
    }

    public MyContacts(Context ctx, Uri contactsUri) {
        _ctx = ctx;
        _contact_uri = contactsUri;
        _photo_contact_id = new String("contact_photo");
    }

    public MyContacts(Parcel in) {
        // Reads in exactly the order writeToParcel writes. The empty string written for a missing
        // URI parses into an empty Uri, which insertOrUpdate treats as not stored.
        _contact_uri = Uri.parse(in.readString());
        _name = in.readString();
        _name_pinyin = in.readString();
        _company = in.readString();
        _job = in.readString();
        _group_name = in.readString();
        _phone_number1 = in.readString();
        _phone_number2 = in.readString();
        _phone_type = in.readString();
        _office_telno = in.readString();
        _family_telno = in.readString();
        _fax_telno = in.readString();
        _email = in.readString();
        _address = in.readString();
        _website = in.readString();
        _remark = in.readString();
        _photo_contact_id = in.readString();
        _ctx = _parcelCtx;
        // The photo is taken from the cache file written by writeToParcel. Reading it deletes that
        // file, so only the first reader gets the bitmap. This needs the Context that
        // writeToParcel kept.
        _photoBitmap = getPhotoCache(_photo_contact_id);
    }
    
    public final static Parcelable.Creator<MyContacts> CREATOR = new Creator<MyContacts>() {
        @Override
        public MyContacts createFromParcel(Parcel source) {
            return new MyContacts(source);
        }

        @Override
        public MyContacts[] newArray(int size) {
            return new MyContacts[size];
        }
    };

    public Context getContext() {
        return _ctx;
    }

    public void setContext(Context ctx) {
        _ctx = ctx;
    }

    public Uri getContactUri() {
        return _contact_uri;
    }

    public void setContactUri(Uri contactsUri) {
        _contact_uri = contactsUri;
    }

    public Bitmap getPhotoBitmap() {
        return _photoBitmap;
    }
    
    public void setPhotoBitmap(Bitmap photoBitmap) {
        _photoBitmap = photoBitmap;
    }
    
    /**
     * decodeFile returns null for a file it cannot decode, and that clears the photo.
     */
    public void setPhotoPath(String photoPath) {
        _photoBitmap = BitmapFactory.decodeFile(photoPath);
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getNamePinyin() {
        return _name_pinyin;
    }

    public void setNamePinyin(String name_pinyin) {
        _name_pinyin = name_pinyin;
    }

    public String getCompany() {
        return _company;
    }

    public void setCompany(String company) {
        _company = company;
    }

    public String getJob() {
        return _job;
    }

    public void setJob(String job) {
        _job = job;
    }

    public String getGroupName() {
        return _group_name;
    }

    public void setGroupName(String group_name) {
        _group_name = group_name;
    }

    public String getPhoneNumber1() {
        return _phone_number1;
    }

    public void setPhoneNumber1(String phone_number1) {
        _phone_number1 = phone_number1;
    }

    public String getPhoneNumber2() {
        return _phone_number2;
    }

    public void setPhoneNumber2(String phone_number2) {
        _phone_number2 = phone_number2;
    }

    public String getPhoneType() {
        return _phone_type;
    }

    public void setPhoneType(String phone_type) {
        _phone_type = phone_type;
    }

    public String getOfficeTelno() {
        return _office_telno;
    }

    public void setOfficeTelno(String office_telno) {
        _office_telno = office_telno;
    }

    public String getFamilyTelno() {
        return _family_telno;
    }

    public void setFamilyTelno(String family_telno) {
        _family_telno = family_telno;
    }

    public String getFaxTelno() {
        return _fax_telno;
    }

    public void setFaxTelno(String fax_telno) {
        _fax_telno = fax_telno;
    }

    public String getEmail() {
        return _email;
    }

    public void setEmail(String email) {
        _email = email;
    }

    public String getAddress() {
        return _address;
    }

    public void setAddress(String address) {
        _address = address;
    }

    public String getWebSite() {
        return _website;
    }

    public void setWebSite(String website) {
        _website = website;
    }

    public String getRemark() {
        return _remark;
    }

    public void setRemark(String remark) {
        _remark = remark;
    }

    /**
     * Returns the second path segment of the URI. After setContactId("12") on a base URI with one
     * path segment, such as .../contacts, the segments are [contacts, 12] and the result is "12".
     */
    public String getContactId() {
        if (_contact_uri != null && _contact_uri.toString().length() > 0) {
            return _contact_uri.getPathSegments().get(1);
        }
        return null;
    }

    public void setContactId(String id) {
        _contact_uri = Uri.withAppendedPath(SipManager.CONTACTS_URI, id);
    }

    public void setPhotoContactId(String contactId) {
        _photo_contact_id = contactId;
    }

    public String getPhotoContactId() {
        return _photo_contact_id;
    }

    /**
     * Compresses the photo to JPEG at quality 80 for the photo column. Returns null when there is
     * no photo or compression throws, so the column is then written as null.
     */
    private byte[] bitmapToBytes() {
        byte by[] = null;
        if (_photoBitmap == null) return by;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            _photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            by = baos.toByteArray();
        } catch (Exception ex) {
            System.out.print(ex);
        }
        return by;
    }

    public boolean insertOrUpdate() {
        if (_contact_uri == null || _contact_uri.toString().length() == 0) {
            return insert();
        }

        return update();
    }

    /**
     * Writes every column except _id and keeps the row URI returned by the provider in
     * _contact_uri. Without a context nothing is written, but it still returns true.
     */
    public boolean insert() {

        if (_ctx != null) {
            ContentValues cv = new ContentValues();
            cv.put("name", getName());
            cv.put("name_pinyin", getNamePinyin());
            cv.put("photo", bitmapToBytes());
            cv.put("company", getCompany());
            cv.put("job", getJob());
            cv.put("group_name", getGroupName());
            cv.put("phone_number1", getPhoneNumber1());
            cv.put("phone_number2", getPhoneNumber2());
            cv.put("phone_type", getPhoneType());
            cv.put("family_telno", getFamilyTelno());
            cv.put("office_telno", getOfficeTelno());
            cv.put("fax_telno", getFaxTelno());
            cv.put("email", getEmail());
            cv.put("address", getAddress());
            cv.put("website", getWebSite());
            cv.put("remark", getRemark());

            _contact_uri = _ctx.getContentResolver().insert(SipManager.CONTACTS_URI, cv);
        }
        return true;
    }

    /**
     * Returns false only when there is no URI. With a URI but no context it writes nothing and
     * returns true. Every column is rewritten, so a null field or a missing photo clears that
     * column.
     */
    public boolean update() {
        if (_contact_uri == null || _contact_uri.toString().length() == 0) {
            return false;
        }

        if (_ctx != null) {
            ContentValues cv = new ContentValues();

            cv.put("name", getName());
            cv.put("name_pinyin", getNamePinyin());
            cv.put("photo", bitmapToBytes());
            cv.put("company", getCompany());
            cv.put("job", getJob());
            cv.put("group_name", getGroupName());
            cv.put("phone_number1", getPhoneNumber1());
            cv.put("phone_number2", getPhoneNumber2());
            cv.put("phone_type", getPhoneType());
            cv.put("family_telno", getFamilyTelno());
            cv.put("office_telno", getOfficeTelno());
            cv.put("fax_telno", getFaxTelno());
            cv.put("email", getEmail());
            cv.put("address", getAddress());
            cv.put("website", getWebSite());
            cv.put("remark", getRemark());

            _ctx.getContentResolver().update(_contact_uri, cv, null, null);
        }
        return true;
    }

    public boolean delete() {
        if (_contact_uri == null || _ctx == null || _contact_uri.toString().length() == 0) {
            return false;
        }

        _ctx.getContentResolver().delete(_contact_uri, null, null);
        return true;
    }

    /**
     * Reads the row the cursor is on, so the caller must already have moved it to a row. Columns
     * are found by name, so any projection that contains them works. setContactId rebuilds the URI
     * from _id.
     */
    public void load(Cursor cur) {
        if (cur != null) {
            setContactId(cur.getString(cur.getColumnIndex("_id")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setNamePinyin(cur.getString(cur.getColumnIndex("name_pinyin")));
            setCompany(cur.getString(cur.getColumnIndex("company")));
            setJob(cur.getString(cur.getColumnIndex("job")));
            setGroupName(cur.getString(cur.getColumnIndex("group_name")));
            setPhoneNumber1(cur.getString(cur.getColumnIndex("phone_number1")));
            setPhoneNumber2(cur.getString(cur.getColumnIndex("phone_number2")));
            setPhoneType(cur.getString(cur.getColumnIndex("phone_type")));
            setFamilyTelno(cur.getString(cur.getColumnIndex("family_telno")));
            setOfficeTelno(cur.getString(cur.getColumnIndex("office_telno")));
            setFaxTelno(cur.getString(cur.getColumnIndex("fax_telno")));
            setEmail(cur.getString(cur.getColumnIndex("email")));
            setAddress(cur.getString(cur.getColumnIndex("address")));
            setWebSite(cur.getString(cur.getColumnIndex("website")));
            setRemark(cur.getString(cur.getColumnIndex("remark")));

            // A NULL blob makes bt.length throw. The catch then leaves the bitmap null.
            byte[] bt = cur.getBlob(cur.getColumnIndex("photo"));
            // Reset before decoding so a failed decode does not keep the photo that an earlier
            // load left.
            _photoBitmap = null;
            try {
                _photoBitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
            } catch (Exception ex) {
                System.out.print(ex);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match MyContacts(Parcel).
        if (_contact_uri != null) {
            dest.writeString(_contact_uri.toString());
        } else {
            dest.writeString("");
        }
        dest.writeString(_name);
        dest.writeString(_name_pinyin);
        dest.writeString(_company);
        dest.writeString(_job);
        dest.writeString(_group_name);
        dest.writeString(_phone_number1);
        dest.writeString(_phone_number2);
        dest.writeString((_phone_type == null) ? new String("") : _phone_type);
        dest.writeString(_office_telno);
        dest.writeString(_family_telno);
        dest.writeString(_fax_telno);
        dest.writeString(_email);
        dest.writeString(_address);
        dest.writeString(_website);
        dest.writeString(_remark);
        dest.writeString(_photo_contact_id);

        // Kept before the photo is saved so the reading constructor, which has no Context of its
        // own, uses the same cache directory. If this contact has no context, the context kept by
        // an earlier write, or null, is used.
        if (_ctx != null) _parcelCtx = _ctx.getApplicationContext();
        // The photo is written to a file instead of the Parcel. With no photo or no context,
        // nothing is saved.
        savePhotoCache(_photo_contact_id, _photoBitmap);
    }

    /**
     * Writes bm as a PNG at quality 100 to cacheDir/images/com.csimple/<contactId> and creates the
     * directories on first use. Returns true only if compress ran without an IOException.
     */
    public boolean savePhotoCache(String contactId, Bitmap bm) {
        boolean saved = false;
        // write bitmap
        if (bm != null && _ctx != null) {
            File f = new File(_ctx.getCacheDir(), "images/com.csimple");
            if (!f.isDirectory()) {
                f.mkdirs();
            }

            File path = new File(f, contactId);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                saved = true;
            } catch (IOException e) {
                Log.d("CACHED_IMAGE", "Exception writing cache image", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return saved;
    }
    
    /**
     * Returns null when there is no context, no id, or no non-empty file. Otherwise it decodes the
     * file and deletes it, so a second call for the same id returns null.
     */
    public Bitmap getPhotoCache(String contactId) {
        Bitmap photo = null;

        if (_ctx != null && contactId != null) {
            File f = new File(_ctx.getCacheDir(), "images/com.csimple");
            if (!f.isDirectory()) {
                f.mkdirs();
            }

            File path = new File(f, contactId);
            if (path.exists() && path.length() != 0) {
                photo = BitmapFactory.decodeFile(path.getAbsolutePath());
                path.delete();
            }
        }
        return photo;
    }
}
