// Stand-in for the Baidu search SDK's geocode.GeoCoder (a cloud geocoder): looks the address up in
// the table <stub.data>/geo/addresses.txt (lines "address<TAB>lat,lng"; property stub.data, default
// "stubs/data") and answers through the listener on the main thread, with RESULT_NOT_FOUND for an
// address it does not hold.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(option.address, lookUp(option.address));
        return main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    private static LatLng lookUp(String address) {
        File table = new File(System.getProperty("stub.data", "stubs/data"), "geo/addresses.txt");
        try {
            for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
                String[] cols = line.split("\t");
                if (cols.length == 2 && cols[0].equals(address)) {
                    String[] ll = cols[1].split(",");
                    return new LatLng(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("geocoder table missing: " + table.getAbsolutePath(), e);
        }
        return null;
    }
}
