// Stand-in for Umeng share's UMImage (the Umeng share and sign-in SDK is not served).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
