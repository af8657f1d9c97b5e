/*
 * Holds one work-order entry (ids, number, status, a code string, worker, and start, end and
 * creation times) and fills it from an org.json object with fromJson. Each key is read in its own
 * try block whose JSONException is ignored silently, so a missing key just leaves that field as it
 * was. The three times go through DateUtil.parseLongTimeDate. If that throws an unchecked
 * exception, the outer catch prints it and returns false, with the earlier fields already set.
 */
package com.dalmevex.pojo;

import com.dalmevex.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单类
 */
public class Work implements Serializable {

	private String _sheetId; // 主工单ID

	private String _sheetNo; // 主工单编号

	/**
	 * Boxed, so it stays null rather than 0 when the Status key is absent.
	 */
	private Integer _status; // 状态

	private String _erCode; // 二维码

	private String _recordId; // 记录ID

	private String _workUser; // 员工

	private Date _startTime; // 开始时间

	private Date _endTime; // 结束时间

	private Date _createDt; // 创建时间
	
	public Work(){}
	
	//Setter
	public void setSheetId(String sheetId) {
		this._sheetId = sheetId;
	}
	//Getter
	public String getSheetId() {
		return _sheetId;
	}
	
	//Setter
	public void setSheetNo(String sheetNo) {
		this._sheetNo = sheetNo;
	}
	//Getter
	public String getSheetNo() {
		return _sheetNo;
	}
	
	//Setter
	public void setStatus(Integer status) {
		this._status = status;
	}
	//Getter
	public Integer getStatus() {
		return _status;
	}
	
	//Setter
	public void setErCode(String erCode) {
		this._erCode = erCode;
	}
	//Getter
	public String getErCode() {
		return _erCode;
	}
	
	//Setter
	public void setRecordId(String recordId) {
		this._recordId = recordId;
	}
	//Getter
	public String getRecordId() {
		return _recordId;
	}
	
	//Setter
	public void setWorkUser(String workUser) {
		this._workUser = workUser;
	}
	//Getter
	public String getWorkUser() {
		return _workUser;
	}
	
	//Setter
	public void setStartTime(Date startTime) {
		this._startTime = startTime;
	}
	//Getter
	public Date getStartTime() {
		return _startTime;
	}
	
	//Setter
	public void setEndTime(Date endTime) {
		this._endTime = endTime;
	}
	//Getter
	public Date getEndTime() {
		return _endTime;
	}
	
	//Setter
	public void setCreateDt(Date createDt) {
		this._createDt = createDt;
	}
	//Getter
	public Date getCreateDt() {
		return _createDt;
	}
	
	/**
	 * 转换Json数据到工单信息
	 * 
	 * @param json
	 * @return 转换结果标识: false 转换失败，true 转换成功
	 */
	public boolean fromJson(JSONObject json){
		// Keys are matched case-sensitively and mix styles here (Status, ErCode, endtime,
		// CREATEDT), so each must be spelled exactly as the incoming object spells it. A null
		// argument changes nothing and returns true.
		if (json != null) {
			try {
				try {
					setSheetId(json.getString("sheetId"));
				} catch (JSONException e) {
					
				}
				try {
					setSheetNo(json.getString("sheetNo"));
				} catch (JSONException e) {
					
				}
				try {
					setStatus(json.getInt("Status"));
				} catch (JSONException e) {
					
				}
				try {
					setErCode(json.getString("ErCode"));
				} catch (JSONException e) {
					
				}
				try {
					setRecordId(json.getString("recordId"));
				} catch (JSONException e) {
					
				}
				try {
					setWorkUser(json.getString("yhry"));
				} catch (JSONException e) {
					
				}
				try {
					// startTime is camel-case while the end key below is all lower-case. A
					// mismatch in either one only leaves that time null.
					setStartTime(DateUtil.parseLongTimeDate(json.getString("startTime")));
				} catch (JSONException e) {
					
				}
				try {
					setEndTime(DateUtil.parseLongTimeDate(json.getString("endtime")));
				} catch (JSONException e) {
					
				}
				try {
					setCreateDt(DateUtil.parseLongTimeDate(json.getString("CREATEDT")));
				} catch (JSONException e) {
					
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
