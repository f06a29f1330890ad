// Stand-in for the map SDK's projection (com.baidu.mapapi.map.Projection): converts between the
// map view's pixels and coordinates with a Web-Mercator scale, the world being 256 * 2^zoom pixels
// wide, and the status target drawn at its target screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final double scale;
    private final double originX;
    private final double originY;

    Projection(LatLng target, float zoom, Point targetScreen) {
        scale = 256 * Math.pow(2, zoom);
        originX = worldX(target.longitude) * scale - targetScreen.x;
        originY = worldY(target.latitude) * scale - targetScreen.y;
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(latitude((originY + point.y) / scale), longitude((originX + point.x) / scale));
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(worldX(latLng.longitude) * scale - originX),
                (int) Math.round(worldY(latLng.latitude) * scale - originY));
    }

    /** Longitude as a fraction of the world's width, 0 at 180° W. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
