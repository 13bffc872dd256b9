/*
 * Uploads one local file to OSS asynchronously under a key made unique by time, then hands the
 * object's public URL, or an empty string on failure, to the Flutter side. The OSS callbacks run
 * off the main thread, so both outcomes go through send, which posts to the app's handler before
 * calling sendFlutter.
 */
package com.cynetor.jiazhuangquan.Util;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * Uploads the images the Flutter side picks to Aliyun OSS and hands their public URL back as
 * UPDATE_IMAGE ("" when the upload fails).
 */
public class AliHelp {
    /**
     * Public and mutable so tests can point uploads at another endpoint and bucket before
     * startUpdateImage runs.
     */
    public static String endpoint = "YOUR_OSS_ENDPOINT";
    public static String bucket = "YOUR_OSS_BUCKET";
    public static String accessKeyId = "YOUR_OSS_ACCESS_KEY_ID";
    public static String accessKeySecret = "YOUR_OSS_ACCESS_KEY_SECRET";

    public static void startUpdateImage(String path) {
        final MainAppliaction app = MainAppliaction.getinstance();
        final OSSClient oss = new OSSClient(app, endpoint, new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret));
        // Example: path /sdcard/a/b.jpg uploaded at time 42 ms gives key 42_b.jpg; the prefix
        // keeps uploads of same-named files apart unless they start in the same millisecond.
        final String key = System.currentTimeMillis() + "_" + new File(path).getName();
        oss.asyncPutObject(new PutObjectRequest(bucket, key, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from bucket and key alone, so it is only reachable if the
                // object can be read publicly.
                send(oss.presignPublicObjectURL(bucket, key));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                DEBUG.show("上传失败[" + clientException + ", " + serviceException + "]");
                send("");
            }

            private void send(final String url) {
                app.mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        app.sendFlutter(app.UPDATE_IMAGE, url);
                    }
                });
            }
        });
    }
}
