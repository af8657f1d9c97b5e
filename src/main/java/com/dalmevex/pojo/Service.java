/*
 * Holds one service record that combines work-order fields, the order's purchase data and its
 * timing, and fills it from an org.json object with fromJson. fromJson reads each key in its own
 * try block, so a missing key only leaves that field unset. For start and end time it falls back
 * to a second key when the first leaves the value null. checkStatus and checkPrOrderTime read the
 * parsed workStatus and preOrderTime strings, so they give meaningful answers only after fromJson
 * or the matching setters have run.
 */
package com.dalmevex.pojo;

import android.text.TextUtils;

import com.dalmevex.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务记录类
 */
public class Service implements Serializable {

	private String id; // ID
	private String sheetId; // 工单ID
	private String consumeId; // 订单ID
	private String sheetNo; // 工单编号
	private String assigndt; // 派工单时间
	private String user_name; // 派工单人

	private String type; // 服务类型：此处为服务项目名称
	private String content; // 服务内容
	/**
	 * Boxed, so number, price and buyFee stay null when their keys are missing, while the
	 * primitive timeLen stays 0.
	 */
	private Integer number; // 服务次数
	private Date startDt; // 开始时间
	private Date endDt; // 结束时间
	/**
	 * Filled from the same workorder_status key as workStatus, but only workStatus is read by
	 * checkStatus.
	 */
	private String status; // 工单状态
	/**
	 * Kept as raw text, because checkPrOrderTime searches it for date-shaped substrings rather
	 * than parsing it whole.
	 */
	private String preOrderTime; // 预约时间
	private String workStatus; // 工单状态

	private String consumption_quality; // 订单服务状态
	private int timeLen; // 服务时长

	private Date buyDt; // 购买日期
	private Double price; // 原价
	private Double buyFee; // 购买费用
	private String remark; // 备注

	private String genre; // 消费状态

	/**
	 * 获取分派时间
     */
	public String getAssigndt() {
		return assigndt;
	}

	public void setAssigndt(String assigndt) {
		this.assigndt = assigndt;
	}

	// Setter
	public void setId(String id) {
		this.id = id;
	}

	// Getter
	public String getId() {
		return id;
	}

	public void setSheetId(String sheetId) {
		this.sheetId = sheetId;
	}

	public String getSheetId() {
		return sheetId;
	}

	public void setConsumeId(String consumeId) {
		this.consumeId = consumeId;
	}

