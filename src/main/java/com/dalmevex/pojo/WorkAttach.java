/*
 * Holds one attachment entry of a work order (sheet and record ids, a type number, a name and a
 * creation time) and fills it from an org.json object with fromJson, reading all-upper-case keys
 * one per try block. A missing key prints a stack trace and skips only that field. False is
 * returned only when some other exception, such as one thrown from DateUtil.parseLongTimeDate,
 * reaches the outer catch.
 */
package com.dalmevex.pojo;

import com.dalmevex.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单附件类
 */
public class WorkAttach implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sheetId; // 主工单ID

	private String recordId; // 记录ID

	/**
	 * Primitive, so it reads as 0 both when TYPE was 0 and when the key was missing.
	 */
	private int type; // 类型

	private String annex;// 附件名称

	private Date createDt; // 创建时间

	public WorkAttach() {
	}

	public void setSheetId(String sheetId) {
		this.sheetId = sheetId;
	}

	public String getSheetId() {
		return sheetId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setAnnex(String annex) {
		this.annex = annex;
	}

	public String getAnnex() {
		return annex;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}

	public Date getCreateDt() {
		return createDt;
	}

	/**
	 * 转换Json数据到附件信息
	 * 
	 * @param json
	 * @return 转换结果标识: false 转换失败，true 转换成功
	 */
	public boolean fromJson(JSONObject json) {
		if (json != null) {
			try {
				try {
					setSheetId(json.getString("SHEETID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setRecordId(json.getString("RECORDID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setType(json.getInt("TYPE"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setAnnex(json.getString("ANNEX"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setCreateDt(DateUtil.parseLongTimeDate(json
							.getString("CREATEDT")));
				} catch (JSONException e) {
					e.printStackTrace();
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
