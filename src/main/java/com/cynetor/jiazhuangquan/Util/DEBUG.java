package com.cynetor.jiazhuangquan.Util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class DEBUG {
    public static void show(String msg) {
        Log.d("DEBUG", msg);
    }
}