	public String getConsumeId() {
		return consumeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public void setStartDt(Date startDt) {
		this.startDt = startDt;
	}

	public Date getStartDt() {
		return startDt;
	}

	public void setEndDt(Date endDt) {
		this.endDt = endDt;
	}

	public Date getEndDt() {
		return endDt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setBuyDt(Date buyDt) {
		this.buyDt = buyDt;
	}

	public Date getBuyDt() {
		return buyDt;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPrice() {
		return price;
	}

	public void setBuyFee(Double buyFee) {
		this.buyFee = buyFee;
	}

	public Double getBuyFee() {
		return buyFee;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getGenre() {
		return genre;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setPreOrderTime(String preOrderTime) {
		this.preOrderTime = preOrderTime;
	}

	public String getPreOrderTime() {
		return preOrderTime;
	}

	public void setConsumption_quality(String consumption_quality) {
		this.consumption_quality = consumption_quality;
	}

	public String getConsumption_quality() {
		return consumption_quality;
	}

	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}

	public int getTimeLen() {
		return timeLen;
	}

	public void setSheetNo(String sheetNo) {
		this.sheetNo = sheetNo;
	}

	public String getSheetNo() {
		return sheetNo;
	}

	public Service() {
	}

	public String getUser_name() {
		// Null or empty is replaced by "-" and written back to the field, so after the first call
		// the field itself holds "-".
		if (TextUtils.isEmpty(user_name)) {
			user_name = "-";
		}
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * 获取状态
	 * 
	 * @return 0、未开始；1、服务中；2、服务结束
	 */
	public int checkStatus() {
		// Only the exact strings 服务结束 and 服务中 raise the result. Null, 未开始 or any other text,
		// including a value with a trailing space, leaves 0.
		int state = 0;
		if (workStatus != null) {
			if (!workStatus.equals("未开始")) {
				if (workStatus.equals("服务结束"))
					state = 2;
				else if (workStatus.equals("服务中"))
					state = 1;
			}
		}

		return state;
	}

	/**
	 * 校验工单预约时间是否是当前日期
	 * 
	 * @return true 是，false 否
	 */
	public boolean checkPrOrderTime() {
		if (preOrderTime != null) {
			// Matches every run of four, two and two digits joined by hyphens, so a value holding
			// two such dates is checked at both. Returns true on the first match that equals
			// today's string from DateUtil.toDateString; no match or a null value gives false.
			Pattern pattern = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}");
			Matcher matcher = pattern.matcher(preOrderTime);
			String today = DateUtil.toDateString(new Date());
			while (matcher.find()) {
				if (today.equals(matcher.group()))
					return true;
			}
		}
		return false;
	}

	/**
	 * 转换Json数据到服务信息
	 * 
	 * @param json
	 * @return 转换结果标识: false 转换失败，true 转换成功
	 */
	public boolean fromJson(JSONObject json) {
		// A null argument changes nothing and returns true. False comes only when an exception
		// other than JSONException escapes an inner block, and the fields set so far stay in
		// place.
		if (json != null) {
			try {
				try {
					setId(json.getString("SERVICES_ID"));
				} catch (JSONException e) {

				}
				try {
					setConsumeId(json.getString("consumeId"));
				} catch (JSONException e) {

				}
				try {
					setSheetId(json.getString("WORKORDER_ID"));
				} catch (JSONException e) {

				}
				try {
					setSheetNo(json.getString("sheetno"));
				} catch (JSONException e) {

					e.printStackTrace();
				}
				try {
					setUser_name(json.getString("user_name"));
				} catch (JSONException e) {

					e.printStackTrace();
				}
				try {
					setType(json.getString("servicetype_name"));
				} catch (JSONException e) {

				}
				try {
					setContent(json.getString("content"));
				} catch (JSONException e) {

				}
				try {
					setTimeLen(json.getInt("DURATION"));
				} catch (JSONException e) {

				}
				try {
					setNumber(json.getInt("number"));
				} catch (JSONException e) {

				}
				try {
					setGenre(json.getString("consumption_status"));
				} catch (JSONException e) {

				}
				// accomplish_starttime is tried first, and the services_starttime read below runs
				// only if this leaves startDt null, so this block must come before that one.
				try {
					setStartDt(DateUtil.parseLongTimeDate(json
							.getString("accomplish_starttime")));
				} catch (JSONException e) {

				}

				try {
					setAssigndt((json.getString("assigndt")));
				} catch (JSONException e) {

				}

				try {
					// Checks the field, not just this call's result, so a start time already on
					// the object from an earlier call also suppresses the fallback.
					if (getStartDt() == null)
						setStartDt(DateUtil.parseTime(json
								.getString("services_starttime")));
				} catch (JSONException e) {

				}
				try {
					setEndDt(DateUtil.parseLongTimeDate(json
							.getString("accomplish_endtime")));
				} catch (JSONException e) {

				}

				try {
					// Unlike the start fallback, this block catches every Exception, so a failure
					// in DateUtil.parseTime here is swallowed instead of making fromJson return
					// false.
					if (getEndDt() == null)
						setEndDt(DateUtil.parseTime(json
								.getString("services_endtime")));
				} catch (Exception e) {
				}

				try {
					setStatus(json.getString("workorder_status"));
				} catch (JSONException e) {

				}
				try {
					setBuyDt(DateUtil.parseLongTimeDate(json
							.getString("buydate")));
				} catch (JSONException e) {

				}
				try {
					setPrice(json.getDouble("price"));
				} catch (JSONException e) {

				}
				try {
					setBuyFee(json.getDouble("buyfee"));
				} catch (JSONException e) {

				}
				try {
					setRemark(json.getString("remark"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reads workorder_status a second time, so status and workStatus always receive
				// the same string when the key exists.
				try {
					setWorkStatus(json.getString("workorder_status"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setPreOrderTime(json.getString("preorderdt"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setConsumption_quality(json
							.getString("consumption_quality"));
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
