// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers.
package com.qindachang.bluetoothle.exception;

public class ReadBleException extends BleException {
    public ReadBleException(String detail) {
        super(detail);
    }
}
