/*
 * Holds one service record of a work order (ids, number, worker, user, content, address, times and
 * status) and fills it from an org.json object with fromJson. Each key sits in its own try block
 * that ignores JSONException silently, so a missing key leaves its field as it was. The three
 * dates pass through DateUtil.parseLongTimeDate. Some keys differ in case from the similar Work
 * class, for example sheetno here against sheetNo there, so an object shaped for one leaves the
 * differently spelled fields unset in the other.
 */
package com.dalmevex.pojo;

import com.dalmevex.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作记录类
 */
public class WorkRecord implements Serializable {

	private String _sheetId; // 工单ID

	private String _sheetNo; // 工单编号

	private String _workUser; // 操作人员

	private String _svcUser; // 用户名

	private String _content; // 服务内容

	private String _address; // 地址

	private Date _startDt; // 开始时间

	private Date _endDt; // 结束时间

	private Date _createDt; // 创建时间

	private String _recordId; // 工单记录ID

	/**
	 * Plain string copied from the workorder_status key, the same key Service uses for its status
	 * fields.
	 */
	private String _status; // 工单记录状态

	public WorkRecord() {
	}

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
	public void setSvcUser(String svcUser) {
		this._svcUser = svcUser;
	}

	// Getter
	public String getSvcUser() {
		return _svcUser;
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
	public void setAddress(String address) {
		this._address = address;
	}

	// Getter
	public String getAddress() {
		return _address;
	}

	// Setter
	public void setStartDt(Date startDt) {
		this._startDt = startDt;
	}

	// Getter
	public Date getStartDt() {
		return _startDt;
	}

	// Setter
	public void setEndDt(Date endDt) {
		this._endDt = endDt;
	}

	// Getter
	public Date getEndDt() {
		return _endDt;
	}

	// Setter
	public void setCreateDt(Date createDt) {
		this._createDt = createDt;
	}

	// Getter
	public Date getCreateDt() {
		return _createDt;
	}

	public void setRecordId(String recordId) {
		this._recordId = recordId;
	}

	public String getRecordId() {
		return _recordId;
	}

	public void setStatus(String status) {
		this._status = status;
	}

	public String getStatus() {
		return _status;
	}

	/**
	 * 转换Json数据到工作记录
	 * 
	 * @param json
	 * @return 转换结果标识: false 转换失败，true 转换成功
	 */
	public boolean fromJson(JSONObject json) {
		// A null argument changes nothing and returns true. An unchecked exception escaping an
		// inner block returns false, and the earlier fields keep their values.
		if (json != null) {
			try {
				try {
					setSheetId(json.getString("sheetId"));
				} catch (JSONException e) {

				}
				try {
					setSheetNo(json.getString("sheetno"));
				} catch (JSONException e) {

				}
				try {
					setWorkUser(json.getString("yhry"));
				} catch (JSONException e) {

				}
				try {
					setContent(json.getString("fwlr"));
				} catch (JSONException e) {

				}
				try {
					setSvcUser(json.getString("lrxm"));
				} catch (JSONException e) {

				}
				try {
					setStartDt(DateUtil.parseLongTimeDate(json
							.getString("startTime")));
				} catch (JSONException e) {

				}
				try {
					setEndDt(DateUtil.parseLongTimeDate(json
							.getString("endtime")));
				} catch (JSONException e) {

				}
				try {
					setAddress(json.getString("svcAddress"));
				} catch (JSONException e) {

				}
				// The catch blocks from here down are empty as well, so createDt, recordId and
				// status are skipped without any trace when their keys are missing.
				try {
					setCreateDt(DateUtil.parseLongTimeDate(json
							.getString("createDt")));
				} catch (JSONException e) {
				}
				try {
					setRecordId(json.getString("recordId"));
				} catch (JSONException e) {
				}
				try {
					setStatus(json.getString("workorder_status"));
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
