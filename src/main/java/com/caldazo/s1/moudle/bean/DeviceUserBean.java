package com.caldazo.s1.moudle.bean;

import java.util.List;

/**
 * The users of one box (by IMEI), its host and when the list was saved (ms, as text).
 */
public class DeviceUserBean {
    private String imei;
    private String hostPhone;
    private String time;
    private List<String> userList;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getHostPhone() {
        return hostPhone;
    }

    public void setHostPhone(String hostPhone) {
        this.hostPhone = hostPhone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
