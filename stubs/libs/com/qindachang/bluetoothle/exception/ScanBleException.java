// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers.
package com.qindachang.bluetoothle.exception;

public class ScanBleException extends BleException {
    public ScanBleException(String detail) {
        super(detail);
    }
}
