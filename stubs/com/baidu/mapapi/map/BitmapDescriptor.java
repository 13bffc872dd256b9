// Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK is not served): the marker's image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
