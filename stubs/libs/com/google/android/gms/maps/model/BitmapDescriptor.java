// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model): the icon's resource id.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
