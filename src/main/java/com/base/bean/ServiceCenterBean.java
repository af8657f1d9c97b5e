/*
 * Holds a list of station records, each a flat set of public String fields with matching
 * upper-case getters and setters that read and write the same state. The outer type only stores
 * and returns the list. Unlike the product bean, neither type implements Serializable.
 */
package com.base.bean;

import java.util.List;

public class ServiceCenterBean {

    /**
     * Stored and returned by reference, with no copy in either direction. It is null until set.
     */
    public List<StationListBean> stationList;

    public List<StationListBean> getStationList() {
        return stationList;
    }

    public void setStationList(List<StationListBean> stationList) {
        this.stationList = stationList;
    }

    /**
     * One station record. Every field is a String, including STATION_ID, so ids compare as text,
     * not as numbers. Any field never set stays null, and no setter checks or trims its input.
     */
    public static class StationListBean {

        public String TELEPHONE;
        public String GXSHIJIAN;
        public String PHONE;
        public String CITYS;
        public String YLZIDUAN1;
        public String REMARK;
        public String STATION_ID;
        public String FUNCTIONARY;
        public String STATION_ADDRESS;

        public String getTELEPHONE() {
            return TELEPHONE;
        }

        public void setTELEPHONE(String TELEPHONE) {
            this.TELEPHONE = TELEPHONE;
        }

        public String getGXSHIJIAN() {
            return GXSHIJIAN;
        }

        public void setGXSHIJIAN(String GXSHIJIAN) {
            this.GXSHIJIAN = GXSHIJIAN;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getCITYS() {
            return CITYS;
        }

        public void setCITYS(String CITYS) {
            this.CITYS = CITYS;
        }

        public String getYLZIDUAN1() {
            return YLZIDUAN1;
        }

        public void setYLZIDUAN1(String YLZIDUAN1) {
            this.YLZIDUAN1 = YLZIDUAN1;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(String STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getFUNCTIONARY() {
            return FUNCTIONARY;
        }

        public void setFUNCTIONARY(String FUNCTIONARY) {
            this.FUNCTIONARY = FUNCTIONARY;
        }

        public String getSTATION_ADDRESS() {
            return STATION_ADDRESS;
        }

        public void setSTATION_ADDRESS(String STATION_ADDRESS) {
            this.STATION_ADDRESS = STATION_ADDRESS;
        }
    }
}
