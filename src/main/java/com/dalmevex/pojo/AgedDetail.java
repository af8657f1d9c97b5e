/*
 * Wraps a reply as a code, a message and a nested DataBean of upper-case fields such as NAME,
 * PHONE and STATION_ID. Fields are public and also have accessors, and both reach the same
 * storage. Nothing here parses or checks values, so unset strings are null and unset numbers are
 * zero.
 */
package com.dalmevex.pojo;

public class AgedDetail {

    /**
     * Stays 0 until set, so an object that was never filled reads code 0.
     */
    public int code;
    /**
     * Null until set; callers must check it before reading person fields.
     */
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static, so a DataBean can be created and filled without an enclosing AgedDetail.
     */
    public static class DataBean {

        /**
         * Every String field starts as null; only CONSUME and LEVEL are primitives, and they start
         * at zero.
         */
        public String SEX;
        public String PHONE;
        public String AGREE_OR_NOT;
        public String CALLNUMBER;
        public String ACCOUNT;
        public String NATION;
        public String CATEGORY;
        public String REMARK;
        public String BIRTHDAY;
        /**
         * A double with no getter; its only setter takes an int.
         */
        public double CONSUME;
        public String SCBIAOJI;
        public String IDTYPE;
        public String IDENTITYPICF;
        public String HOBBY;
        /**
         * An int here that defaults to 0, while AgedPerson keeps its level as a String, so moving
         * values between them needs a conversion.
         */
        public int LEVEL;
        public String STATION_ID;
        public String ELDERUSER_ID;
        public String NAME;
        public String IDENTITYPICB;
        public String IDADDRESS;
        public String IDENTITY;
        public String REMAIN;
        public String FACEPIC;
        public String ADDRESS;
        public String LIFESTATUS;

        /**
         * FACEPIC is a plain string; nothing here loads or checks it.
         */
        public String getFACEPIC() {
            return FACEPIC;
        }

        public void setFACEPIC(String FACEPIC) {
            this.FACEPIC = FACEPIC;
        }

        public String getSCBIAOJI() {
            return SCBIAOJI;
        }

        public void setSCBIAOJI(String SCBIAOJI) {
            this.SCBIAOJI = SCBIAOJI;
        }

        public String getELDERUSER_ID() {
            return ELDERUSER_ID;
        }

        public void setELDERUSER_ID(String ELDERUSER_ID) {
            this.ELDERUSER_ID = ELDERUSER_ID;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getAGREE_OR_NOT() {
            return AGREE_OR_NOT;
        }

        public void setAGREE_OR_NOT(String AGREE_OR_NOT) {
            this.AGREE_OR_NOT = AGREE_OR_NOT;
        }

        public String getCALLNUMBER() {
            return CALLNUMBER;
        }

        public void setCALLNUMBER(String CALLNUMBER) {
            this.CALLNUMBER = CALLNUMBER;
        }

        public String getACCOUNT() {
            return ACCOUNT;
        }

        public void setACCOUNT(String ACCOUNT) {
            this.ACCOUNT = ACCOUNT;
        }

        public String getNATION() {
            return NATION;
        }

        public void setNATION(String NATION) {
            this.NATION = NATION;
        }

        public String getCATEGORY() {
            return CATEGORY;
        }

        public void setCATEGORY(String CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        /**
         * The int widens to double, so setCONSUME(12) stores 12.0; a fractional amount can only be
         * set through the public field.
         */
        public void setCONSUME(int CONSUME) {
            this.CONSUME = CONSUME;
        }

        public String getIDTYPE() {
            return IDTYPE;
        }

        public void setIDTYPE(String IDTYPE) {
            this.IDTYPE = IDTYPE;
        }

        public String getIDENTITYPICF() {
            return IDENTITYPICF;
        }

        public void setIDENTITYPICF(String IDENTITYPICF) {
            this.IDENTITYPICF = IDENTITYPICF;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        /**
         * Returns 0 when LEVEL was never set, which cannot be told apart from a real level of 0.
         */
        public int getLEVEL() {
            return LEVEL;
        }

        public void setLEVEL(int LEVEL) {
            this.LEVEL = LEVEL;
        }

        public String getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(String STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getIDENTITYPICB() {
            return IDENTITYPICB;
        }

        public void setIDENTITYPICB(String IDENTITYPICB) {
            this.IDENTITYPICB = IDENTITYPICB;
        }

        public String getIDADDRESS() {
            return IDADDRESS;
        }

        public void setIDADDRESS(String IDADDRESS) {
            this.IDADDRESS = IDADDRESS;
        }

        public String getIDENTITY() {
            return IDENTITY;
        }

        public void setIDENTITY(String IDENTITY) {
            this.IDENTITY = IDENTITY;
        }

        public String getREMAIN() {
            return REMAIN;
        }

        public void setREMAIN(String REMAIN) {
            this.REMAIN = REMAIN;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getLIFESTATUS() {
            return LIFESTATUS;
        }

        public void setLIFESTATUS(String LIFESTATUS) {
            this.LIFESTATUS = LIFESTATUS;
        }
    }
}
