// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers. Its callbacks run on the main thread.
package com.qindachang.bluetoothle;

import android.bluetooth.BluetoothGatt;

import com.qindachang.bluetoothle.exception.ConnBleException;

public abstract class OnLeConnectListener {
    public abstract void onDeviceConnecting();

    public abstract void onDeviceConnected();

    public abstract void onDeviceDisconnected();

    public abstract void onServicesDiscovered(BluetoothGatt gatt);

    public abstract void onDeviceConnectFail(ConnBleException e);
}
