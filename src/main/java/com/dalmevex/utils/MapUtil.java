package com.dalmevex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a route on to the Baidu map app installed on the device.
 */
public class MapUtil {
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * Whether the Baidu map app is installed; asks the package manager of the running
     * application (looked up through ActivityThread, since callers pass no context).
     */
    public static boolean isBaiduMapInstalled() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                return false;
            }
            app.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the Baidu map app's route from the start point to the destination (bd09ll
     * coordinates). A start of 0,0 without a name means "from where I am": the map app then
     * starts from the device's own location.
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (!(slat == 0.0 && slon == 0.0 && sname == null)) {
            uri.append("origin=").append(point(slat, slon, sname)).append('&');
        }
        uri.append("destination=").append(point(dlat, dlon, dname))
                .append("&coord_type=bd09ll&mode=driving&src=")
                .append(Uri.encode(context.getPackageName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String point(double lat, double lon, String name) {
        String p = "latlng:" + lat + "," + lon;
        if (name != null) {
            p = "name:" + Uri.encode(name) + "|" + p;
        }
        return p;
    }
}
