// Stand-in for the Baidu map SDK's map.UiSettings: the gesture switches, which a plain map without
// gestures has no use for.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setScrollGesturesEnabled(boolean enabled) { }
    public void setZoomGesturesEnabled(boolean enabled) { }
}
