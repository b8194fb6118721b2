// Stand-in for the Maps MapView: no tiles, it draws the map's polylines plainly, their points' bounding box scaled to the view.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * Draws only the map's polylines, with all their points fitted inside PADDING on each side; unlike
 * the Maps MapView, it has no camera and no gesture handling.
 */
public class MapView extends View {
    private static final float PADDING = 32;
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Calls back at once, inside this call, whereas the Maps MapView delivers the map later on the
     * main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (PolylineOptions line : map.polylines) {
            for (LatLng point : line.getPoints()) {
                minLat = Math.min(minLat, point.latitude);
                maxLat = Math.max(maxLat, point.latitude);
                minLng = Math.min(minLng, point.longitude);
                maxLng = Math.max(maxLng, point.longitude);
            }
        }
        // One scale for both axes keeps the route's shape; north is up.
        double scale = Math.min((getWidth() - 2 * PADDING) / Math.max(maxLng - minLng, 1e-9),
                (getHeight() - 2 * PADDING) / Math.max(maxLat - minLat, 1e-9));
        for (PolylineOptions line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1), minLng, scale), y(points.get(i - 1), maxLat, scale),
                        x(points.get(i), minLng, scale), y(points.get(i), maxLat, scale), paint);
            }
        }
    }

    private float x(LatLng point, double minLng, double scale) {
        return (float) (PADDING + (point.longitude - minLng) * scale);
    }

    private float y(LatLng point, double maxLat, double scale) {
        return (float) (PADDING + (maxLat - point.latitude) * scale);
    }
}
