/*
 * Holds one work order's summary (id, number, a person's name, content, appointment time, address)
 * and fills it from an org.json object with fromJson. Each key is read in its own try block that
 * silently ignores JSONException. The appointment time is parsed into a Date by
 * DateUtil.parseLongTimeDate, whereas Service keeps the same preorderdt value as raw text.
 */
package com.dalmevex.pojo;

import com.dalmevex.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单
 */
public class WorkSheet implements Serializable {

	private String _sheetId; // ID

	private String _sheetNo; // 工单编号

	private String _workUser; // 操作人员

	private String _content; // 服务内容

	private Date _preOrderDt; // 预约时间

	private String _address; // 地址

	// Setter
	public void setSheetId(String sheetId) {
		this._sheetId = sheetId;
	}

	// Getter
	public String getSheetId() {
		return _sheetId;
	}

	// Setter
	public void setSheetNo(String sheetNo) {
		this._sheetNo = sheetNo;
	}

	// Getter
	public String getSheetNo() {
		return _sheetNo;
	}

	// Setter
	public void setWorkUser(String workUser) {
		this._workUser = workUser;
	}

	// Getter
	public String getWorkUser() {
		return _workUser;
	}

	// Setter
	public void setContent(String content) {
		this._content = content;
	}

	// Getter
	public String getContent() {
		return _content;
	}

	// Setter
	public void setPreOrderDt(Date preOrderDt) {
		this._preOrderDt = preOrderDt;
	}

	// Getter
	public Date getPreOrderDt() {
		return _preOrderDt;
	}

	// Setter
	public void setAddress(String address) {
		this._address = address;
	}

	// Getter
	public String getAddress() {
		return _address;
	}
	
	public WorkSheet(){}

	/**
	 * 转换Json数据到工单信息
	 * 
	 * @param json
	 * @return 转换结果标识: false 转换失败，true 转换成功
	 */
	public boolean fromJson(JSONObject json) {
		// A null argument changes nothing and returns true. False comes only from an unchecked
		// exception, such as one from DateUtil, reaching the outer catch.
		if (json != null) {
			try {
				try {
					// Uses the WORKORDER_ID key that Service reads into its sheetId, not the
					// sheetId key used by Work and WorkRecord.
					setSheetId(json.getString("WORKORDER_ID"));
				} catch (JSONException e) {

				}
				try {
					setSheetNo(json.getString("sheetno"));
				} catch (JSONException e) {

				}
				try {
					setWorkUser(json.getString("elderuser_name"));
				} catch (JSONException e) {

				}
				try {
					setContent(json.getString("content"));
				} catch (JSONException e) {

				}
				try {
					setPreOrderDt(DateUtil.parseLongTimeDate(json
							.getString("preorderdt")));
				} catch (JSONException e) {

				}
				try {
					setAddress(json.getString("svcAddress"));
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
