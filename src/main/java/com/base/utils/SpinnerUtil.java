/*
 * Fills a list of fixed Chinese option labels chosen by a string key and passes it, with the
 * calling activity and a target TextView, to PopUtil, which builds the popup. The single-choice
 * method covers several option sets. The multiple-choice method knows only the weekday set, which
 * repeats the single-choice serviceTime branch.
 */
package com.base.utils;

import android.app.Activity;
import android.widget.TextView;

import com.dalmevex.utils.PopUtil;

import java.util.ArrayList;
import java.util.List;

public class SpinnerUtil {
    /**
     * msg selects the option set; the constant-first equals means a null or unrecognized key
     * matches no branch, and an empty list still goes to PopUtil.
     */
    public static void showPopupWindow(Activity mContext,String msg,TextView showTv) {
        List<String> list=new ArrayList<>();
        if("serviceCenter".equals(msg)){
            list.add("信丰县大塘埠镇居家养老服务中心");
            list.add("信丰县日间照料中心");
            list.add("嘉定镇桃江龙城社区居家养老服务中心（在建）");
            list.add("嘉定镇府前路社区居家养老服务中心（在建）");
            list.add("信丰县残疾人日间照料中心");
            list.add("信丰县嘉定镇阳明苑居家养老服务点");
            list.add("信丰县敬老院");
            list.add("嘉定镇贵源新社区城居家养老服务中心（在建）");

        }else if("type".equals(msg)){
            list.add("护工");
            list.add("护士");
            list.add("医生");
        }else if("sex".equals(msg)){
            list.add("男");
            list.add("女");
        }else if("serviceSide".equals(msg)){
            list.add("公益活动");
            list.add("慈善捐助");
            list.add("爱心服务");
        }else if("serviceTime".equals(msg)){
            list.add("周一");
            list.add("周二");
            list.add("周三");
            list.add("周四");
            list.add("周五");
            list.add("周六");
            list.add("周日");
        }else if("area".equals(msg)){
            // The area, activity type and status sets each start with an "all" entry, so only in
            // those lists does it sit at index 0.
            list.add("全部");
            list.add("大塘埠镇");
            list.add("铁石口镇");
            list.add("古坡镇");
            list.add("新田镇");
            list.add("安西镇");
            list.add("小江镇");
            list.add("嘉定镇");
        }else if("activityType".equals(msg)){
            list.add("全部");
            list.add("社会公益");
            list.add("社区发展");
            list.add("弱势群体");
            list.add("成长辅导");
            list.add("环境保护");
            list.add("扶贫开发");
            list.add("志愿服务");
            list.add("残运会");
        }else if("status".equals(msg)){
            list.add("全部");
            list.add("招募中");
            list.add("进行中");
            list.add("已完成");
        }

        PopUtil.showPop(showTv,mContext,list);
    }
    public static void showMultipleChoicePopupWindow(Activity mContext,String msg,TextView showTv) {
        List<String> list=new ArrayList<>();
        // Only serviceTime is recognized here; any other key, including null, yields an empty
        // list.
        if("serviceTime".equals(msg)){
            list.add("周一");
            list.add("周二");
            list.add("周三");
            list.add("周四");
            list.add("周五");
            list.add("周六");
            list.add("周日");
        }

        PopUtil.showMultipleChoicePop(showTv,mContext,list);
    }
}
