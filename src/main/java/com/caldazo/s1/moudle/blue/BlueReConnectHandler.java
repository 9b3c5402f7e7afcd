/*
 * Scans for one remembered Bluetooth address and, once it is seen, offers the user a reconnect
 * prompt. onRestartConnetAutoDevice checks that Bluetooth is on, stops any scan, and starts a new
 * one through the shared BlueToothHandler. The listener compares each result with autoAddress. A
 * match clears isScaning, stops the scan, and after 5 s shows a confirm dialog whose confirm
 * button connects after another 5 s. A completed or failed scan while isScaning is still true
 * calls the method again.
 */
package com.caldazo.s1.moudle.blue;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.dialog.DialogUtils;
import com.caldazo.s1.utils.LogUtils;
import com.qindachang.bluetoothle.OnLeScanListener;
import com.qindachang.bluetoothle.exception.ScanBleException;
import com.qindachang.bluetoothle.scanner.ScanRecord;
import com.qindachang.bluetoothle.scanner.ScanResult;

import java.util.List;

public class BlueReConnectHandler {
    private static BlueToothHandler blueToothHandler = new BlueToothHandler();
    private static LogUtils logUtils = new LogUtils("BlueReConnectHandler");
    private static int requesCode = 101;
    /**
     * Address to look for; null or empty makes the method only log and return.
     */
    public static String autoAddress = "";
    /**
     * Shared retry flag: set true on each start and false on a match, then read by the completion
     * and failure callbacks to decide whether to scan again.
     */
    private static Boolean isScaning = true;

    public static void onRestartConnetAutoDevice(MainActivity activity, DialogUtils mDialogUtils) {
        // When this check fails, nothing else happens, not even a retry.
        if (BlueToothHandler.isBluetoothOpen(activity, requesCode)) {
            isScaning = true;
            if (autoAddress != null && autoAddress.length() > 0) {
                // Ends any earlier scan first, since the callbacks below re-enter this method.
                blueToothHandler.stopScan();
                blueToothHandler.scanDeviceAutoConnect(activity, autoAddress, requesCode, new OnLeScanListener() {
                    @Override
                    public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
                        logUtils.d("Name:" + device.getName() + "---Address:" + device.getAddress());
                        // Only an exact address match acts; any other device is just logged.
                        if (autoAddress.equals(device.getAddress())) {
                            isScaning = false;
                            blueToothHandler.stopScan();
                            // new Handler() binds to the calling thread's Looper, so this callback
                            // must run on a thread that has one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Closes the dialog currently showing so the reconnect prompt
                                    // replaces it.
                                    mDialogUtils.onDismiss();
                                    mDialogUtils.onAlertDialog("", activity.getString(R.string.new_device), activity.getString(R.string.Reconnection),
                                            activity.getString(R.string.Cancel), new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Shows loading, then waits 5000 ms before
                                                    // connecting to the matched device.
                                                    mDialogUtils.onLoading(null);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            logUtils.d("connectBlueTooth---");
                                                            blueToothHandler.connectBlueTooth(device, activity);
                                                        }
                                                    }, 5000);
                                                }
                                            }, new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Cancel only closes the prompt; isScaning is
                                                    // already false, so no new scan starts.
                                                    sDialog.dismiss();
                                                }
                                            });
                                }
                            }, 5000);

                        }
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        logUtils.d("onBatchScanResults");
                    }

                    @Override
                    public void onScanCompleted() {
                        logUtils.d("onScanCompleted");
                        blueToothHandler.stopScan();
                        // After a match isScaning is false, so the cycle ends here; otherwise the
                        // scan restarts, repeating until the address is seen or the Bluetooth
                        // check fails.
                        if (isScaning) {
                            logUtils.d("onScanCompleted--start");
                            onRestartConnetAutoDevice(activity, mDialogUtils);
                        }
                    }

                    @Override
                    public void onScanFailed(ScanBleException e) {
                        logUtils.d("onScanFailed:" + e.toString());
                        // Same retry rule as completion; the restarted call stops the old scan at
                        // its start.
                        if (isScaning) {
                            logUtils.d("onScanFailed--start");
                            onRestartConnetAutoDevice(activity, mDialogUtils);
                        }
                    }
                });
            } else {
                logUtils.d("autoAddress:isnull");
            }
        }


    }

}
