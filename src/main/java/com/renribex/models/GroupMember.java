/*
 * Holds one contact record and moves it between a content-provider row, ContentValues and a
 * Parcel. load fills the fields from a Cursor row, and insertOrUpdate writes every field plus a
 * JPEG-compressed photo through the Context's ContentResolver. Text fields cross a Parcel in a
 * fixed order, but the photo travels separately as a PNG file in the cache directory, named by the
 * photo token. writeToParcel stores the application context in the static _parcelCtx, and the
 * receiving constructor reads it back, so the photo only returns when writeToParcel ran earlier in
 * the same process. The cached file is deleted once it has been read.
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

public class GroupMember implements Parcelable {

	public static final String THIS_FILE = "GroupMember";
	
    /**
     * Projection whose positions match the *_INDEX constants below, so reordering it means
     * renumbering them. load looks columns up by name and does not use these indices.
     */
    public static final String[] CONTACT_COLUMNS = {
        "_id",                 // 0
        "name",                // 1
        "name_pinyin",         // 2
        "photo",               // 3
        "company",             // 4
        "job",                 // 5
        "group_name",          // 6
        "phone_number1",       // 7
        "phone_number2",       // 8
        "phone_type",          // 9

        "office_telno",        // 10
        "family_telno",        // 11
        "fax_telno",           // 12
        "email",               // 13
        "address",             // 14

        "website",             // 15
        "remark"               // 16
        };

    
    public final static int CONTACT_ID_INDEX = 0;
    public final static int CONTACT_NAME_INDEX = 1;    
    public final static int CONTACT_NAME_PINYIN_INDEX = 2;
    public final static int CONTACT_PHOTO_INDEX = 3;
    public final static int CONTACT_COMPANY_INDEX = 4;
    public final static int CONTACT_JOB_INDEX = 5;
    public final static int CONTACT_GROUP_NAME_INDEX = 6;
    public final static int CONTACT_NUMBER1_INDEX = 7;
    public final static int CONTACT_NUMBER2_INDEX = 8;
    public final static int CONTACT_PHONE_TYPE_INDEX = 9;
    public final static int CONTACT_OFFICE_TELNO_INDEX = 10;
    public final static int CONTACT_FAMILY_TELNO_INDEX = 11;
    public final static int CONTACT_FAX_TELNO_INDEX = 12;
    public final static int CONTACT_EMAIL_INDEX = 13;
    public final static int CONTACT_ADDRESS_INDEX = 14;
    public final static int CONTACT_WEBSITE_INDEX = 15;
    public final static int CONTACT_REMARK_INDEX = 16;
    
    /**
     * Sort clause: name descending, then name_pinyin and phone_number1 ascending. The leading
     * space is part of the string.
     */
    public final static String DEFAULT_SORT_ORDER = " name DESC, name_pinyin, phone_number1";  

	
    /**
     * A null or empty URI means the record has not been stored yet. insertOrUpdate, update, delete
     * and getContactId all test for this.
     */
    private Uri _contact_uri = null;
    private Bitmap _photoBitmap = null;
    private Context _ctx = null;
    // The application context of the last member written to a parcel; the recreated copy reads
    // the photo cache through it.
    private static Context _parcelCtx = null;
    
    
    private String _name;
    private String _name_pinyin;
    private String _company;
    private String _job;
    private String _group_name;
    private String _phone_number1;
    private String _phone_number2;
    private String _phone_type;
    private String _office_telno;
    private String _family_telno;
    private String _fax_telno;    
    private String _email;
    private String _address;
    private String _website;
    private String _remark;
    
    
    /**
     * File name used for the cached photo. Both Context constructors set the same default, so
     * members that keep it share one cache file, and a later write replaces an earlier one.
     */
    private String _photo_contact_id;
    
    public GroupMember(Context ctx){
    	_ctx = ctx;
    	_photo_contact_id = new String("contact_photo");
    }
    
    public GroupMember(Context ctx, Uri contact){
    	_ctx = ctx;
    	_contact_uri = contact;
    	_photo_contact_id = new String("contact_photo");
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null URI was written as "",
     * which parses to an empty Uri that the emptiness checks treat as not stored. Because reading
     * the photo deletes its cache file, a second object built from the same data gets no photo.
     */
    public GroupMember(Parcel src){

    	_contact_uri = Uri.parse(src.readString());
    	
    	_name = src.readString();
    	_name_pinyin = src.readString();
    	_company = src.readString();
    	_job = src.readString();
    	_group_name = src.readString();
    	_phone_number1 = src.readString();
    	_phone_number2 = src.readString();
    	_phone_type = src.readString();

    	_office_telno = src.readString();
    	_family_telno = src.readString();
    	_fax_telno = src.readString();
    	_email = src.readString();
    	_address = src.readString();
    	
    	_website = src.readString();
    	_remark = src.readString();

    	_photo_contact_id = src.readString();
    	// Must come before getPhotoCache, which returns null when _ctx is null.
    	_ctx = _parcelCtx;
    	_photoBitmap = getPhotoCache(_photo_contact_id);
    }

    public Context getContext(){
    	return _ctx;
    }
    
    public void setContext(Context ctx){
    	_ctx = ctx;
    }
    
    public Uri getContactUri(){
    	return _contact_uri;
    }
    
    public void setContactUri(Uri uri){
    	_contact_uri = uri;
    }
    
    public Bitmap getPhotoBitmap(){
    	return _photoBitmap;
    }
    
    public void setPhotoBitmap(Bitmap bm){
    	_photoBitmap = bm;
    }
    
    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, which clears any
     * current photo.
     */
    public void setPhotoPath(String path){
    	_photoBitmap = BitmapFactory.decodeFile(path);
    }
    
    public String getName(){
    	return _name;
    }
    
    public void setName(String name){
    	_name = name;
    }
    
    public String getNamePinyin(){
    	return _name_pinyin;
    }

    public void setNamePinyin(String namePinyin){
    	_name_pinyin = namePinyin;
    }

    public String getCompany(){
    	return _company;
    }
    
    public void setCompany(String company){
    	_company = company;
    }
    
    public String getJob(){
    	return _job;
    }
    
    public void setJob(String job){
    	_job = job;
    }

    public String getGroupName(){
    	return _group_name;
    }
    
    public void setGroupName(String name){
    	_group_name = name;
    }
    
    public String getPhoneNumber1(){
    	return _phone_number1;
    }
    
    public void setPhoneNumber1(String num){
    	_phone_number1 = num;
    }
    
    public String getPhoneNumber2(){
    	return _phone_number2;
    }
    
    public void setPhoneNumber2(String num){
    	_phone_number2 = num;
    }    
    
    public String getPhoneType(){
    	return _phone_type;
    }
    
    public void setPhoneType(String phoneType){
    	_phone_type = phoneType;
    }
    
    public String getOfficeTelno(){
    	return _office_telno;
    }
    
    public void setOfficeTelno(String num){
    	_office_telno = num;
    }
        
    public String getFamilyTelno(){
    	return _family_telno;
    }
    
    public void setFamilyTelno(String num){
    	_family_telno = num;
    }

    public String getFaxTelno(){
    	return _fax_telno;
    }
    
    public void setFaxTelno(String num){
    	_fax_telno = num;
    }

    public String getEmail(){
    	return _email;
    }
    
    public void setEmail(String email){
    	_email = email;
    }
    
    public String getAddress(){
    	return _address;
    }
    
    public void setAddress(String addr){
    	_address = addr;
    }
    
    public String getWebSite(){
    	return _website;
    }
    
    public void setWebSite(String addr){
    	_website = addr;
    }
    
    public String getRemark(){
    	return _remark;
    }
    
    public void setRemark(String remark){
    	_remark = remark;
    }
        
    /**
     * Returns path segment 1. For a URI whose path is /contacts/42 the segments are "contacts" and
     * "42", giving "42". A URI with fewer than two segments makes get(1) throw.
     */
    public String getContactId(){
    	String id = null;
    	if (_contact_uri != null && _contact_uri.toString().length() > 0) 
    		id = _contact_uri.getPathSegments().get(1);    	
    	return id;
    }
    
    /**
     * Builds the row URI by appending the id to SipManager.CONTACTS_URI. load calls this with the
     * row's _id, so a loaded member updates that row.
     */
    public void setContactId(String id){
    	_contact_uri =  Uri.withAppendedPath(SipManager.CONTACTS_URI, id);
    }
    
    public void setPhotoContactId(String token){
    	_photo_contact_id = token;
    }
    
    public String getPhotoContactId(){
    	return _photo_contact_id;
    }
    
    /**
     * Encodes the photo as JPEG at quality 80. The result is null when there is no bitmap or
     * compression throws, and the photo column is then written as null.
     */
    private byte[] bitmapToBytes(){
    	byte[] bytes = null;
    	if (_photoBitmap != null) {
			try{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				_photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);			
				bytes = baos.toByteArray();
			}catch(Exception ex){
				System.out.print(ex);
			}	
    	}
    	return bytes;
    }

    /**
     * An empty or null URI selects insert. Otherwise the existing row is updated.
     */
    public boolean insertOrUpdate(){
    	if (_contact_uri == null || _contact_uri.toString().length() == 0) {
    		return insert();
    	}else{
    		return update();
    	}
    }
    
    /**
     * Keeps the URI returned by the resolver, so a later insertOrUpdate goes to update. Returns
     * true even when _ctx is null and nothing was written.
     */
    public boolean insert(){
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
     * Returns false only when there is no URI. It returns true whether or not a context exists or
     * any row changed. Every column is written, including nulls, so fields never set on this
     * object clear the stored values, and a missing bitmap clears the stored photo.
     */
    public boolean update() {
        if (_contact_uri == null || _contact_uri.toString().length() == 0) {
        	return false;
        }else{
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
    }    

    /**
     * Needs both a URI and a context. _contact_uri is kept afterwards, so a later insertOrUpdate
     * would call update on the removed row.
     */
    public boolean delete(){
    	 
    	if (_contact_uri != null && _ctx != null && _contact_uri.toString().length() != 0) {
	    	_ctx.getContentResolver().delete(_contact_uri, null, null);
	    	return true;	
    	}else{    	
	    	return false;   		
    	}
    }

    /**
     * The cursor must already sit on a row and must expose every column named below, because each
     * one is looked up by name.
     */
    public void load(Cursor c) {

        if(c == null) return;
        
        setContactId(c.getString(c.getColumnIndex("_id")));
        setName(c.getString(c.getColumnIndex("name")));
        setNamePinyin(c.getString(c.getColumnIndex("name_pinyin")));
        setCompany(c.getString(c.getColumnIndex("company")));
        setJob(c.getString(c.getColumnIndex("job")));
        setGroupName(c.getString(c.getColumnIndex("group_name")));
        setPhoneNumber1(c.getString(c.getColumnIndex("phone_number1")));
        setPhoneNumber2(c.getString(c.getColumnIndex("phone_number2")));
        setPhoneType(c.getString(c.getColumnIndex("phone_type")));
        setFamilyTelno(c.getString(c.getColumnIndex("family_telno")));
        setOfficeTelno(c.getString(c.getColumnIndex("office_telno")));
        setFaxTelno(c.getString(c.getColumnIndex("fax_telno")));
        setEmail(c.getString(c.getColumnIndex("email")));
        setAddress(c.getString(c.getColumnIndex("address")));
        setWebSite(c.getString(c.getColumnIndex("website")));
        setRemark(c.getString(c.getColumnIndex("remark")));

        // A null blob makes photo.length throw. The catch then leaves _photoBitmap null.
        byte[] photo = c.getBlob(c.getColumnIndex("photo"));
        // Reset first so a failed decode leaves no photo, rather than the bitmap from an earlier
        // load.
        _photoBitmap = null;
        try{
        	_photoBitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);        	
        }catch(Exception ex){
        	System.out.print(ex);
        }

    }

	/**
	 * No file descriptors are written, so there are no special contents to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Written as "" because the reading constructor passes this string straight to Uri.parse.
		if (_contact_uri != null) 
			dest.writeString(_contact_uri.toString());
		else
			dest.writeString("");

		dest.writeString(_name);
		dest.writeString(_name_pinyin);		
		
		dest.writeString(_company);
		dest.writeString(_job);
		dest.writeString(_group_name);
		dest.writeString(_phone_number1);
		dest.writeString(_phone_number2);
		// Only phone_type is turned from null into "". After a round trip a null phone type
		// therefore comes back as an empty string, while the other fields keep null.
		dest.writeString((_phone_type==null) ? new String("") : _phone_type);
		dest.writeString(_office_telno);
		dest.writeString(_family_telno);
		dest.writeString(_fax_telno);
		
		dest.writeString(_email);
		dest.writeString(_address);
		
		dest.writeString(_website);
		dest.writeString(_remark);
		
		dest.writeString(_photo_contact_id);
		// The static is set before the photo is saved, and the receiving constructor uses it as
		// its context. savePhotoCache itself uses this member's _ctx.
		if (_ctx != null) _parcelCtx = _ctx.getApplicationContext();
		// Nothing is written when there is no photo or no context. The receiver then finds the
		// file only if an earlier, unread write with the same token left one behind.
		savePhotoCache(_photo_contact_id, _photoBitmap);

	
	}
	
    /**
     * Every instance made from a Parcel goes through the Parcel constructor, so it takes its
     * context from _parcelCtx.
     */
    public static final Parcelable.Creator<GroupMember> CREATOR = new Parcelable.Creator<GroupMember>() {
        public GroupMember createFromParcel(Parcel src) {
            return new GroupMember(src);
        }

        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };    

    /**
     * Writes the bitmap as PNG under the cache directory's images/com.csimple folder, creating the
     * folder if needed. Returns true after writing, or false when the photo or context is missing
     * or opening or writing the file raises IOException. The boolean returned by compress is not
     * checked.
     */
    public boolean savePhotoCache(String id, Bitmap photo){
    	
    	if(photo != null && _ctx != null){
	        File f = new File(_ctx.getCacheDir() , "images/com.csimple");
	        File ff = null;
	        FileOutputStream fos = null;
	        boolean saved = true;
	        if (!f.isDirectory()) {
	            f.mkdirs();
	        }
	        
	        ff = new File(f, id);
	        
	        try {
	            fos = new FileOutputStream(ff);
	            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        } catch (IOException ioe) {
	            Log.d("CACHED_IMAGE","Exception writing cache image",ioe);
	            saved = false;
	        } finally {
	            if (fos != null) {
	                try {
	                    fos.close();
	                } catch (IOException ioe) {
	                }
	            }
	        }
	        return saved;
    	}
    	
    	return false;
		
    }
    
    /**
     * Reads the photo saved by savePhotoCache from the same folder and deletes the file after
     * decoding, so each save is read at most once. A zero-length file is neither decoded nor
     * deleted. Returns null when the context or id is missing, the file is absent, or decoding
     * fails.
     */
    public Bitmap getPhotoCache(String id) {
    	
    	if(_ctx != null && id != null){
	        File f = new File(_ctx.getCacheDir(), "images/com.csimple");
	        File ff = null;
	        Bitmap bm = null;
	        
	        if (!f.isDirectory()) {
	            f.mkdirs();
	        }
	        
	        ff = new File(f, id);
	        if(ff.exists() && ff.length() != 0){
	        	bm = BitmapFactory.decodeFile(ff.getAbsolutePath());
	        	ff.delete();	// once we decoded it, we should delete it
	        }
	        return bm;
    	}
    	
    	return null;
    }
}
