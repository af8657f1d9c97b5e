// Stand-in for the Baidu map SDK's map.MapView: a plain view instead of a map renderer. It draws
// the markers of its BaiduMap as tappable pictures and the device position (its configured icon, or
// a dot) in its accuracy circle, placed around the map status centre (Web-Mercator-like scale of
// 256 * 2^zoom pixels per 360 degrees); a tap on a marker calls the marker listener, a tap elsewhere
// the map listener with the tapped position.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Map<Marker, ImageView> markerViews = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE9F1E4);
    }

    public BaiduMap getMap() { return map; }
    /**
     * These switches have empty bodies, so no scale or zoom control ever appears, unlike the real
     * MapView, which shows or hides them.
     */
    public void showScaleControl(boolean show) { }
    public void showZoomControls(boolean show) { }
    /**
     * With no renderer there is nothing to resume or pause, so these lifecycle calls do nothing
     * here.
     */
    public void onResume() { }
    public void onPause() { }

    public void onDestroy() {
        removeAllViews();
        markerViews.clear();
    }

    void addMarker(final Marker marker) {
        ImageView icon = new ImageView(getContext());
        BitmapDescriptor d = marker.getIcon();
        if (d != null && d.bitmap != null) icon.setImageBitmap(d.bitmap);
        else if (d != null) icon.setImageResource(d.resId);
        icon.setContentDescription(marker.getTitle());
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.clickMarker(marker);
            }
        });
        markerViews.put(marker, icon);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void bringMarkerToFront(Marker marker) {
        ImageView icon = markerViews.get(marker);
        if (icon != null) icon.bringToFront();
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    private float toX(double longitude) {
        return (float) (getWidth() / 2.0 + (longitude - map.getMapStatus().target.longitude) * pixelsPerDegree());
    }

    private float toY(double latitude) {
        LatLng t = map.getMapStatus().target;
        return (float) (getHeight() / 2.0 - (latitude - t.latitude) * pixelsPerDegree() / Math.cos(Math.toRadians(t.latitude)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (Map.Entry<Marker, ImageView> e : markerViews.entrySet()) {
            ImageView icon = e.getValue();
            int x = (int) toX(e.getKey().getPosition().longitude) - icon.getMeasuredWidth() / 2;
            int y = (int) toY(e.getKey().getPosition().latitude) - icon.getMeasuredHeight();
            icon.layout(x, y, x + icon.getMeasuredWidth(), y + icon.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData data = map.getLocationData();
        if (!map.isMyLocationEnabled() || data == null) return;
        MyLocationConfiguration conf = map.getLocationConfiguration();
        float x = toX(data.longitude), y = toY(data.latitude);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(conf != null ? conf.accuracyCircleFillColor : 0x553388FF);
        // The accuracy circle has a fixed 24-pixel radius whatever accuracy the data holds, unlike
        // the real map, which sizes it by the accuracy.
        canvas.drawCircle(x, y, 24, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(conf != null ? conf.accuracyCircleStrokeColor : 0xFF3388FF);
        canvas.drawCircle(x, y, 24, paint);
        BitmapDescriptor icon = conf != null ? conf.customMarker : null;
        Bitmap b = icon == null ? null : icon.bitmap != null ? icon.bitmap : BitmapFactory.decodeResource(getResources(), icon.resId);
        if (b != null) {
            canvas.drawBitmap(b, x - b.getWidth() / 2f, y - b.getHeight() / 2f, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1E6FE0);
            canvas.drawCircle(x, y, 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            LatLng t = map.getMapStatus().target;
            double ppd = pixelsPerDegree();
            map.clickMap(new LatLng(
                    t.latitude - (event.getY() - getHeight() / 2.0) * Math.cos(Math.toRadians(t.latitude)) / ppd,
                    t.longitude + (event.getX() - getWidth() / 2.0) / ppd));
        }
        // Every touch is consumed, and only ACTION_UP acts, so dragging or pinching never moves
        // the map as it would on the real map.
        return true;
    }
}
