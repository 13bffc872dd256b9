/*
 * Hosts the Flutter UI and supplies native services to it through the application singleton
 * returned by MainAppliaction.getinstance(). onCreate registers the plugins, hands this activity
 * to the singleton and creates the permission helper. DownInit must store a URL before DownFilePer
 * or DownFile runs. A download then starts through DownLoaderUtil, and downId blocks a second one
 * until the receiver from setBorader sees it finish and passes the file to InstallApk.
 * getOtherlogin sends the UMShare user info to Flutter as JSON, and that listener relies on
 * onActivityResult forwarding results to UMShareAPI.
 */
package com.cynetor.jiazhuangquan;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cynetor.jiazhuangquan.Util.DEBUG;
import com.cynetor.jiazhuangquan.Util.DownLoaderUtil;
import com.cynetor.jiazhuangquan.Util.ImgUtils;
import com.cynetor.jiazhuangquan.Util.MainAppliaction;
import com.cynetor.jiazhuangquan.newsdetail.NewsDetailPlugin;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;

public class MainActivity extends FlutterActivity {
    /**
     * Created in onCreate, so every permission method here needs onCreate to have run first.
     */
    RxPermissions rxPermissions;
    /**
     * Non-null while a download is running. DownFile sets it, and the receiver or a zero result
     * clears it.
     */
    private Long downId = null;
    /**
     * Set only by DownInit. If it is still null, DownFile shows the failure toast instead of
     * downloading.
     */
    private String down_url = null;
    private String down_name = null;
    /**
     * requestEach emits one Permission per entry, so each callback built on this array can run up
     * to three times.
     */
    String[] mPermissionList = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * A single receiver is reused. setBorader only changes which file it will install.
     */
    private MyBoraderAll boraderAll=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);
        MainAppliaction.getinstance().setActivity(this);

        MainAppliaction.getinstance().setRegistry(this);
        MainAppliaction.getinstance().getFlutterData();

        rxPermissions = new RxPermissions(this);
        NewsDetailPlugin.registerWith(this);
    }

    /**
     * Only stores the values; no download starts until DownFilePer or DownFile is called.
     */
    public void DownInit(String url, String name) {
        down_url = url;
        down_name = name;
    }

    public void DownFilePer() {
        // If all three permissions are granted, DownFile runs three times: the first call starts
        // the download and the next two find downId set and show the in-progress toast.
        rxPermissions
                .requestEach(mPermissionList)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //同意权限申请
                            DownFile();

                        } else {

                            MainAppliaction.getinstance().showToast("权限被拒绝");
                        }
                    }
                });
    }

    public void DownFile() {
        try {
            // Prevents overlapping downloads; only one id is tracked at a time.
            if (downId != null) {
                MainAppliaction.getinstance().showToast("正在下载中......");
                return;
            }

            if (down_url == null) {
                MainAppliaction.getinstance().showToast("下载失败!");
                return;
            }
            downId = DownLoaderUtil.download(this, down_url, down_name);
            // A zero id counts as failure. Resetting it to null lets a later call try again rather
            // than being blocked as in progress.
            if (downId == 0) {
                downId = null;
                MainAppliaction.getinstance().showToast("下载失败!");
            } else {
                MainAppliaction.getinstance().showToast("开始下载.....");
            }
        } catch (Exception E) {

        }
    }

    /**
     * Creates the receiver on first use and returns it for the caller to register. A later call
     * sets the file on that same instance, so the most recent file is the one installed.
     */
    public BroadcastReceiver setBorader(File file) {
        if(boraderAll==null)
        {
            boraderAll=new MyBoraderAll();
        }
        boraderAll.setFile(file);
        return boraderAll;
    }



    public void getPermission() {

        rxPermissions
                .requestEach(mPermissionList)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //同意权限申请
                            DEBUG.show("testRxPermission CallBack onPermissionsGranted() : " + permission.name + " request granted , to do something...");
                            // Runs for each granted permission, so the base image creation and the
                            // Flutter message can repeat up to three times for one request.
                            ImgUtils.createBaseImage();
                            MainAppliaction.getinstance().sendFlutter(MainAppliaction.getinstance().PERMISSION_LOC, "");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //被拒绝但没有选择不再询问
                            DEBUG.show("testRxPermission CallBack onPermissionsDenied() : " + permission.name + "request denied");
                            DEBUG.show("拒绝权限，等待下次询问哦");
                            MainAppliaction.getinstance().showToast("权限被拒绝");
                        } else {
                            //被拒绝并选择不再询问
                            DEBUG.show("testRxPermission CallBack onPermissionsDenied() : this " + permission.name + " is denied and never ask again");
                            MainAppliaction.getinstance().showToast("权限被拒绝");

                        }
                    }
                });
    }

    public void getPermissionCamera() {
        rxPermissions
                .requestEach("android.permission.CAMERA")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //同意权限申请
                            DEBUG.show("testRxPermission CallBack onPermissionsGranted() : " + permission.name + " request granted , to do something...");
                            ImgUtils.createBaseImage();
                           // Unlike getPermission, this requests only the camera, so the granted
                           // branch runs at most once per call.
                           MainAppliaction.getinstance().sendFlutter(MainAppliaction.getinstance().PERMISSION_CAMERA, "");
                        } else if (permission.shouldShowRequestPermissionRationale)
                        {
                            //被拒绝但没有选择不再询问
                            DEBUG.show("testRxPermission CallBack onPermissionsDenied() : " + permission.name + "request denied");
                            DEBUG.show("拒绝权限，等待下次询问哦");
                            MainAppliaction.getinstance().showToast("权限被拒绝");
                        } else
                        {
                            //被拒绝并选择不再询问
                            DEBUG.show("testRxPermission CallBack onPermissionsDenied() : this " + permission.name + " is denied and never ask again");
                            MainAppliaction.getinstance().showToast("权限被拒绝");

                        }
                    }
                });
    }

    public void getOtherlogin(String type) {
        // Defaults to QQ; only "1" selects WEIXIN, and any other value, including "2", stays QQ.
        SHARE_MEDIA platform=SHARE_MEDIA.QQ;
        if(type.equals("2"))
            platform=SHARE_MEDIA.QQ;
        else if(type.equals("1"))
            platform=SHARE_MEDIA.WEIXIN;
       UMShareConfig config = new UMShareConfig();
       config.isNeedAuthOnGetUserInfo(true);
        // The config is applied to the shared UMShareAPI instance before the request so that it
        // takes effect for this call.
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("授权开始", "onStart授权开始: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DEBUG.show("==========成功==========" + map.toString());
                Gson gson=new Gson();
                // The whole result map is serialized with Gson, so every key and value the
                // platform returns reaches Flutter unchanged under this key.
                MainAppliaction.getinstance().sendFlutter("9528",gson.toJson(map));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancellations are only logged, so Flutter receives no message in
                // those cases.
                DEBUG.show("==========失败==========");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DEBUG.show("==========取消==========");
            }
        });

    }

    public void cancelOtherLogin()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShare delivers the login result to the listener in getOtherlogin only after receiving
        // this forwarded result.
        super.onActivityResult(requestCode, resultCode, data);
        //第三方授权
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner class, so it can clear the activity's downId and pass the activity to InstallApk.
     */
    class MyBoraderAll extends BroadcastReceiver {
        File mFile = null;
        public void setFile(File file) {
            mFile = file;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //判断广播是下载完成还是点击下载中的通知
            String action = intent.getAction();
            // Only download completion triggers installation. A notification click just clears the
            // guard.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
            {
                downId = null;
                DownLoaderUtil.InstallApk(MainActivity.this, mFile);
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                downId = null;
            }
        }
    }

}
