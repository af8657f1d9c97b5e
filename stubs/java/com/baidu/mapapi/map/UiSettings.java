// Stand-in for the Baidu map SDK's map.UiSettings: the gesture switches, kept to be read back.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean scroll = true, zoom = true;

    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }
    public boolean isScrollGesturesEnabled() { return scroll; }
    public boolean isZoomGesturesEnabled() { return zoom; }
}
