/*
 * Volunteer activity list response: a status code plus one DataBean per activity. Every activity
 * value, including times and counts, is held as a String in a public field.
 */
package com.dorbelor.model;

import java.util.List;

/**
 * 志愿者活动列表
 */
public class ActivitiesBean {

    public int code;
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String content;
        public String start_time;
        public String end_time;
        public String address;
        public String converge_address;
        public String able_apply;
        public String integral;
        public String join_number;
    }
}
