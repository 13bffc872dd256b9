/*
 * Shows a Baidu map at zoom 18 centred on the point from the string extras lat and lng, puts a
 * marker with icon_marka there, and passes the activity's resume, pause and destroy on to the
 * MapView.
 */
package com.cynetor.jiazhuangquan.mapview;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cynetor.jiazhuangquan.R;

/**
 * A map centred on the extras "lat" and "lng" (BD09LL), with a marker there.
 */
public class BaiduMapActivity extends Activity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        mapView = findViewById(R.id.map_view);
        // Both extras must be present and numeric, e.g. "39.915" and "116.404"; a missing or
        // non-numeric one makes parseDouble throw inside onCreate.
        LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("lng")));
        BaiduMap map = mapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 18));
        map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed after the activity and paused after it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down before the activity's own onDestroy.
        mapView.onDestroy();
        super.onDestroy();
    }
}
