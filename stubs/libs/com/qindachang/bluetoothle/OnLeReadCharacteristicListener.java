// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers. Its callbacks run on the main thread.
package com.qindachang.bluetoothle;

import android.bluetooth.BluetoothGattCharacteristic;

import com.qindachang.bluetoothle.exception.ReadBleException;

public abstract class OnLeReadCharacteristicListener {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(ReadBleException e);
}
