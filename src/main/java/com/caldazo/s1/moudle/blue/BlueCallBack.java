/*
 * Callback class for scan, connect and data events; every method has an empty body, so overriding
 * only some is allowed.
 */
package com.caldazo.s1.moudle.blue;

import android.bluetooth.BluetoothDevice;

public class BlueCallBack {

    public void onScanBlueDevice(BluetoothDevice device,int rssi,int state,String nsg){

    }

    public void onConnect(BluetoothDevice device,String nsg,int state){

    }
    public void onDataNotification(String msg,int state,byte[] data){

    }
}
