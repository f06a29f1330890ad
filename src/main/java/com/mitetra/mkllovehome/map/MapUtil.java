/*
 * Static bridge to a single BaiduMap and the pixel size of its control. setMap and setControlWH
 * have to be called before the conversions give real values, since each projection helper returns
 * a fixed placeholder (1, 0, 14 or a zero point) while no map is set. The four min/max bound
 * methods widen the visible control by the same margins MapConfig uses for tile size, giving a
 * lat/lng box around the view. It also holds the last location fix with its timestamp, and clear()
 * drops the map and stops any location client.
 */
package com.mitetra.mkllovehome.map;

import android.graphics.Point;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

/**
 *
 * 地图工具类
 */
public class MapUtil {
    /**
     * Shared by every caller and read directly by MapConfig; clear() resets it to null.
     */
    static BaiduMap map;
    static int controlW = 0;
    static int controlH = 0;
    private static final double DEF_PI = 3.14159265359; // PI
    private static final double DEF_PI180 = 0.01745329252; // PI/180.0
    private static final double DEF_R = 6370693.5; // radius of earth

    public static void setMap(BaiduMap baiduMap) {
        map = baiduMap;
    }

    public static void setControlWidth(int w) {
        controlW = w;
    }

    public static void setControlHeight(int h) {
        controlH = h;
    }

    public static void setControlWH(int w, int h) {
        setControlWidth(w);
        setControlHeight(h);
    }

