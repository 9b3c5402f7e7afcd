// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map), not served: keeps the markers
// and the map status that its MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng target = new LatLng(35, 105);
    float zoom = 4;
    private final MapView mView;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        mView.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        target = update.target;
        zoom = update.zoom;
        mView.invalidate();
    }
}
