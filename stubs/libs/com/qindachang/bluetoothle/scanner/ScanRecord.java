// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers.
package com.qindachang.bluetoothle.scanner;

/**
 * The raw advertising data of one scan result.
 */
public class ScanRecord {
    public final byte[] bytes;

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }
}
