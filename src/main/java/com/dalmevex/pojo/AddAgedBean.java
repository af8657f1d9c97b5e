package com.dalmevex.pojo;

/**
 * Carries a reply's numeric code and message text as public fields.
 */
public class AddAgedBean {

    public String message;
    public int code;
}
