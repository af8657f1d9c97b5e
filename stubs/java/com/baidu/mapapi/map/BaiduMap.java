// Stand-in for the Baidu map SDK's map.BaiduMap: keeps what the app sets (overlays, my-location
// data and configuration, map status, UI settings) so it can be read back, redraws its MapView,
// and calls the marker and map click listeners when the MapView is tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private MapStatus mapStatus = new MapStatus.Builder().build();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public MyLocationData getLocationData() { return locationData; }
    public MyLocationConfiguration getLocationConfiguration() { return locationConfiguration; }
    public MapStatus getMapStatus() { return mapStatus; }
    public List<Overlay> getOverlays() { return Collections.unmodifiableList(overlays); }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        view.invalidate();
    }

    /** Moves at once; the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        view.requestLayout();
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        // Only markers get a view in the MapView; other overlay kinds stay in the list but are
        // never drawn, unlike the real map, which renders every overlay it adds.
        if (overlay instanceof Marker) view.addMarker((Marker) overlay);
        return overlay;
    }

    void toTop(Marker marker) {
        overlays.remove(marker);
        overlays.add(marker);
        view.bringMarkerToFront(marker);
    }

    void clickMarker(Marker marker) {
        if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
    }

    void clickMap(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }
}
