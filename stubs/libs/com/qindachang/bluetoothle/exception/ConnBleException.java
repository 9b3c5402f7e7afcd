// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers.
package com.qindachang.bluetoothle.exception;

public class ConnBleException extends BleException {
    public ConnBleException(String detail) {
        super(detail);
    }
}
