/*
 * Snapshot of device status: two lock flags, two password-lock flags, a battery reading, an auth
 * flag and a box-to-Android link flag. The flags are boxed Booleans, so each stays null until set.
 * toString prints every field, nulls included.
 */
package com.caldazo.s1.moudle.bean;



public class StateBean {

    public Boolean bigLockOpen;
    public Boolean smallLockOpen;
    public Boolean deviceSmallPasswordLockIsOpen;
    public Boolean deviceBigPasswordLockIsOpen;
    public long battery;

    public Boolean isAUTH;

    public Boolean isBoxAndroidConnect;


    @Override
    public String toString() {
        return "StateBean{" +
                "bigLockOpen=" + bigLockOpen +
                ", smallLockOpen=" + smallLockOpen +
                ", deviceSmallPasswordLockIsOpen=" + deviceSmallPasswordLockIsOpen +
                ", deviceBigPasswordLockIsOpen=" + deviceBigPasswordLockIsOpen +
                ", battery=" + battery +
                ", isAUTH=" + isAUTH +
                ", isBoxAndroidConnect=" + isBoxAndroidConnect +
                '}';
    }
}
