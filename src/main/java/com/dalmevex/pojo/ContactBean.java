package com.dalmevex.pojo;

/**
 * Plain holder with public fields and no accessors or parsing of its own.
 */
public class ContactBean {
	
	public String company;// 工作单位
	public String relationship;// 与老人关系
	public String name;// 姓名
	public String workAddress;// 工作地址
	public String telephone;// 电话
	public String liveAddress;// 家庭地址
	public String position;// 职务

}
