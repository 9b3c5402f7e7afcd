/*
 * Shows a Baidu map with a marker at the phone's last known position and a marker for each box
 * that the host MapActivity reports. The host must be a MapActivity, because the fragment casts
 * getActivity() to it to ask for box positions and to compute a zoom level. Every position arrives
 * as GPS (WGS-84) and is converted to BD-09 by addMarker, which also records it in pointList.
 * setMapZoom then frames all recorded points, including the user's own, so it should run after the
 * box markers have been added.
 */
package com.caldazo.s1.UI.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.MapActivity;
import com.caldazo.s1.utils.GPSUtil;
import com.caldazo.s1.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu counterpart of GoogleMapFragment, for +86 users: the user's last known position plus box
 * markers, converted to Baidu's BD-09 coordinates. pointList gathers every marker position so
 * setMapZoom can fit them all in view.
 */
public class BaiduMapFragment extends BaseFragment {
    /**
     * Taken from the layout's MapView in onViewCreateFinish; every marker and camera move goes
     * through it, so nothing may draw before the view is created.
     */
    private BaiduMap mBaiduMap;
    /**
     * Converted BD-09 positions of every marker drawn so far, in the order they were added;
     * setMapZoom reads them to fit the view.
     */
    private List<LatLng> pointList;
    LogUtils log = new LogUtils(BaiduMapFragment.class.getSimpleName());

    @Override
    protected View addCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baidu_maplayout, null);
    }

    @Override
    protected void onViewCreateFinish(View view, @Nullable Bundle savedInstanceState) {
        // The map must exist before the first addLocation or addBoxMarker call, since both draw
        // into mBaiduMap.
        mBaiduMap = ((MapView) view.findViewById(R.id.bmapView)).getMap();
        // The location button only asks the host for box positions again; the host is expected to
        // call back into addBoxMarker for each one.
        view.findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MapActivity) getActivity()).getBoxLocation();
            }
        });
        // The list must be created before addLocation, because addMarker appends to it; a box
        // reply arriving before this line would hit a null list.
        pointList = new ArrayList<>();
        addLocation();
        ((MapActivity) getActivity()).getBoxLocation();
    }

    /**
     * Places the user's own marker and centres the camera on it at zoom 18. It does nothing unless
     * fine or coarse location has been granted.
     */
    private void addLocation() {
        // The early return happens only when both permissions are missing, so a coarse-only grant
        // still proceeds.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 使用第一个有最后已知位置的定位提供者
        for (String provider : locationManager.getAllProviders()) {
            // A provider with no cached fix returns null and is skipped. If no provider has a fix,
            // no user marker is drawn.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                log.e("baidumap:::当前位置 -> 纬度:" + location.getLatitude() + " - 经度:" + location.getLongitude());
                LatLng latLng = addMarker(location.getLatitude(), location.getLongitude(), R.mipmap.icon_use, getString(R.string.myself));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18));
                // The loop stops after the first provider with a fix, so only one user marker is
                // ever added per call.
                break;
            }
        }
    }

    /**
     * This is the entry point the host uses for each box; it takes WGS-84 coordinates and draws
     * the box icon with the device name as the title.
     */
    public void addBoxMarker(double lat, double lon, String deviceName) {
        addMarker(lat, lon, R.mipmap.icon_box, deviceName);
    }

    /** Positions come as GPS (WGS-84); Baidu maps draw in BD-09. */
    private LatLng addMarker(double lat, double lon, int imgId, String title) {
        // gps84_To_bd09 returns {lat, lon}; index 0 is latitude, so the array order matches the
        // LatLng constructor.
        double[] bd09 = GPSUtil.gps84_To_bd09(lat, lon);
        LatLng latLng = new LatLng(bd09[0], bd09[1]);
        pointList.add(latLng);
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(imgId)));
        return latLng;
    }

    /**
     * 设置地图缩放比例
     */
    public void setMapZoom() {
        if (pointList != null && pointList.size() > 0) {
            // Seeding the min and max from the first point, rather than from infinities, keeps the
            // box inside real coordinates.
            double maxLat = pointList.get(0).latitude, minLat = maxLat;
            double maxLng = pointList.get(0).longitude, minLng = maxLng;
            for (LatLng point : pointList) {
                maxLat = Math.max(maxLat, point.latitude);
                minLat = Math.min(minLat, point.latitude);
                maxLng = Math.max(maxLng, point.longitude);
                minLng = Math.min(minLng, point.longitude);
            }
            // getZoom puts its first and third arguments into one LatLng(latitude, longitude).
            int zoom = ((MapActivity) getActivity()).getZoom(maxLat, minLat, maxLng, minLng);
            LogUtils.d("setMapZoom", "zoom:" + zoom);
            // The centre is the midpoint of the bounding box. For example, points at (30, 120) and
            // (32, 122) give a centre of (31, 121).
            LatLng center = new LatLng((maxLat + minLat) / 2, (maxLng + minLng) / 2);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
        }
    }
}
