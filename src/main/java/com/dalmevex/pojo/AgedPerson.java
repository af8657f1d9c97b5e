/*
 * Serializable person record loaded from JSON whose keys mix cases. Keys are lower case for
 * user_id, account, phone, name, callnumber, role, mold and address, and upper case for PASSWORD,
 * LEVEL, IDENTITY, FACEPIC and SEX. The account, password, phone and username setters trim and
 * pass null through. fromJson fills the fields one key at a time through the setters.
 */
package com.dalmevex.pojo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AgedPerson implements Serializable{
	/**
	 * A mismatch between this number and a stored instance's number makes deserialization throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

    private String account;

    private String password;
    
    private String phone;
    
    private String username;
    
    private String callNo;
    
    private String identity;
    
    private String address;
    
    private String facePic;
    
    private String sex;
    
    /**
     * Stored as text; fromJson fills it through getString.
     */
    private String level;
    
    /**
     * Filled by fromJson from the key mold.
     */
    private String model;
    
    private String role;

    public AgedPerson(){}
    
    /**
     * Stores account untrimmed, unlike setAccount.
     */
    public AgedPerson(String id, String account) {
    	this.id = id;
        this.account = account;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account == null ? null : account.trim();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? null : password.trim();
    }
    
    public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone == null ? null : phone.trim();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username == null ? null : username.trim();
	}
	
	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFacePic(String facePic){
		this.facePic = facePic;
	}
	
	public String getFacePic(){
		return this.facePic;
	}
	
	public void setSex(String sex){
		this.sex = sex;
	}
	
	public String getSex(){
		return this.sex;
	}
	
	public void setLevel(String level){
		this.level = level;
	}
	
	public String getLevel(){
		return this.level;
	}
	
	public void setRole(String role){
    	this.role = role;
    }
    
    public String getRole(){
    	return this.role;
    }
    
    public void setModel(String model){
    	this.model = model;
    }
    
    public String getModel(){
    	return this.model;
    }
    
	/**
	 * A null json returns true with no field touched. A missing key before address prints a trace,
	 * leaves that field unchanged and lets parsing go on; e.g. an object lacking SEX still loads
	 * name and role.
	 */
	public boolean fromJson(JSONObject json){
    	try{
    		if(json != null){
    			try{
    				// The id comes from user_id, not from ID as in Account.
    				this.setId(json.getString("user_id"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setAccount(json.getString("account"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setPassword(json.getString("PASSWORD"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			
    			try{
    				this.setPhone(json.getString("phone"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setLevel(json.getString("LEVEL"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setUsername(json.getString("name"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setIdentity(json.getString("IDENTITY"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setCallNo(json.getString("callnumber"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			
    			try{
    				this.setFacePic(json.getString("FACEPIC"));
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			try{
    				this.setSex(json.getString("SEX"));
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			try{
    				this.setRole(json.getString("role"));
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			try{
    				this.setModel(json.getString("mold"));
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			// Sits outside any inner try: a missing address sends the exception to the outer
    			// catch, and the method returns false with all earlier fields already assigned.
    			this.setAddress(json.getString("address"));
    			
    		}
    		return true;
    	}catch(Exception e){e.printStackTrace();}

    	return false;
    }
}
