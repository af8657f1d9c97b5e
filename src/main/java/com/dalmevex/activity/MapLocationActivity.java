/*
 * Shows on a Baidu map the spot for an address passed in the starting intent, and offers
 * navigation to it. onCreate binds the views, turns on the location layer and hands off to
 * initMap, which pulls the city out of the address and starts an asynchronous geocode. The result
 * callback stores the coordinates in _locPoint, draws the marker and zooms there. handleOpenNvi
 * reads _locPoint later, so navigation works only after that callback has succeeded, and onDestroy
 * turns the location layer back off.
 */
package com.dalmevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renribex.utils.PromptMessage;
import com.dalmevex.R;
import com.dalmevex.utils.MapUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示位置信息
 */

public class MapLocationActivity extends BaseActivity {
    @BindView(R.id.header_tv_title)
    TextView _header_tv_title;

    @BindView(R.id.baiduMap)
    MapView _mapView;

    @BindView(R.id.open_nvi)
    Button _openNvi;

    /**
     * Set in onCreate from _mapView and used by the geocode callback and by onDestroy.
     */
    private BaiduMap _baiduMap;

    /**
     * Raw address from the intent extra "address"; it serves both as the geocode query and as the
     * destination name handed to navigation.
     */
    private String _address;

    //地址坐标
    private LatLng _locPoint;

    @Override
    protected void onDestroy() {
        // The location layer enabled in onCreate is switched off before the base class tears the
        // activity down.
        _baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        ButterKnife.bind(this);
        // ButterKnife.bind must come first, otherwise _mapView is still null here.
        _baiduMap = _mapView.getMap();
        //开启地图的定位图层
        _baiduMap.setMyLocationEnabled(true);
        _header_tv_title.setText("位置信息");
        _openNvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOpenNvi();
            }
        });
        initMap();
    }

    private void initMap() {
        // Reads the extras of the starting intent; with no "address" extra the map gets no marker
        // and no search is made.
        Bundle bundle = getIntent().getExtras();
        _address = bundle.getString("address");
        if (_address != null) {
            // The coder is released inside its own result callback, or below when no search is
            // issued.
            GeoCoder geoSearch = GeoCoder.newInstance();
            geoSearch.setOnGetGeoCodeResultListener(
                    new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // On a failed or null result _locPoint stays null, and the navigation button
                    // then does nothing.
                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        //地理编码查询结果回调函数
                        _locPoint = geoCodeResult.getLocation();
                        //绘制定位
                        MyLocationData locationData = new MyLocationData.Builder().latitude(_locPoint.latitude).
                                longitude(_locPoint.longitude).build();
                        // The geocoded point is fed into the my-location layer, so that layer's
                        // marker sits at the address rather than at the device.
                        _baiduMap.setMyLocationData(locationData);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);

                        _baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                                true, bitmap, 0xAAFFFF88, 0xAA00FF00));
                        MapStatus.Builder builder = new MapStatus.Builder();
                        // Centres the map on the address at zoom level 18 and animates there.
                        builder.target(_locPoint).zoom(18.0f);
                        _baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    }
                    geoSearch.destroy();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    //反地理编码查询结果回调函数
                }
            });
            //解析地址中的市信息
            Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]+省?[\u4e00-\u9fa5]+市");
            Matcher matcher = pattern.matcher(_address);


            // Without a 市 in the leading Chinese text no search is made, so _locPoint is never
            // set.
            if (matcher.find()) {
                // group(0) is the whole match, so the city string keeps any province prefix, as in
                // 甲省乙市.
                String city = matcher.group(0);
                if (matcher.groupCount() > 1) {
                    city = matcher.group(1);
                }
                //发起地理编码请求
                geoSearch.geocode(new GeoCodeOption().city(city).address(_address));
            } else {
                geoSearch.destroy();
            }

        }
    }

    @OnClick(R.id.header_ll_back)
    void back() {
        finish();
    }

    private void handleOpenNvi() {
        // The install check comes before anything else; when it fails, only a toast is shown.
        if (!MapUtil.isBaiduMapInstalled()) {
            PromptMessage.displayToast(this,"请先安装百度导航软件");
        } else {
            // Zero coordinates and a null name are passed as the start point; the end point needs
            // _locPoint, which the geocode callback sets: until it has, the tap does nothing.
            if (_locPoint != null) {
                MapUtil.openBaiDuNavi(this, 0.0, 0.0, null,
                        _locPoint.latitude, _locPoint.longitude, _address);
            }
        }
    }
}
