/*
 * Shows a map with a marker for the user's last known position and markers for the boxes that the
 * hosting MapActivity reports, then frames them all. Setup requests the map asynchronously and
 * asks MapActivity for box locations. Once onMapReady stores the map, addLocation clears it and
 * places the user's marker, while addBoxMarket adds each box. Every placed point is kept in
 * pointList, which setMapZoom scans to center the camera and choose a zoom; that center and zoom
 * are kept so that clicking an info window returns to the overview. The host must be MapActivity,
 * because getActivity() is cast to it.
 */
package com.caldazo.s1.UI.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.MapActivity;
import com.caldazo.s1.utils.GPSUtil;
import com.caldazo.s1.utils.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds every point that was given a marker; it is created in onViewCreateFinish and read by
     * setMapZoom for framing.
     */
    private List<LatLng> pointList;
    private ImageView restart;
    /**
     * Center of the framed area, null until setMapZoom has run with at least one point.
     */
    private LatLng cenl;
    LogUtils log = new LogUtils(GoogleMapFragment.class.getSimpleName());

    /**
     * Zoom used to return to the overview; it starts at 14 and is replaced by setMapZoom.
     */
    private int sumZoom = 14;

    @Override
    protected void onViewCreateFinish(View view, @Nullable Bundle savedInstanceState) {
        restart = view.findViewById(R.id.location);
        SupportMapFragment mGoogleMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The location button asks MapActivity to send the box positions again.
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapActivity activity = (MapActivity) getActivity();
                activity.getBoxLocation();
            }
        });

        mGoogleMapFragment.getMapAsync(this);
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // The list is reset on each view creation, so points from an earlier view are dropped.
        pointList = new ArrayList<>();
        MapActivity activity = (MapActivity) getActivity();
        // Box positions are requested here, independently of when the map becomes ready.
        activity.getBoxLocation();
    }

    @Override
    protected View addCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_google_maplayout, null);
    }

    /**
     * Requires onMapReady to have set mGoogleMap and the view setup to have created pointList; the
     * point is recorded so that setMapZoom includes it.
     */
    public void addBoxMarket(double lat, double lon, String deviceName) {
        LatLng mBoxLatLng = new LatLng(lat, lon);
        pointList.add(mBoxLatLng);
        addMarker(mBoxLatLng, R.mipmap.icon_box, deviceName);
    }

    private Marker addMarker(LatLng latLng, int imgId, String title) {
        LogUtils.d("addMarker", title);
        return mGoogleMap.addMarker(new MarkerOptions()
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(imgId))
                .position(latLng));
    }

    public void addLocation(GoogleMap googleMap) {
        // Clearing removes every marker already on the map, including box markers, while their
        // points stay in pointList.
        googleMap.clear();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        // Without either location permission the map is left cleared and no own-position marker is
        // added.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location;
            // 使用第一个有最后已知位置的定位提供者
            for (String provider : providers) {
                // getLastKnownLocation returns null for providers with no cached fix, so those
                // providers are skipped.
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    log.e("googlemap:::当前位置 -> 纬度:" + lat + " - 经度:" + lng);
                    LatLng latLng = new LatLng(lat, lng);
                    pointList.add(latLng);

                    googleMap.addMarker(new MarkerOptions().position(latLng).title(getResources().getString(R.string.myself)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_use)));
                    // Zoom 18 centers closely on the user; a later setMapZoom call replaces this
                    // view.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                    break;
                }
            }
        }
    }

    /**
     * 设置地图缩放比例
     */
    public void setMapZoom() {
        // An empty or unset list leaves the camera untouched.
        if (pointList != null && pointList.size() > 0) {
            LogUtils.d("setMapZoom", "setMapZoom");
            double maxLng = pointList.get(0).longitude;
            double maxLat = pointList.get(0).latitude;

            double minLng = pointList.get(0).longitude;
            double minLat = pointList.get(0).latitude;
            LatLng res;

            // Builds the bounding box of all points: for example, points (lat 10, lng 20) and (lat
            // 12, lng 24) give a minimum of 10/20 and a maximum of 12/24.
            for (int i = pointList.size() - 1; i >= 0; i--) {
                res = pointList.get(i);
                if (res.longitude > maxLng)
                    maxLng = res.longitude;
                if (res.longitude < minLng)
                    minLng = res.longitude;
                if (res.latitude > maxLat)
                    maxLat = res.latitude;
                if (res.latitude < minLat)
                    minLat = res.latitude;
            }

            // 这里计算一下中心点
            double cenLng = (maxLng + minLng) / 2;
            // With the example box, the center is lat 11, lng 22.
            double cenLat = (maxLat + minLat) / 2;
            LogUtils.d("setMapZoom", "cenLng:" + cenLng + ",cenLat:" + cenLat);
            cenl = new LatLng(cenLat, cenLng);

            // 计算缩放比例
            MapActivity activity = (MapActivity) getActivity();
            // Both corners go through GPSUtil.gps84_To_bd09 before MapActivity.getZoom computes a
            // zoom level from their spans.
            double[] doublesMax = GPSUtil.gps84_To_bd09(maxLat, maxLng);
            double[] doublesMin = GPSUtil.gps84_To_bd09(minLat, minLng);
            int zoom = activity.getZoom(doublesMax[0], doublesMin[0], doublesMax[1], doublesMin[1]);
            LogUtils.d("setMapZoom", "GGGzoom:" + zoom);
            // Two levels are taken off the computed zoom, so a result of 16 is shown at 14, a
            // wider view than getZoom returned.
            sumZoom = zoom - 2;
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cenl, sumZoom));//按照中心点和缩放比例定位
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        log.d("onMapReady");

        mGoogleMap = googleMap;
        // If neither permission is granted, the map is still stored but no marker or click
        // listeners are set up.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The built-in my-location layer stays off; addLocation draws the own position as a
            // marker instead.
            googleMap.setMyLocationEnabled(false);
            addLocation(googleMap);
            mGoogleMap.setOnMarkerClickListener(this);
            mGoogleMap.setOnInfoWindowClickListener(this);
        }
    }

    /*
    GoogleApiClient实例且已连接
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The connection callbacks only log; nothing here depends on the client's state.
        log.d("google-onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        log.d("google-onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        log.d("google-onConnectionFailed:" + connectionResult.toString());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        //放大看marker
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 20));
        marker.showInfoWindow();//显示infowindow
        // Returning false keeps the map's default marker-click handling as well, which also
        // centers on the marker and opens its info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // Before setMapZoom has run there is no overview to return to, so only the info window is
        // hidden.
        if (cenl != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cenl, sumZoom));//按照中心点和缩放比例定位
        }
        marker.hideInfoWindow();//隐藏infowindow
    }

}
