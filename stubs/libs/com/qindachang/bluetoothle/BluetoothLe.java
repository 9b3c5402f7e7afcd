// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers. A wrapper over android.bluetooth for one GATT connection at a time: timed scans,
// connect, service discovery, notifications, a queue of GATT requests run at an interval, and
// RSSI reads at an interval. Every listener callback is posted to the main thread.
package com.qindachang.bluetoothle;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qindachang.bluetoothle.exception.BleException;
import com.qindachang.bluetoothle.exception.ConnBleException;
import com.qindachang.bluetoothle.exception.ScanBleException;
import com.qindachang.bluetoothle.scanner.ScanRecord;
import com.qindachang.bluetoothle.scanner.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothLe {
    private static final int AUTO_QUEUE_INTERVAL = 400;
    private static final int DISCOVER_DELAY = 600;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BluetoothLe sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private int mQueueInterval;

    private int mScanPeriod = 10000;
    private int mReportDelay;
    private String mScanAddress;
    private OnLeScanListener mOnScanListener;
    private ScanCallback mScanCallback;
    private Runnable mScanTimeout;

    private OnLeConnectListener mOnConnectListener;
    private OnLeNotificationListener mOnNotificationListener;
    private BluetoothGatt mGatt;
    private boolean mConnected;

    private final LinkedList<Runnable> mQueue = new LinkedList<>();
    private boolean mQueueRunning;

    private int mRssiInterval = 1000;
    private final Map<Object, OnLeReadRssiListener> mRssiListeners = new HashMap<>();

    public static BluetoothLe getDefault() {
        if (sInstance == null) {
            sInstance = new BluetoothLe();
        }
        return sInstance;
    }

    public void init(Context context, BluetoothConfig config) {
        mContext = context.getApplicationContext();
        mQueueInterval = !config.queueIntervalEnabled ? 0
                : config.queueIntervalTime < 0 ? AUTO_QUEUE_INTERVAL : config.queueIntervalTime;
    }

    public boolean isSupportBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    // ---- scan: the period, address and report delay apply to the next startScan only

    public void setOnScanListener(OnLeScanListener listener) {
        mOnScanListener = listener;
    }

    public BluetoothLe setScanPeriod(int millis) {
        mScanPeriod = millis;
        return this;
    }

    public BluetoothLe setReportDelay(int millis) {
        mReportDelay = millis;
        return this;
    }

    public BluetoothLe setScanWithDeviceAddress(String address) {
        mScanAddress = address;
        return this;
    }

    public void startScan(Activity activity) {
        startScan(activity, mOnScanListener);
    }

    /**
     * This scan's results go to listener only.
     */
    public void startScan(Activity activity, final OnLeScanListener listener) {
        stopScan();
        List<ScanFilter> filters = null;
        if (mScanAddress != null) {
            filters = Collections.singletonList(new ScanFilter.Builder().setDeviceAddress(mScanAddress).build());
            mScanAddress = null;
        }
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            mHandler.post(() -> listener.onScanFailed(new ScanBleException("Bluetooth is off")));
            return;
        }
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                ScanResult r = convert(result);
                mHandler.post(() -> listener.onScanResult(r.device, r.rssi, r.scanRecord));
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                List<ScanResult> list = new ArrayList<>();
                for (android.bluetooth.le.ScanResult result : results) {
                    list.add(convert(result));
                }
                mHandler.post(() -> listener.onBatchScanResults(list));
            }

            @Override
            public void onScanFailed(int errorCode) {
                mHandler.post(() -> {
                    stopScan();
                    listener.onScanFailed(new ScanBleException("scan failed, error " + errorCode));
                });
            }
        };
        mScanTimeout = () -> {
            stopScan();
            listener.onScanCompleted();
        };
        mHandler.postDelayed(mScanTimeout, mScanPeriod);
        scanner.startScan(filters, new ScanSettings.Builder().setReportDelay(mReportDelay).build(), mScanCallback);
    }

    public void stopScan() {
        if (mScanTimeout != null) {
            mHandler.removeCallbacks(mScanTimeout);
            mScanTimeout = null;
        }
        BluetoothLeScanner scanner = scanner();
        if (mScanCallback != null && scanner != null) {
            scanner.stopScan(mScanCallback);
        }
        mScanCallback = null;
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    private static ScanResult convert(android.bluetooth.le.ScanResult result) {
        android.bluetooth.le.ScanRecord record = result.getScanRecord();
        return new ScanResult(result.getDevice(), result.getRssi(), new ScanRecord(record == null ? null : record.getBytes()));
    }

    // ---- connection

    public void setOnConnectListener(OnLeConnectListener listener) {
        mOnConnectListener = listener;
    }

    public void setOnNotificationListener(OnLeNotificationListener listener) {
        mOnNotificationListener = listener;
    }

    /**
     * Drops any earlier connection and connects to device. Services are discovered 600 ms after the
     * link is up.
     */
    public void startConnect(BluetoothDevice device) {
        close();
        mHandler.post(() -> mOnConnectListener.onDeviceConnecting());
        mGatt = device.connectGatt(mContext, false, mGattCallback);
    }

    public void disconnect() {
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    public void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mConnected = false;
    }

    /**
     * Releases the connection, the scan, the queue, the RSSI reads and every pending callback; the
     * listeners stay set.
     */
    public void destroy() {
        stopScan();
        stopReadRssi();
        mRssiListeners.clear();
        clearQueue();
        close();
        mHandler.removeCallbacksAndMessages(null);
        mQueueRunning = false;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnected = true;
                    mOnConnectListener.onDeviceConnected();
                    mHandler.postDelayed(() -> {
                        if (gatt == mGatt && mConnected) {
                            gatt.discoverServices();
                        }
                    }, DISCOVER_DELAY);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = mConnected;
                    clearQueue();
                    close();
                    if (wasConnected) {
                        mOnConnectListener.onDeviceDisconnected();
                    } else {
                        mOnConnectListener.onDeviceConnectFail(new ConnBleException("connect failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mOnConnectListener.onServicesDiscovered(gatt);
                } else {
                    mOnConnectListener.onDeviceConnectFail(new ConnBleException("service discovery failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            mHandler.post(() -> {
                // A later notification may have replaced the value meanwhile.
                characteristic.setValue(value);
                mOnNotificationListener.onSuccess(characteristic);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mHandler.post(() -> mOnNotificationListener.onFailed(new BleException("enable notification failed, status " + status)));
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            int cm = (int) (Math.pow(10, (Math.abs(rssi) - 59) / 20.0) * 100);
            mHandler.post(() -> {
                for (OnLeReadRssiListener listener : new ArrayList<>(mRssiListeners.values())) {
                    listener.onSuccess(rssi, cm);
                }
            });
        }
    };

    // ---- requests, run one at a time from the queue

    /**
     * Subscribes by writing the characteristic's Client Characteristic Configuration descriptor.
     */
    public void enableNotification(boolean enable, UUID serviceUuid, UUID characteristicUuid) {
        enqueue(() -> {
            BluetoothGattCharacteristic characteristic = characteristic(serviceUuid, characteristicUuid);
            BluetoothGattDescriptor cccd = characteristic == null ? null : characteristic.getDescriptor(CCCD);
            if (cccd == null || !mGatt.setCharacteristicNotification(characteristic, enable)) {
                mOnNotificationListener.onFailed(new BleException("no notification on " + characteristicUuid));
                return;
            }
            cccd.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mGatt.writeDescriptor(cccd);
        });
    }

    /**
     * One GATT write of the whole array; dropped when the characteristic is not there.
     */
    public void writeDataToCharacteristic(byte[] bytes, UUID serviceUuid, UUID characteristicUuid) {
        enqueue(() -> {
            BluetoothGattCharacteristic characteristic = characteristic(serviceUuid, characteristicUuid);
            if (characteristic != null) {
                characteristic.setValue(bytes);
                mGatt.writeCharacteristic(characteristic);
            }
        });
    }

    public void clearQueue() {
        mQueue.clear();
    }

    private BluetoothGattCharacteristic characteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = mGatt == null || !mConnected ? null : mGatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    private void enqueue(Runnable request) {
        mQueue.add(request);
        if (!mQueueRunning) {
            mQueueRunning = true;
            mHandler.post(mNextRequest);
        }
    }

    private final Runnable mNextRequest = new Runnable() {
        @Override
        public void run() {
            Runnable request = mQueue.poll();
            if (request == null) {
                mQueueRunning = false;
                return;
            }
            request.run();
            mHandler.postDelayed(this, mQueueInterval);
        }
    };

    // ---- RSSI, read every interval for the listeners registered under their tags

    public void setReadRssiInterval(int millis) {
        mRssiInterval = millis;
    }

    public void setOnReadRssiListener(Object tag, OnLeReadRssiListener listener) {
        mRssiListeners.put(tag, listener);
        mHandler.removeCallbacks(mReadRssi);
        mHandler.post(mReadRssi);
    }

    public void stopReadRssi() {
        mHandler.removeCallbacks(mReadRssi);
    }

    public void cancelTag(Object tag) {
        mRssiListeners.remove(tag);
    }

    private final Runnable mReadRssi = new Runnable() {
        @Override
        public void run() {
            if (mGatt != null && mConnected) {
                mGatt.readRemoteRssi();
            }
            mHandler.postDelayed(this, mRssiInterval);
        }
    };
}
