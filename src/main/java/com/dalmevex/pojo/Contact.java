/*
 * Holds a response made of an integer code, a message and a list of DataBean entries, each entry a
 * flat set of string fields about one contact. Every field is public and also has a plain getter
 * and setter, so callers can reach the values either way. Nothing here validates, copies or parses
 * them.
 */
package com.dalmevex.pojo;

import java.util.List;

/**
 * 联系人信息类
 */
public class Contact {

	public int code;
	public String message;
	/**
	 * Starts as null, not as an empty list, until setData or a direct assignment fills it, so
	 * readers must check for null before iterating.
	 */
	public List<DataBean> data;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<DataBean> getData() {
		return data;
	}
	public void setData(List<DataBean> data) {
		this.data = data;
	}
	/**
	 * One contact entry whose ten fields are all strings that stay null until set. elder_user
	 * alone is lower-case, and its accessor pair is named to match it.
	 */
	public static class DataBean {

		public String ID;
		public String UNIT;
		public String LIVEADDR;
		public String RELATION;
		public String PHONE;
		public String USERID;
		public String elder_user;
		public String JOB;
		public String WORKADDR;
		public String NAME;
		public String getUNIT() {
			return UNIT;
		}
		public void setUNIT(String uNIT) {
			UNIT = uNIT;
		}
		public String getRELATION() {
			return RELATION;
		}
		public void setRELATION(String rELATION) {
			RELATION = rELATION;
		}
		public String getLIVEADDR() {
			return LIVEADDR;
		}
		public void setLIVEADDR(String lIVEADDR) {
			LIVEADDR = lIVEADDR;
		}
		
		public String getPHONE() {
			return PHONE;
		}
		public void setPHONE(String pHONE) {
			PHONE = pHONE;
		}
		public String getUSERID() {
			return USERID;
		}
		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getJOB() {
			return JOB;
		}
		public void setJOB(String jOB) {
			JOB = jOB;
		}
		public String getElder_user() {
			return elder_user;
		}
		public void setElder_user(String elder_user) {
			this.elder_user = elder_user;
		}
		public String getWORKADDR() {
			return WORKADDR;
		}
		public void setWORKADDR(String wORKADDR) {
			WORKADDR = wORKADDR;
		}
		public String getNAME() {
			return NAME;
		}
		public void setNAME(String nAME) {
			NAME = nAME;
		}
		
	}
	

}
