// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers. Its callbacks run on the main thread.
package com.qindachang.bluetoothle;

import android.bluetooth.BluetoothDevice;

import com.qindachang.bluetoothle.exception.ScanBleException;
import com.qindachang.bluetoothle.scanner.ScanRecord;
import com.qindachang.bluetoothle.scanner.ScanResult;

import java.util.List;

public abstract class OnLeScanListener {
    public abstract void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord);

    /**
     * Results collected over the report delay, when one is set.
     */
    public abstract void onBatchScanResults(List<ScanResult> results);

    /**
     * The scan period ended.
     */
    public abstract void onScanCompleted();

    public abstract void onScanFailed(ScanBleException e);
}
