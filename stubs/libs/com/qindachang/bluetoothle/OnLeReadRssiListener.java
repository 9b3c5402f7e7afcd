// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers. Its callbacks run on the main thread.
package com.qindachang.bluetoothle;

public abstract class OnLeReadRssiListener {
    /**
     * cm is the distance estimated from rssi (log-distance model, -59 dBm at 1 m), in centimetres.
     */
    public abstract void onSuccess(int rssi, int cm);
}
