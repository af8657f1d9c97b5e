/*
 * Fixed endpoint and page addresses used by callers. Some point at external article pages; the
 * rest are built from Constants.getBaseUrl(false). Being static finals, the built ones are
 * computed once when this class loads. nurse.server must therefore be set before first use, and
 * later changes are not seen.
 */
package com.dalmevex.config;

public class HttpUrls {


    public static final String URL_LEGAL = "http://www.nursing-center.example/serviceTerms.html";

    public static final String URL_WEIXI_RECRUITMENT = "https://mp.weixin.qq.com/s/EXAMPLE_RECRUIT";

    public static final String URL_WEIXI_SERVICE_CENTER = "https://mp.weixin.qq.com/mp/homepage?__biz=EXAMPLEBIZ2==&hid=9&sn=00000000000000000000000000000009&scene=18";

    public static final String URL_WEIXI_DYNAMIC = "https://mp.weixin.qq.com/mp/homepage?__biz=EXAMPLEBIZ2==&hid=8&sn=00000000000000000000000000000008&scene=18";

    public static final String URL_COMPANY_INTRODUCTION = "https://u.eqxiu.com/s/EXAMPLE_INTRO";

    public static final String URL_COMPANY_CULTURE = "https://i.eqxiu.com/s/EXAMPLE_CULTURE";

    public static final String URL_VOLUNTEER_APPLICATION = "http://www.nursing-center.example/app/appVolunteerApply/goAddApp.do";

    /**
     * Used as a prefix; the image file name is appended by the caller.
     */
    public static final String URL_PORTRAIT = Constants.getBaseUrl(false)+"uploadFiles/uploadImgs/";

    public static final String AGED_LOGIN = Constants.getBaseUrl(false)+"elderuser/checkLogin.do";

    public static final String APP_LOGIN = Constants.getBaseUrl(false)+"appuser/appLogin";


    /**
     * Always the release form of the update path, since false is passed.
     */
    public static final String APP_VERSION = Constants.getBaseVersionUrl(false);

    public final static String URL_SERVICE_MENU = "https://mp.weixin.qq.com/s/EXAMPLE_MENU";

    public final static String URL_OTHER_NEWS = "http://mp.weixin.qq.com/mp/homepage?__biz=EXAMPLEBIZ1==&hid=1&sn=00000000000000000000000000000001&scene=18#wechat_redirect";

    // 消费记录
    public static final String PURCHASE_HISTORY = Constants.getBaseUrl(false)+"appConsumption/getAppListByUserid.do?userid=";

    //老人详细情况 老人的档案，老人  巡检记录，老人的联系人
    public static final String AGED_BASE_INFO = "http://www.nursing-center.example/app/appSubport/getAppBasicsByUserid.do?TYPE=1&ELDERUSER_ID=";

    /**
     * These four differ only in the TYPE value, 1 to 4. Their host is written out in full, so
     * nurse.server does not affect them, and each expects an ELDERUSER_ID appended.
     */
    public static final String AGED_HEALTH_FILE = "http://www.nursing-center.example/app/appSubport/getAppBasicsByUserid.do?TYPE=2&ELDERUSER_ID=";

    public static final String AGED_INSPECTION_RECORD = "http://www.nursing-center.example/app/appSubport/getAppBasicsByUserid.do?TYPE=3&ELDERUSER_ID=";

    public static final String AGED_CONTACT = "http://www.nursing-center.example/app/appSubport/getAppBasicsByUserid.do?TYPE=4&ELDERUSER_ID=";

    public static final String CHECK_ACCOUNT_IS_EXIST = Constants.getBaseUrl(false)+"elderuser/checkExist.do";

    public static final String VOLUNTEER_REGISTER = Constants.getBaseUrl(false)+"appVolunteerApply/save.do";



    /**
     * Relative paths with no host, unlike the entries above; a caller has to join them to a base
     * URL.
     */
    public static final String URL_CONTANTS="appElderuser/elder-contact/";
    public static final String URL_AGEDDETAIL="appElderuser/";

    /**
     * Built from the release base URL, so this path resolves against whatever host nurse.server
     * held when the class loaded.
     */
    public static final String SERVICE_CENTER_LIST = Constants.getBaseUrl(false)+"api/station/ObtainAddressDetails";

    public static final String VOLUNTEER_ACTIVITY_LIST = Constants.getBaseUrl(false)+"api/activity/list";
}
