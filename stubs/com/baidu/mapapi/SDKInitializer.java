// Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served; it is a map renderer).
// The stand-in draws nothing, so neither the set-up nor the coordinate type changes anything.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
