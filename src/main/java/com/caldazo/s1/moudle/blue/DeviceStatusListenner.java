/*
 * Counts changes of a reported status value and writes an oftenOffOn log entry to file when
 * changes come too quickly, keeping its counters in static fields guarded by the class lock. It
 * also has a helper that turns off the default Bluetooth adapter through the system
 * BluetoothManager.
 */
package com.caldazo.s1.moudle.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.utils.LogUtils;

public class DeviceStatusListenner {
    private static String TAG = "DeviceStatusListenner";

    private static long mOldStatusValue = -1;
    private static int unCount = 0;
    private static long mStartTime;// 起始记录时间

    /**
     * A repeated value is not counted, and the initial -1 makes any other first value count. The
     * first change starts the window. If the window is still open, the fifth change finds unCount
     * at 4, logs the event and resets to 0, so the next change opens a new window. A change after
     * the window has expired resets in the same way but logs nothing.
     */
    public  static synchronized void addStatus(long newStatus) {
        if(mOldStatusValue != newStatus) {
            if (unCount == 0) {
                mStartTime = System.currentTimeMillis();
                LogUtils.d(TAG, "开始记录：" + unCount);
            }
            if (isTimeOut(mStartTime)) {
                unCount = -1;
                LogUtils.d(TAG, "复位：" + unCount);
            } else if (unCount > 3) {
                LogUtils.d(TAG, "频繁开关锁：" + unCount);
                final LogBean log = new LogBean("oftenOffOn","频繁开关锁", Config.curImeiNumber);
                LogUtils.outFileLog(log);
                unCount = -1;
                LogUtils.d(TAG, "复位C：" + unCount);
            }
            unCount++;
            LogUtils.d(TAG, "加：" + unCount);
        }
        mOldStatusValue = newStatus;
    }


    /**
     * Seconds are truncated before the comparison, so the window ends at 3000 ms: 2999 ms gives 2
     * and is not out, while 3000 ms gives 3 and is.
     */
    private static boolean isTimeOut(long preTime) {
        boolean isOut = false;
        long diffTime = System.currentTimeMillis() - preTime;// 时间差
        long diff = diffTime / 1000;
        LogUtils.d(TAG, "diff-ss:" + diff);

        if (diff > 2) {
            isOut = true;
        }
        return isOut;
    }

    private synchronized static void closeBlueTooth() {
        BluetoothManager manager = (BluetoothManager) MyApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = manager.getAdapter();
        mBluetoothAdapter.disable();
    }
}
