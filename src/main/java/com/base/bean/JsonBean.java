/*
 * Province entry for a picker. getPickerViewText shows the province name, and the nested city
 * list, with its area names, supplies the lower picker levels.
 */
package com.base.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json: its name and cities, each city with its areas.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    /**
     * A city with its area names held as plain strings.
     */
    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
