/*
 * Opens MapLocationActivity with an address extra and checks that the geocoded point reaches both
 * the map's location data and its centre. The navigation button shows an install prompt while the
 * map app's package is absent. Once that package is registered, the button starts a URI intent
 * aimed at it. Without a geocoded point it starts nothing.
 */
package com.dalmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dalmevex.R;
import com.dalmevex.utils.MapUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** J16: the address is geocoded onto the map; navigation goes to the Baidu map app, or asks to install it. */
public class MapLocationActivityTest extends AppTest {

    /**
     * In the test setup this address geocodes to 30.2556, 120.1712, the coordinates asserted
     * below.
     */
    private static final String ADDRESS = "浙江省杭州市上城区解放路50号";

    @Test
    public void addressShownThenNavigationHandedOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLocationActivity.class).putExtra("address", ADDRESS);
        MapLocationActivity activity = Robolectric.buildActivity(MapLocationActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.baiduMap)).getMap();
        // Geocoding is asynchronous, and location data stays null until a result arrives.
        waitFor(() -> map.getLocationData() != null);
        assertEquals(30.2556, map.getLocationData().latitude, 1e-6);
        assertEquals(120.1712, map.getMapStatus().target.longitude, 1e-6);

        // No package is registered yet, so the click only shows the install prompt toast.
        activity.findViewById(R.id.open_nvi).performClick();
        assertEquals("请先安装百度导航软件", ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = MapUtil.BAIDU_MAP_PACKAGE;
        // Registering a PackageInfo under the map app's package name in the shadow package manager
        // is enough for the installed check to pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        activity.findViewById(R.id.open_nvi).performClick();
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapUtil.BAIDU_MAP_PACKAGE, nav.getPackage());
        // The destination carries the geocoded latitude and longitude after the name.
        String uri = nav.getData().toString();
        // no start given: the map app starts from the device's own position
        assertTrue(uri, uri.startsWith("baidumap://map/direction?destination=name:") && uri.contains("|latlng:30.2556,120.1712&"));
    }

    @Test
    public void navigationBeforeAPositionDoesNothing() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = MapUtil.BAIDU_MAP_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        // no city part: the address is never geocoded
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLocationActivity.class).putExtra("address", "解放路50号");
        MapLocationActivity activity = Robolectric.buildActivity(MapLocationActivity.class, intent).setup().get();
        // The app is installed, yet no intent starts, because no geocoded position exists.
        activity.findViewById(R.id.open_nvi).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
