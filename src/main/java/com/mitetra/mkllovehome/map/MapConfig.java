/*
 * Holds the map's zoom thresholds, default center and tile sizes, and maps a zoom value to one of
 * three marker tiers named district, plate and village. Tile sizes come from the control width and
 * height that MapUtil stores statically, so MapUtil.setControlWH has to run first or they are
 * zero. Levels and center are filled lazily on first read unless set beforehand, and the static
 * extend flags here are also read by MapUtil's bound methods.
 */
package com.mitetra.mkllovehome.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.mitetra.mkllovehome.constant.ConstantValue;

public class MapConfig {

    public static final int MAX_CACHE_SIZE = 4000;
    public static final String MARKER_LEVEL_NAME_DISTRICT = "district";
    public static final String MARKER_LEVEL_NAME_PLATE = "plate";
    public static final String MARKER_LEVEL_NAME_VILLAGE = "village";
    /**
     * When true, tiles span three times the control in each direction instead of a fractional
     * margin; MapUtil's min/max latitude and longitude read the same flag.
     */
    public static boolean isExtendBuf = false;
    public static int ANIMATE_DURATION = 800;

    /**
     * Divisors for the margin added to the control size: a 1080 by 1920 control gives tiles 1080 +
     * 540 = 1620 wide and 1920 + 640 = 2560 high.
     */
    public static int width_extend = 2, height_extend = 3;
    double[] centerPoint, basePoint;
    float[] levels, minMaxLevel;

    private String curLevelName;
    private double titleH;
    private double titleW;

    public MapConfig() {

    }

    public int getTileW() {
        int w = MapUtil.controlW;
        w = isExtendBuf ? w * 3 : w + w / width_extend;
        return w;
    }

    public int getTileH() {
        int h = MapUtil.controlH;
        h = isExtendBuf ? h * 3 : h + h / height_extend;
        return h;
    }

    /**
     * Turns the pixel tile width into a longitude span through the live projection; yields 1 when
     * no map is set.
     */
    public double getMapTileW() {
        return MapUtil.getScreenWToMapW(getTileW());
    }

    public double getMapTileH() {
        return MapUtil.getScreenHToMapH(getTileH());
    }

    public double[] getCenterPoint() {
        if (centerPoint == null || centerPoint.length == 0)
            centerPoint = generateCenterPoint();
        return centerPoint;
    }

    public void setCenterPoint(double[] center) {
        centerPoint = center;
    }

    public float[] getLevels() {
        if (levels == null || levels.length == 0) {
            levels = generateMapLevel();
        }
        return levels;
    }

    public void setLevels(float[] levels) {
        this.levels = levels;
    }

    public float[] getMinMaxLevel() {
        return new float[]{10.5f, 19.5f};
    }

    // 获取地图默认中心点
    private double[] generateCenterPoint() {
        return new double[]{Double.parseDouble(ConstantValue
                .CITY_LAT), Double.parseDouble(ConstantValue.CITY_LNG)};
    }

    /**
     * Defaults are 10.5, 14.5, 16.5, 19.5; the tier methods index this array by position, so
     * anything passed to setLevels needs at least four ascending entries.
     */
    public float[] generateMapLevel() {
        return new float[]{getMinMaxLevel()[0], 14.5f, 16.5f, getMinMaxLevel()[1]};
    }

    // 默认级别
    public float getDefaultLevel() {
        return 12.3f;
    }

    public enum ContractType {
        SecondHouse, NewHouse, RentHouse
    }

    /**
     * Zoom at or below levels[1] gives 1, up to levels[2] gives 2, above that 3; with defaults,
     * zoom 15 yields 2.
     */
    public int getCurLevel(float zoom) {
        int curLevel = zoomLevel[0];
        float[] levels = getLevels();
        if (zoom <= levels[1]) {
            curLevel = zoomLevel[2];
        } else if (zoom > levels[1] && zoom <= levels[2]) {
            curLevel = zoomLevel[1];
        } else if (zoom > levels[2]) {
            curLevel = zoomLevel[0];
        }
        return curLevel;
    }


    /**
     * With default levels, village gives 16.6 and plate 14.6, district the fixed 12.3, and any
     * other name levels[0].
     */
    public float getScaleByLevel(String level) {
        float[] levels = getLevels();
        int count = levels.length;
        float finalZoom = levels[0];
        if (MARKER_LEVEL_NAME_VILLAGE.equals(level)) {
            finalZoom = levels[count - 2] + 0.1f;
        } else if (MARKER_LEVEL_NAME_PLATE.equals(level)) {
            finalZoom = levels[1] + 0.1f;
        } else if (MARKER_LEVEL_NAME_DISTRICT.equals(level)) {
            finalZoom = getDefaultLevel();
        }
        return finalZoom;
    }

    /**
     * Returns the [min, max] zoom band of a tier from adjacent levels entries; an unknown or null
     * name leaves both at 0.
     */
    public float[] getScalesByLevel(String level) {
        float[] finalZoom = new float[2];
        float[] levels = getLevels();
        int count = levels.length;
        if (MARKER_LEVEL_NAME_VILLAGE.equals(level)) {
            finalZoom[0] = levels[2];
            finalZoom[1] = levels[3];
        } else if (MARKER_LEVEL_NAME_PLATE.equals(level)) {
            finalZoom[0] = levels[1];
            finalZoom[1] = levels[2];
        } else if (MARKER_LEVEL_NAME_DISTRICT.equals(level)) {
            finalZoom[0] = levels[0];
            finalZoom[1] = levels[1];
        }
        return finalZoom;
    }

    private int[] zoomLevel = {3, 2, 1};

    public String getCurLevelName() {
        return curLevelName;
    }

    public double[] getBasePoint() {
        return basePoint = new double[]{29.488646, 120.158139};
    }

    /**
     * pos holds latitude first, then longitude; without a map the result is (0, 0).
     */
    public Point getScreenPoint(double[] pos) {
        return MapUtil.getMapToScreen(new LatLng(pos[0], pos[1]));
    }

    public LatLng getMapLatLng(Point pos) {
        return MapUtil.getScreenToMap(pos);
    }
}
