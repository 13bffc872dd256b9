/*
 * Sends a map call from Dart, then opens BaiduMapActivity with the intent that call started, and
 * checks the map centre, the first overlay's position and icon, and that setup resumed the map
 * view.
 */
package com.cynetor.jiazhuangquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cynetor.jiazhuangquan.mapview.BaiduMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapTest extends AppTest {

    @Test
    public void mapCentresOnThePointWithAMarker() throws Exception {
        call("map", "lat", "39.915", "lng", "116.404");
        BaiduMapActivity screen = Robolectric.buildActivity(BaiduMapActivity.class, nextStarted()).setup().get();
        MapView view = screen.findViewById(R.id.map_view);
        BaiduMap map = view.getMap();
        // Comparing as joined text checks both coordinates exactly; 39.915 and 116.404 parsed from
        // the strings print back unchanged.
        assertEquals("39.915,116.404", map.getMapStatus().target.latitude + "," + map.getMapStatus().target.longitude);
        // The marker is the first overlay because onCreate adds exactly one.
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(39.915, marker.getPosition().latitude, 0);
        assertEquals(116.404, marker.getPosition().longitude, 0);
        assertEquals(R.mipmap.icon_marka, marker.getIcon().resourceId);
        // setup runs onResume, which has to reach the MapView for this flag to be set.
        assertTrue(view.resumed);
    }
}
