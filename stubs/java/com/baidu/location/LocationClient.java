// Stand-in for the Baidu location SDK's LocationClient (a device's location): after start() it
// delivers, on the main thread and then every scan span, a BDLocation at the position in system
// property stub.location ("lat,lng"; default the service centre 30.21000,120.21100) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String[] ll = System.getProperty("stub.location", "30.21000,120.21100").split(",");
            BDLocation location = new BDLocation(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()), 10f);
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan > 0) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void setLocOption(LocationClientOption o) { option = o; }
    public boolean isStarted() { return started; }

    public void start() {
        if (started) return;
        started = true;
        main.post(fix);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }
}
