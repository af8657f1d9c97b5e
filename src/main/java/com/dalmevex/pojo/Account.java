/*
 * Serializable account record filled from a server JSON object whose keys are upper case (ID,
 * ACCOUNT, NAME, ROLE_NAME and others). The setters for account, password, phone and username trim
 * whitespace and keep null as null; the other setters store values as given. fromJson reads key by
 * key into the setters, so a partial object yields a partially filled account.
 */
package com.dalmevex.pojo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Serializable{
	/**
	 * Deserialization compares this number with the stored one and throws InvalidClassException on
	 * a mismatch.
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
    
    private Double income; //收入情况
    
    private String remark;
    
    private String facePic;
    
    /**
     * STATION_ID and STATION_PRE are not read by fromJson and change only through their setters.
     */
    private String STATION_ID;
    
    private String STATION_PRE;
    
    private String role;

    public Account(){}
    
    /**
     * Assigns account directly, so unlike setAccount it keeps surrounding spaces.
     */
    public Account(String id, String account) {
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
        // Trims before storing, so " nurse01 " becomes "nurse01"; null stays null instead of
        // throwing.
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

	public void setRole(String role){
    	this.role = role;
    }
    
    public String getRole(){
    	return this.role;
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

	public void setIncome(Double income){
		this.income = income;
	}
	
	public Double getIncome(){
		return this.income;
	}
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	
	public String getRemark(){
		return this.remark;
	}
	
	public void setFacePic(String facePic){
		this.facePic = facePic;
	}
	
	public String getFacePic(){
		return this.facePic;
	}

	public String getSTATION_ID() {
		return STATION_ID;
	}

	public void setSTATION_ID(String STATION_ID) {
		this.STATION_ID = STATION_ID;
	}

	public String getSTATION_PRE() {
		return STATION_PRE;
	}

	public void setSTATION_PRE(String STATION_PRE) {
		this.STATION_PRE = STATION_PRE;
	}
	
	/**
	 * Returns true when json is null, without touching any field. Each key sits in its own try, so
	 * a missing or mistyped key prints a trace and leaves that field as it was, while later keys
	 * still load.
	 */
	public boolean fromJson(JSONObject json){
    	try{
    		if(json != null){
    			try{
    				this.setId(json.getString("ID"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setAccount(json.getString("ACCOUNT"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setPassword(json.getString("PASSWORD"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				// The role comes from the key ROLE_NAME, not ROLE.
    				this.setRole(json.getString("ROLE_NAME"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setPhone(json.getString("PHONE"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setUsername(json.getString("NAME"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setIdentity(json.getString("IDENTITY"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setCallNo(json.getString("CALLNUMBER"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				// INCOME is read as a number and boxed into the Double field; when it is
    				// absent, income keeps its earlier value, which is null on a fresh object.
    				this.setIncome(json.getDouble("INCOME"));
    			}catch(JSONException e1){
    				e1.printStackTrace();
    			}
    			try{
    				this.setAddress(json.getString("ADDRESS"));
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			
    			try{
    				// facePic is filled from the ERCODE key.
    				this.setFacePic(json.getString("ERCODE"));
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			// REMARK has no inner try: when it is missing, the exception reaches the outer
    			// catch and the method returns false, even though every earlier field is already
    			// set.
    			this.setRemark(json.getString("REMARK"));
    		}

    		return true;
    	}catch(Exception e){e.printStackTrace();}

    	return false;
    }
}
