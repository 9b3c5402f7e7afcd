package com.caldazo.s1.moudle.bean;

/**
 * One line of the file log, written as JSON by LogUtils.outFileLog.
 */
public class LogBean {
    public String operation;
    public String msg;
    public String imei;

    public LogBean(String operation, String msg, String imei) {
        this.operation = operation;
        this.msg = msg;
        this.imei = imei;
    }
}
