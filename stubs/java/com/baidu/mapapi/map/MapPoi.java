// Stand-in for the Baidu map SDK's map.MapPoi: a named place on the map. The stand-in map has no
// places of its own, so it never reports a tap on one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    public String getName() { return null; }
    public LatLng getPosition() { return null; }
}
