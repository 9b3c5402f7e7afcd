/*
 * Serializable device record; isConnect starts false, while the other fields start null.
 */
package com.caldazo.s1.moudle.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    public String imei;
    public String isHost;
    public Boolean isConnect = false;
    public String bagName;
}
