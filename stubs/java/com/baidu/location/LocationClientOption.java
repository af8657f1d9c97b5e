// Stand-in for the Baidu location SDK's LocationClientOption: GPS switch, coordinate type, interval.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean open) { openGps = open; }
    public void setCoorType(String type) { coorType = type; }
    /** Milliseconds between fixes; 0 means a single fix. */
    public void setScanSpan(int span) { scanSpan = span; }
}
