/*
 * Parsed version-check reply: a status code, plus the version number, description, download url
 * and file name of the package.
 */
package com.base.bean;

/**
 * 版本检测返回：{"code":200,"data":{"versionCode":2,"description":"...","url":"http://.../x.apk","name":"x.apk"}}
 */
public class APPVersionBean {

    public int code;
    public DataBean data;

    public static class DataBean {
        public long versionCode;
        public String description;
        public String url;
        public String name;
    }
}
