/*
 * Holds one rating record (id, author, text, star count, creation time, reply) and fills it from
 * an org.json object with fromJson. Parsing reads each key in its own try block, so a missing or
 * mistyped key only skips that one field and prints a stack trace. The creation time goes through
 * DateUtil.parseLongTimeDate. EvalutionCompare orders records by creation time and places undated
 * ones last.
 */
package com.dalmevex.pojo;

import com.dalmevex.utils.DateUtil;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Evalution implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String userName;

	private String content;

	/**
	 * Stays 0 when the star key is absent or not numeric, because getInt throws and the setter is
	 * skipped.
	 */
	private int star;

	private Date createDt;

	private String replyContent;

	public Evalution() {
	}

	// Setter
	public void setId(String id) {
		this.id = id;
	}

	// Getter
	public String getId() {
		return id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStar() {
		return star;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}

	public Date getCreateDt() {
		return createDt;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyContent() {
		return replyContent;
	}

	/**
	 * 转换Json数据到评价信息
	 * 
	 * @param json
	 * @return 转换结果标识: false 转换失败，true 转换成功
	 */
	public boolean fromJson(JSONObject json) {
		// A null argument changes nothing and still returns true. False comes only from the outer
		// catch, when something other than a JSONException escapes an inner block (such as an
		// unchecked exception from DateUtil), and the fields set before it keep their values.
		if (json != null) {
			try {
				try {
					setId(json.getString("EVALUATE_ID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setUserName(json.getString("pjr"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setContent(json.getString("content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setStar(json.getInt("star"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setReplyContent(json.getString("accountId_content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setCreateDt(DateUtil.parseLongTimeDate(json
							.getString("createdt")));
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
	
	public static class EvalutionCompare implements Comparator<Evalution> {

		@Override
		public int compare(Evalution lhs, Evalution rhs) {
			// A record without a date sorts after the dated ones, whichever operand it is.
			int result = -1;
			Date createDt_0 = lhs.getCreateDt();
			Date createDt_1 = rhs.getCreateDt();
			if (createDt_0 == null || createDt_1 == null) {
				// Two undated records give 1 - 1 = 0 and compare equal.
				return (createDt_0 == null ? 1 : 0) - (createDt_1 == null ? 1 : 0);
			}
			try {
				// Sorts ascending by milliseconds: lhs 1000 against rhs 2000 leaves result at -1,
				// 2000 against 1000 gives 1, and equal times give 0.
				if (createDt_0.getTime() > createDt_1.getTime()) {
					result = 1;
				} else if (createDt_0.getTime() == createDt_1.getTime()) {
					result = 0;
				}
			} catch (Exception e) {

			}

			return result;
		}

	}
}
