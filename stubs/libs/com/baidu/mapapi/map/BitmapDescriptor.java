// Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map): the icon's resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
