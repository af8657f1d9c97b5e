// Stand-in for the Baidu map SDK's map.MarkerOptions: position, title and icon of a new Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    boolean perspective;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String t) { title = t; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
    public MarkerOptions perspective(boolean p) { perspective = p; return this; }

    @Override
    Overlay newOverlay() {
        return new Marker(position, title, icon);
    }
}
