/*
 * Plain record of a box position: ids, two time strings, and lon and lat.
 */
package com.caldazo.s1.moudle.bean;

public class DeviceLocation {
    public String id;
    public String created_at;
    public String updated_at;
    public String box_id;
    public double lon;
    public double lat;
}
