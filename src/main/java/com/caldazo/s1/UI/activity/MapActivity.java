/*
 * Shows the user's devices as markers on either a Baidu or a Google map fragment, hosted in one
 * container. At startup the activity requests permissions and then picks the map from the stored
 * user's country code. The menu button toggles a chooser whose buttons swap the fragment through
 * onChoose. On each resume it posts a location request, adds the reply's devices as markers to
 * whichever fragment reference is non-null, and then zooms that map. addBaidu and addgoogle keep
 * at most one of the two fragment fields set, so markers never go to both maps.
 */
package com.caldazo.s1.UI.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.fragment.BaiduMapFragment;
import com.caldazo.s1.UI.fragment.GoogleMapFragment;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.moudle.uipresenter.JpushPresent;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.RequestPermissionsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends BaseActivity {
    /**
     * At most one of these two is non-null at a time, and getBoxLocation uses that to decide where
     * markers go.
     */
    private BaiduMapFragment mBaiduMapFragment;
    private GoogleMapFragment mGoogleMapFragment;
    private LogUtils log = new LogUtils(MapActivity.class.getSimpleName());
    @Bind(R.id.choose)
    LinearLayout mChooseMap;
    @Bind(R.id.activity_map)
    LinearLayout mainlayout;
    /**
     * Tracks whether the chooser is shown; the menu button flips it and onChoose resets it to
     * false.
     */
    private Boolean isShowChoose = false;

    // Picks a map zoom level from the distance between the two corner points
    public int getZoom(double maxLat, double minLat, double maxLng, double minLng) {
        // Distance thresholds in rising order; the threshold at index i maps to zoom 18 - i, so a
        // larger span gives a lower zoom.
        double array[] = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        int zoomLevel = 14;
        LatLng maxLatLng = new LatLng(maxLat, maxLng);
        LatLng minLatLng = new LatLng(minLat, minLng);
        double distance = DistanceUtil.getDistance(maxLatLng, minLatLng);
        // The first threshold strictly above the distance wins. 300 stops at index 3 (500) and
        // gives zoom 15, 0 gives 18, and exactly 50 gives 17. At 2000000 or more nothing matches
        // and the default 14 stays.
        for (int i = 0, zoomLen = array.length; i < zoomLen; i++) {
            if (array[i] - distance > 0) {
                zoomLevel = 18 - i;
                break;
            }
        }
        return zoomLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_map);
        init();
    }

    private void init() {
        setTitleText(R.string.menu_location);
        setMoreSettingImage(R.mipmap.ic_more);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Visibility is set from isShowChoose rather than read from the view, so the flag must
        // stay in step with the chooser.
        addMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowChoose) {
                    mChooseMap.setVisibility(View.GONE);
                } else {
                    mChooseMap.setVisibility(View.VISIBLE);
                }
                isShowChoose = !isShowChoose;
            }
        });
        // Permissions are requested before the first map is added; a grant reported later in
        // onRequestPermissionsResult calls initMap again.
        RequestPermissionsUtils.validatePermission(this);
        initMap();
    }

    @OnClick({R.id.baidu, R.id.google})
    public void onChoose(View view) {
        log.d("onChoose");
        switch (view.getId()) {
            case R.id.baidu:
                addBaidu();
                break;
            case R.id.google:
                addgoogle();
                break;
        }
        // Hides the chooser after either choice and resets the flag, so the next menu tap shows it
        // again.
        mChooseMap.setVisibility(View.GONE);
        isShowChoose = false;
    }

    private void initMap() {
        User user = Config.SaveConfig.getUser();
        // A missing user or the country code "86" selects Baidu; any other code selects Google.
        if (user != null && !user.countryCode.equals("86")) {
            addgoogle();
        } else {
            addBaidu();
        }
    }

    @SuppressLint("NewApi")
    private void addBaidu() {
        // Dropping the Google reference first stops getBoxLocation from sending markers to the
        // fragment being replaced.
        mGoogleMapFragment = null;
        // Clears the container's views before the transaction replaces whatever fragment sits in
        // the same activity_map container.
        mainlayout.removeAllViewsInLayout();
        mainlayout.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mBaiduMapFragment = new BaiduMapFragment();
        fragmentTransaction.replace(R.id.activity_map, mBaiduMapFragment);
        fragmentTransaction.commit();
    }

    @SuppressLint("NewApi")
    private void addgoogle() {
        // Same steps as addBaidu with the two fragments swapped.
        mBaiduMapFragment = null;
        mainlayout.removeAllViewsInLayout();
        mainlayout.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mGoogleMapFragment = new GoogleMapFragment();
        fragmentTransaction.replace(R.id.activity_map, mGoogleMapFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; results for any other code are ignored here.
        switch (requestCode) {
            case 1:
                // Only the first result is checked. A grant rebuilds the map fragment.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                } else {
                    // A denial keeps the current map and only shows a toast.
                    showToast("获取定位权限失败。");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Device positions are requested again each time the activity comes back to the
        // foreground, not only on creation.
        getBoxLocation();
    }

    public void getBoxLocation() {
        Map<String, String> map = new HashMap<>();
        // The request always carries the signed-in user's phone number; imei is added only when a
        // current device is set.
        map.put("telnumber", MyApplication.getInstance().getCurrentUser().userName);

        if (Config.curImeiNumber != null && Config.curImeiNumber.length() > 0) {
            map.put("imei", Config.curImeiNumber);
        }
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_getDeviceLocation, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                log.i(result);
                // This push for the current device is sent for every reply, whatever its code.
                if (Config.curImeiNumber != null && Config.curImeiNumber.length() > 0) {
                    JpushPresent.sendJpush(Config.curImeiNumber, "1");
                }
                // Only code 2000 counts as success; any other code is dropped without a message.
                if (2000 == code) {
                    try {
                        JSONArray array = new JSONArray(result);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                double lat = object.getDouble("lat");
                                double lon = object.getDouble("lon");
                                String deviceName = object.getString("deviceName");
                                String imei = object.getString("imei");
                                // Each device is drawn only on the map whose fragment reference is
                                // set.
                                if (mBaiduMapFragment != null)
                                    mBaiduMapFragment.addBoxMarker(lat, lon, deviceName);
                                if (mGoogleMapFragment != null)
                                    mGoogleMapFragment.addBoxMarket(lat, lon, deviceName);
                                // Every device other than the current one gets its own push, so
                                // the current device is not pushed twice.
                                if (!imei.equals(Config.curImeiNumber)) {
                                    JpushPresent.sendJpush(imei, "1");
                                }
                            }

                        }
                        // Zoom is applied once after all markers are added. A JSONException
                        // partway through skips the zoom and leaves the markers added so far.
                        if (mBaiduMapFragment != null)
                            mBaiduMapFragment.setMapZoom();
                        if (mGoogleMapFragment != null)
                            mGoogleMapFragment.setMapZoom();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int code, String error) {
                // Network failures show the error in the dialog, while JSON failures above are
                // only printed.
                getDialog().onErrorMessage(error);
            }
        });
    }

}
