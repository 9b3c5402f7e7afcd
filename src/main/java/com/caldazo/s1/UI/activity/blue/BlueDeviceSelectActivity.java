/*
 * Lists Bluetooth devices whose names start with "COWA" and returns the one the user picks to the
 * calling screen. initView registers callBack through the static BlueToothHandler.addBlueCallBack.
 * Scan hits arrive there and are added once each to mBlueDeviceList, the list that ListAdaputer
 * reads. onResume may also add bonded devices and then starts a scan; a pull-to-refresh clears the
 * list and restarts the scan, and onPause and finish stop it. A tapped device is stored in
 * Config.Blue.nowConnectBluetoothDevice and sent back as the activity result.
 */
package com.caldazo.s1.UI.activity.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.BaseActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.blue.BlueCallBack;
import com.caldazo.s1.moudle.blue.BlueCallBcakType;
import com.caldazo.s1.moudle.blue.BlueToothHandler;
import com.caldazo.s1.utils.AppUtils;
import com.caldazo.s1.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlueDeviceSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    @Bind(R.id.devices_list)
    ListView mListView;

    @Bind(R.id.id_swipe_ly)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * This is the only data behind ListAdaputer, and each change to it is followed by
     * notifyDataSetChanged so the ListView never reads a stale count.
     */
    private List<BluetoothDevice> mBlueDeviceList = new ArrayList<>();
    private ListAdaputer mListAdaputer;
    /**
     * Start and stop go through this per-activity instance, but callback registration is static on
     * BlueToothHandler.
     */
    private BlueToothHandler mBlueToothHandler = new BlueToothHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_device_select);
        // initView uses mListView and mSwipeRefreshLayout, so it has to run after setContentView
        // has supplied the layout.
        initView();
    }

    @OnClick(R.id.btn_delete)
    public void onBackImage(View view) {
        finish();
    }

    private void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListAdaputer = new ListAdaputer();
        mListView.setAdapter(mListAdaputer);
        mListView.setOnItemClickListener(this);

        // Scan results reach this screen only through callBack.
        BlueToothHandler.addBlueCallBack(callBack);
    }

    @Override
    public void onRefresh() {

        // The list is emptied before the new scan, so a device shows again only once it is found
        // again; stopScan first ends any scan still running.
        mBlueDeviceList.clear();
        mListAdaputer.notifyDataSetChanged();
        mBlueToothHandler.stopScan();
        mBlueToothHandler.startScanBlue(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When AppUtils allows it, bonded devices are listed before the scan starts, so they
        // appear without waiting for scan hits.
        if (AppUtils.isGetBoundlistPhone()) {
            getBoundDevice();
        }
        // This start pairs with the stopScan in onPause, so scanning runs only while the screen is
        // in the foreground.
        mBlueToothHandler.startScanBlue(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        mBlueToothHandler.stopScan();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish means leaving by the back button or by picking a device both stop the
        // scan and use the fade transition.
        mBlueToothHandler.stopScan();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BluetoothDevice mBluetoothDevice = mListAdaputer.getItem(position);
        // The pick is also kept in shared static config, where code outside this screen can read
        // it.
        Config.Blue.nowConnectBluetoothDevice = mBluetoothDevice;
        Intent intent = new Intent();
        intent.putExtra("Mac", mBluetoothDevice.getAddress());
        intent.putExtra("Name", mBluetoothDevice.getName());
        // The caller receives result code FIND_DEVICE with the extras "Mac" and "Name". Only devices
        // whose names start with "COWA" are listed, so "Name" is non-null here.
        setResult(Config.IntentCode.FIND_DEVICE, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // On a grant the scan is retried at once; an empty or denied result shows a toast
                // saying the location permission could not be obtained.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mBlueToothHandler.startScanBlue(this);
                } else {
                    showToast("获取定位权限失败。");
                }
                break;
            default:
                break;
        }
    }

    private BlueCallBack callBack = new BlueCallBack() {
        @Override
        public void onScanBlueDevice(BluetoothDevice device, int rssi, int type, String error) {
            // SCANING: 扫描到一个设备, SCAN_COMPLETED: 扫描结束
            if (BlueCallBcakType.ScanDevice.SCANING == type) {
                String deviceName = device.getName();
                // The name must be non-null, not the literal text "null", and start with "COWA",
                // which is case-sensitive. For example "COWA-01" passes while "cowa-01" and
                // unnamed devices do not.
                if (deviceName != null && deviceName.length() > 0 && !deviceName.equals("null") && deviceName.startsWith("COWA")) {
                    // BluetoothDevice.equals compares addresses, so a device found both as bonded
                    // and by the scan, or reported several times, is listed once.
                    if (!mBlueDeviceList.contains(device)) {
                        mBlueDeviceList.add(device);
                        mListAdaputer.notifyDataSetChanged();
                    }
                }
            } else if (BlueCallBcakType.ScanDevice.SCAN_COMPLETED == type) {
                // SCAN_COMPLETED ends the scan, which hides the spinner started by the swipe gesture.
                mSwipeRefreshLayout.setRefreshing(false);

            }

        }
    };

    /**
     * Reads mBlueDeviceList directly, with the row position serving as the item id.
     */
    class ListAdaputer extends BaseAdapter {

        @Override
        public int getCount() {
            return mBlueDeviceList.size();
        }

        @Override
        public BluetoothDevice getItem(int position) {
            return mBlueDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is passed in, and its TextViews are
            // kept in the tag so reuse skips findViewById.
            if (view == null) {
                viewHolder = new ViewHolder();
                // With a null parent, the layout params of the item layout's root are not applied.
                view = getLayoutInflater().inflate(R.layout.my_device_list_view, null);
                viewHolder.deviceName_tv = view.findViewById(R.id.list_device_name);
                viewHolder.deviceMac_tv = view.findViewById(R.id.list_device_mac);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BluetoothDevice blueDevice = getItem(position);
            if (blueDevice != null) {
                if (null == blueDevice.getName()) {
                    viewHolder.deviceName_tv.setText("unkown device");
                } else {
                    viewHolder.deviceName_tv.setText(blueDevice.getName());
                }
                viewHolder.deviceMac_tv.setText("Mac : " + blueDevice.getAddress());
            }
            return view;
        }

        class ViewHolder {
            TextView deviceName_tv;
            TextView deviceMac_tv;
        }
    }

    private void getBoundDevice() {

        //获取已经配对的设备
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        // Bonded devices get only the null check and the "COWA" prefix check, not the empty or
        // "null" name checks applied to scan results.
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {

                String deviceName = device.getName();
                LogUtils.d("getBoundDevice", deviceName + "");
                if (deviceName != null) {
                    if (deviceName.startsWith("COWA")) {
                        if (!mBlueDeviceList.contains(device)) {
                            mBlueDeviceList.add(device);
                            mListAdaputer.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
