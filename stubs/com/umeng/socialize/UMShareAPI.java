// Stand-in for Umeng share's UMShareAPI (the Umeng share and sign-in SDK is not served): sign-in
// starts the platform's app for a result; the answer, handed back through onActivityResult, gives
// the user's fields (RESULT_OK) or a cancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared instance per application context. getPlatformInfo and sharing store the
 * platform and the waiting listener, and onActivityResult passes the result to the listener whose
 * request code matches. That listener is cleared before it is called, so a repeated result is
 * ignored. If no app answers the sign-in intent, the listener gets onStart and then onError at
 * once.
 */
public class UMShareAPI {
    public static final String ACTION_AUTH = "com.umeng.socialize.action.AUTH";
    public static final int AUTH_REQUEST = 5650;
    public static final int SHARE_REQUEST = 5651;
    private static final int ACTION_INFO = 2;
    private static UMShareAPI api;

    private final Context context;
    private UMShareConfig config = new UMShareConfig();
    private SHARE_MEDIA platform;
    private UMAuthListener authListener;
    private UMShareListener shareListener;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        Context app = context.getApplicationContext();
        if (api == null || api.context != app) {
            api = new UMShareAPI(app);
        }
        return api;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Intent intent = new Intent(ACTION_AUTH).setPackage(platform.appPackage)
                .putExtra("platform", platform.name())
                .putExtra("appId", PlatformConfig.KEYS.get(platform)[0])
                .putExtra("auth", config.needAuthOnGetUserInfo);
        try {
            activity.startActivityForResult(intent, AUTH_REQUEST);
            this.platform = platform;
            authListener = listener;
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, ACTION_INFO, e);
        }
    }

    void sharing(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        shareListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ok = resultCode == Activity.RESULT_OK;
        if (requestCode == AUTH_REQUEST && authListener != null) {
            UMAuthListener listener = authListener;
            authListener = null;
            Bundle extras = data == null ? null : data.getExtras();
            if (ok && extras != null) {
                Map<String, String> info = new HashMap<>();
                for (String key : extras.keySet()) {
                    info.put(key, String.valueOf(extras.get(key)));
                }
                listener.onComplete(platform, ACTION_INFO, info);
            } else {
                listener.onCancel(platform, ACTION_INFO);
            }
        } else if (requestCode == SHARE_REQUEST && shareListener != null) {
            UMShareListener listener = shareListener;
            shareListener = null;
            if (ok) {
                listener.onResult(platform);
            } else {
                listener.onCancel(platform);
            }
        }
    }
}
