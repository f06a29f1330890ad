package com.mitetra.mkllovehome.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.MapFindHouseActivity;
import com.mitetra.mkllovehome.fragment.MapTypeFragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

/** The rules the map search rests on: the level for a zoom, the bounds sent for a map status, the screen hit test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MapRulesTest {

    @Before
    public void setUp() {
        TestHost.backend();
        clearScreens();
    }

    @After
    public void clearScreens() {
        MapTypeFragmentFactory.clearFragments();
    }

    @Test
    public void zoomChoosesDistrictAreaOrEstateLevel() {
        MapConfig config = new MapController(null).getMapConfig();
        assertEquals(1, config.getCurLevel(config.getDefaultLevel()));
        assertEquals(1, config.getCurLevel(14.5f));
        assertEquals(2, config.getCurLevel(14.6f));
        assertEquals(2, config.getCurLevel(15f));      // a district bubble's tap zooms to 15: areas
        assertEquals(2, config.getCurLevel(16.5f));
        assertEquals(3, config.getCurLevel(16.6f));
        assertEquals(3, config.getCurLevel(17f));      // an area bubble's tap zooms to 17: estates
    }

    /** The box sent reaches a sixth of the map's height above and below it and a quarter of its width each side. */
    @Test
    public void boundsSentAreTheShownMapsViewWithItsMargins() {
        Fragment sale = openMaps();
        MapSearchTest.move(sale, 31.2215, 121.5447, 15f);  // the other two maps stay where they opened
        TextureMapView view = sale.getView().findViewById(R.id.baidumapView);
        int w = view.getWidth();
        int h = view.getHeight();
        BaiduMap map = view.getMap();
        assertCorner(map, MapUtil.getMaxLatitude(), MapUtil.getMinLongitude(), -w / 4, -h / 6);
        assertCorner(map, MapUtil.getMinLatitude(), MapUtil.getMaxLongitude(), w + w / 4, h + h / 6);
        MapConfig.isExtendBuf = true;
        try {
            assertCorner(map, MapUtil.getMaxLatitude(), MapUtil.getMinLongitude(), -w, -h);
            assertCorner(map, MapUtil.getMinLatitude(), MapUtil.getMaxLongitude(), 2 * w, 2 * h);
        } finally {
            MapConfig.isExtendBuf = false;
        }
    }

    /**
     * Of the answer for the wider box only the bubbles on screen are drawn; a pan at the same level adds the ones it
     * brings in and keeps the others, a change of level starts over.
     */
    @Test
    public void onlyBubblesOnScreenAreDrawnAndPansAddToThem() {
        Fragment sale = openMaps();
        MapSearchTest.move(sale, 31.2251, 121.44013, 15f);  // 南京西路 just off the right edge, 大宁 on screen
        assertTrue(TestHost.idleUntil(() -> MapSearchTest.bubbles(sale).keySet().equals(Set.of("大宁"))));
        MapSearchTest.move(sale, 31.2251, 121.45213, 15f);
        assertTrue(TestHost.idleUntil(() -> MapSearchTest.bubbles(sale).keySet().equals(Set.of("大宁", "南京西路"))));
        MapSearchTest.move(sale, 31.2251, 121.4676, 17f);
        assertTrue(TestHost.idleUntil(() -> MapSearchTest.bubbles(sale).keySet().equals(Set.of("丽景雅居"))));
    }

    private static Fragment openMaps() {
        Robolectric.buildActivity(MapFindHouseActivity.class).setup();
        Fragment sale = MapTypeFragmentFactory.createFragment(MapTypeFragmentFactory.ERSHOUFANG);
        Fragment rent = MapTypeFragmentFactory.createFragment(MapTypeFragmentFactory.RENT);
        assertTrue(TestHost.idleUntil(() -> !MapSearchTest.bubbles(sale).isEmpty() && !MapSearchTest.bubbles(rent).isEmpty()));
        return sale;
    }

    private static void assertCorner(BaiduMap map, double lat, double lng, int x, int y) {
        Point p = map.getProjection().toScreenLocation(new LatLng(lat, lng));
        assertEquals(x, p.x, 1);
        assertEquals(y, p.y, 1);
    }
}
