package com.caldazo.s1.moudle.callback;

import com.caldazo.s1.moudle.bean.StateBean;

/**
 * What NewBlueCommandPresent reports from the box. The RSSI distance is optional to listen to.
 */
public abstract class CommandCallBack {

    public abstract void onStateResult(StateBean stateBean);

    public abstract void onNewActionResult(String type, Boolean isFinish, String data);

    public abstract void isOldDeviceBox();

    public void onRssiResult(double distance) {
    }
}
