/*
 * Holds an int code, a message string and a nested DataBean record made of public fields, each
 * reachable directly or through a getter and setter pair that only reads or assigns the field,
 * with no checks, conversion or defaults beyond Java's own.
 */
package com.base.bean;

public class LoginBean {

    /**
     * Starts at 0 until it is set; this class gives no value any special meaning.
     */
    public int code;
    public String message;
    /**
     * Stays null until assigned, so a caller must check it before reading the nested fields.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Accepts any int, including negatives, with no validation.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be created and used without a LoginBean instance; all of its
     * fields start as null.
     */
    public static class DataBean {

        /**
         * Every field here except REMARK is a String kept exactly as assigned; this class does no
         * parsing, trimming or format checking, so a caller that needs a number or a date must
         * convert the text itself.
         */
        public String ADDRESS;
        public String CONSUME;
        public String IDENTITYPICB;
        public String FACEPIC;
        public String HOBBY;
        public String ID;
        public String ROLE_NAME;
        public String ACCOUNT;
        public String NAME;
        public String IDENTITY;
        /**
         * Typed as Object rather than String, so its getter returns Object and a caller must check
         * or cast the runtime type before using it as text.
         */
        public Object REMARK;
        /**
         * PASSWORD, STATION_ID and STATION_PRE have no getter or setter and can be reached only
         * through the public field.
         */
        public String PASSWORD;
        public String REMAIN;
        public String SEX;
        public String STATION_ID;
        public String LIFESTATUS;
        public String PHONE;
        public String BIRTHDAY;
        public String USERTYPE;
        public String ERCODE;
        public String STATION_PRE;
        public String LEVEL;
        public String IDENTITYPICF;
        public String INCOME;
        public String CATEGORY;
        public String CALLNUMBER;

        /**
         * Each accessor pair below touches only its own field, and because the fields are public,
         * direct field access and the accessors always see the same value.
         */
        public String getCATEGORY() {
            return CATEGORY;
        }

        public void setCATEGORY(String CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public String getLEVEL() {
            return LEVEL;
        }

        public void setLEVEL(String LEVEL) {
            this.LEVEL = LEVEL;
        }

        public String getIDENTITYPICF() {
            return IDENTITYPICF;
        }

        public void setIDENTITYPICF(String IDENTITYPICF) {
            this.IDENTITYPICF = IDENTITYPICF;
        }

        public String getIDENTITYPICB() {
            return IDENTITYPICB;
        }

        public void setIDENTITYPICB(String IDENTITYPICB) {
            this.IDENTITYPICB = IDENTITYPICB;
        }

        public String getFACEPIC() {
            return FACEPIC;
        }

        public void setFACEPIC(String FACEPIC) {
            this.FACEPIC = FACEPIC;
        }

        public String getLIFESTATUS() {
            return LIFESTATUS;
        }

        public void setLIFESTATUS(String LIFESTATUS) {
            this.LIFESTATUS = LIFESTATUS;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public String getREMAIN() {
            return REMAIN;
        }

        public void setREMAIN(String REMAIN) {
            this.REMAIN = REMAIN;
        }

        public String getCONSUME() {
            return CONSUME;
        }

        public void setCONSUME(String CONSUME) {
            this.CONSUME = CONSUME;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getROLE_NAME() {
            return ROLE_NAME;
        }

        public void setROLE_NAME(String ROLE_NAME) {
            this.ROLE_NAME = ROLE_NAME;
        }

        public String getACCOUNT() {
            return ACCOUNT;
        }

        public void setACCOUNT(String ACCOUNT) {
            this.ACCOUNT = ACCOUNT;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getIDENTITY() {
            return IDENTITY;
        }

        public void setIDENTITY(String IDENTITY) {
            this.IDENTITY = IDENTITY;
        }

        public String getCALLNUMBER() {
            return CALLNUMBER;
        }

        public void setCALLNUMBER(String CALLNUMBER) {
            this.CALLNUMBER = CALLNUMBER;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getINCOME() {
            return INCOME;
        }

        public void setINCOME(String INCOME) {
            this.INCOME = INCOME;
        }

        /**
         * Returns the same reference that was last assigned; nothing is copied or wrapped.
         */
        public Object getREMARK() {
            return REMARK;
        }

        /**
         * Accepts any object, including null, and stores the reference as given.
         */
        public void setREMARK(Object REMARK) {
            this.REMARK = REMARK;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(String USERTYPE) {
            this.USERTYPE = USERTYPE;
        }

        public String getERCODE() {
            return ERCODE;
        }

        public void setERCODE(String ERCODE) {
            this.ERCODE = ERCODE;
        }
    }
}