    public static void clear() {
        map = null;
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * Longitude difference between the top-left pixel and the pixel screenW to its right on the
     * top row.
     */
    public static double getScreenWToMapW(int screenW) {
        if (map == null)
            return 1;
        LatLng minLatlng = map.getProjection().fromScreenLocation(
                new Point(0, 0));
        LatLng maxLatlng = map.getProjection().fromScreenLocation(
                new Point(screenW, 0));
        return maxLatlng.longitude - minLatlng.longitude;
    }

    /**
     * Screen y grows downward, so the top point's latitude minus the lower point's is positive
     * when north is up.
     */
    public static double getScreenHToMapH(int screenH) {
        if (map == null)
            return 1;
        LatLng minLatlng = map.getProjection().fromScreenLocation(
                new Point(0, 0));
        LatLng maxLatlng = map.getProjection().fromScreenLocation(
                new Point(0, screenH));
        return minLatlng.latitude - maxLatlng.latitude;
    }

    // 获取缩放比例
    public static float getMapZoomLevel() {
        if (map == null)
            return 14;
        return map.getMapStatus().zoom;
    }

    // 根据经纬度获取像素点
    public static Point getMapToScreen(LatLng pos) {
        return map == null ? new Point(0, 0) : map.getProjection().toScreenLocation(pos);
    }

    // 根据像素点获取精度
    public static LatLng getScreenToMap(Point pos) {
        return map == null ? new LatLng(0, 0) : map.getProjection()
                .fromScreenLocation(pos);
    }

    // 获取屏幕中心点坐标
    public static double[] getScreenCenterPoint() {
        if (map == null)
            return new double[]{0.1, 0.1};
        LatLng mapCenter = map.getMapStatus().target;
        return new double[]{mapCenter.latitude, mapCenter.longitude};
    }

    // 获取当前中心位置
    public static LatLng getCurrentPos() {
        if (map == null)
            return new LatLng(0, 0);
        return map.getMapStatus().target;
    }

    // 计算两个坐标直接的距离
    public static double getLatlngBuf(LatLng a, LatLng b) {
        return getDistance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /**
     * Planar distance in degree units, treating latitude and longitude as x and y; the result is
     * not in meters.
     */
    public static double getDistance(double x, double y, double x2, double y2) {
        return Math.sqrt((x - x2) * (x - x2) + (y - y2) * (y - y2));
    }

    /**
     * Non-extended, the bottom edge is pushed down by controlH / 6 with height_extend 3, e.g. 1920
     * + 320 = 2240 pixels; extended, it sits one full control height below the view. Only the
     * point's latitude is read, and 0 comes back if the map has no projection.
     */
    public static double getMinLatitude() {
        if (map == null)
            return 1;
        Point start = new Point();
        if (MapConfig.isExtendBuf) {
            start.x = controlW;
            start.y = controlH * 2;
        } else {
            start.x = 0;
            start.y = controlH + controlH / (MapConfig.height_extend * 2);
        }
        Projection projection = map.getProjection();
        if (projection != null) {
            return projection.fromScreenLocation(start).latitude;
        }
        return 0;
    }

    /**
     * Mirror of getMinLatitude above the view: -320 pixels for a 1920-high control, so the two
     * bounds span 2560 pixels, matching MapConfig.getTileH.
     */
    public static double getMaxLatitude() {
        if (map == null)
            return 1;
        Point end = new Point();
        if (MapConfig.isExtendBuf) {
            end.x = -controlW;
            end.y = -controlH;
        } else {
            end.x = 0;
            end.y = -controlH / (MapConfig.height_extend * 2);
        }
        Projection projection = map.getProjection();
        if (projection != null) {
            return projection.fromScreenLocation(end).latitude;
        }
        return 0;
    }

    /**
     * Non-extended, the left edge is controlW / 4 off-screen with width_extend 2, e.g. -270 for a
     * 1080-wide control; with getMaxLongitude's 1350 that spans 1620, matching getTileW.
     */
    public static double getMinLongitude() {
        if (map == null)
            return 1;
        Point start = new Point();
        if (MapConfig.isExtendBuf) {
            start.x = -controlW;
            start.y = -controlH;
        } else {
            start.x = -controlW / (MapConfig.width_extend * 2);
            start.y = 0;
        }
        Projection projection = map.getProjection();
        if (projection != null) {
            return projection.fromScreenLocation(start).longitude;
        }
        return 0;
    }

    public static double getMaxLongitude() {
        if (map == null)
            return 1;
        Point end = new Point();
        if (MapConfig.isExtendBuf) {
            end.x = controlW * 2;
            end.y = controlH * 2;
        } else {
            end.x = controlW + controlW / (MapConfig.width_extend * 2);
            end.y = 0;
        }
        Projection projection = map.getProjection();
        if (projection != null) {
            return projection.fromScreenLocation(end).longitude;
        }
        return 0;
    }


    /**
     * 计算四个顶点的经纬度范围
     *
     * @param longitude 中心点经度
     * @param latitude  中心点纬度
     * @param distance  矩形的一边
     * @return minlon maxlon minlat maxlat
     */
    public static double[] getRange(double longitude, double latitude,
                                    int distance) {
        // distance is an arc length in meters on each side of the center: it becomes the angle d =
        // distance / DEF_R, so 1000 m gives about 0.009 degrees and a latitude range of center ±
        // 0.009.
        double[] range = new double[4];
        double radLat = latitude * DEF_PI180;
        double sinLat = Math.sin(radLat);
        double cosLat = Math.cos(radLat);
        double cosR = Math.cos(distance / DEF_R);
        double cos2 = cosLat * cosLat;
        // Spherical law of cosines for two points on one latitude, cos d = sin²φ + cos²φ·cos Δλ,
        // solved for Δλ; at latitude 30 and 1000 m this is about 0.0104 degrees. Math.acos gives
        // NaN when its argument leaves [-1, 1].
        double dlng = Math.acos((cosR - sinLat * sinLat) / cos2) / DEF_PI180;
        range[0] = longitude - dlng;
        range[1] = longitude + dlng;

        // 解一元二次方程，得到纬度范围的正弦值
        double t1 = 0 - cosR * 2 * sinLat;
        double t2 = 0 - t1;
        double t3 = t1 * t1 - 4 * (cosR * cosR - cos2);
        // The roots of x² − 2·cosR·sinφ·x + (cosR² − cos²φ) = 0 are sin(φ − d) and sin(φ + d), so
        // sin3 gives the southern bound and sin4 the northern one.
        double sin3 = (t2 - Math.sqrt(t3)) / 2;
        double sin4 = (t2 + Math.sqrt(t3)) / 2;
        // Degrees per radian, the inverse of DEF_PI180.
        double radi = 57.29577951307855;
        double radlat1 = Math.asin(sin3) * radi;
        double radlat2 = Math.asin(sin4) * radi;

        range[2] = radlat1;
        range[3] = radlat2;
        return range;
    }


    /**
     * 定位类相关定义
     */
    private static int locationTimes = 0;
    private static int maxlocationTimes = 5;
    private static LocationClient mLocationClient ;
    /**
     * Two minutes, the age after which isLocationValid rejects a stored fix.
     */
    public static final long recordTimeBuf = 1000 * 60 * 2;
    public static BDLocation location;
    public static final int LOCATION_SPAN = 1000 * 2;
    public static long recordTime;


    public static final String TAG_LOCATION_ERROR_FAILED = "无法获取定位信息,请稍后再试";
    public static final String TAG_LOCATION_ERROR_NOT_AUTH = "无法获取定位权限";
    public static final String TAG_LOCATION_ERROR_TIP = "正在获取定位信息";

    /**
     * A caller hears of either a fix, a progress notice, or a failure message such as the
     * TAG_LOCATION_ERROR strings.
     */
    public interface OnLocationCallBack {
        void onReceiveLocation(BDLocation location);

        void onLocationing();

        void onLocationFailed(String errorMsg);
    }



    /**
     * Age is measured from recordTime, so it has to be set alongside location for this check to
     * mean anything.
     */
    public static boolean isLocationValid() {
        return MapUtil.location != null
                && System.currentTimeMillis() - recordTime < recordTimeBuf;
    }

}
