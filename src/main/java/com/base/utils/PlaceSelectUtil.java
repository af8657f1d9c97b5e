/*
 * Loads a three-level province, city and area list from the assets file province.json and shows it
 * in a linked options picker. The three lists are parallel: options2Items and options3Items use
 * the same province index as options1Items. A separate static date picker writes the chosen day as
 * text.
 */
package com.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.base.bean.JsonBean;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class PlaceSelectUtil {
    /**
     * Index i is a province; options2Items.get(i) holds its city names and
     * options3Items.get(i).get(c) holds the areas of city c.
     */
    private  List<JsonBean> options1Items = new ArrayList<>();
    private  ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private  ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Lines are joined with no separator, which is harmless for JSON. On an IOException it returns
     * whatever was read so far, possibly an empty string.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    public void initJsonData(Context context) {
        // getJson reads no instance state, so this extra instance returns the same text as calling
        // it on this one.
        PlaceSelectUtil utils = new PlaceSelectUtil();
        //获取assets目录下的json文件数据
        String JsonData = utils.getJson(context, "province.json");


        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        // options1Items is replaced, but the loop below appends to options2Items and
        // options3Items. A second call therefore adds a second copy after the first N entries,
        // which still line up.
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Copied into a new list so the picker data does not share the bean's own area
                // list.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Parses each array element on its own. Any exception, such as new JSONArray throwing on empty
     * text, ends the loop and returns the entries parsed so far, which may be an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and calling
                // toString on it throws, which the catch below handles.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Shows a three-level linked picker over the loaded lists and writes the chosen names into
     * textView. initJsonData must already have run on this same instance, or every level is empty.
     */
    public void showPickerView(Context context, TextView textView) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size()>0? options1Items.get(options1).getPickerViewText() :"")
                        + (options2Items.size()>0 && options2Items.get(options1).size()>0? options2Items.get(options1).get(options2):"" )
                        + ( (options2Items.size()>0 && options3Items.get(options1).size()>0 && options3Items.get(options1).get(options2).size()>0) ?
                        options3Items.get(options1).get(options2).get(options3) : "");

                textView.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Passing all three lists lets the picker refresh the second and third columns when the
        // first changes.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Uses the builder's defaults; only the selection callback is set, and it writes the formatted
     * date into textView.
     */
    public static void initTimePicker( Context context, TextView textView){


        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(getTime(date));
            }
        }).build();



        pvTime.show();
    }

    public static void initOptionPicker(Context context, TextView textView, List<String> options1){
    }

    private static String getTime(Date date) {//Date格式转String
        // A new formatter on each call, since SimpleDateFormat is not safe to share across
        // threads. It gives a zero-padded year-month-day in the default time zone, with no time
        // part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
