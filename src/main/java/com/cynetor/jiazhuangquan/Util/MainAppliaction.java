/*
 * Serves as the Android application object and as the native end of a Flutter method channel.
 * onCreate records the instance, reads the screen metrics and sets up the map SDK, the UMConfigure
 * and PlatformConfig share setup, and the X5 web core. MainActivity must hand over its plugin
 * registry through setRegistry and itself through setActivity: without a registry, sendFlutter and
 * getFlutterData return early, and many call handlers dereference getActivity(). getFlutterData
 * installs one handler that routes Dart calls by method name to encryption, downloads, sharing,
 * permissions and activity launches. sendFlutter pushes JSON strings back over the same lazily
 * built channel, and background work runs on a three-thread executor before returning through the
 * shared MainHandler.
 */
package com.cynetor.jiazhuangquan.Util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.cynetor.jiazhuangquan.MainActivity;
import com.cynetor.jiazhuangquan.Message.MessageManager;
import com.cynetor.jiazhuangquan.mapview.BaiduMapActivity;
import com.cynetor.jiazhuangquan.newsdetail.NewsDetailActivity;
import com.cynetor.jiazhuangquan.view.MWebViews;
import com.cynetor.jiazhuangquan.view.WebViews;

import io.flutter.app.FlutterApplication;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainAppliaction extends FlutterApplication {

    private static MainAppliaction _instance;

    /**
     * Returns the application object that Android created; onCreate assigns it.
     */
    public static MainAppliaction getinstance() {
        if (_instance == null) {
            _instance = new MainAppliaction();
        }
        return _instance;
    }


    /**
     * Screen size in pixels and the density factor, filled in once by onCreate from the default
     * display; nothing here updates them afterwards.
     */
    public int width;
    public int height;
    public float mDensity;

    public String fileName = "gib";

    /**
     * Shared by getUrlDataLength; with a fixed pool, a fourth size check waits in the queue until
     * one of the three threads is free.
     */
    public Executor executor = Executors.newFixedThreadPool(3);//仅创建3条线程（执行任务的能力）

    /**
     * The Handler's no-argument constructor binds it to the looper of the thread that first calls
     * MainHandler.getInstance(), which here is the thread building this object; the downloader
     * branch posts its decision here because its callback arrives on an executor thread.
     */
    public Handler mhandler = MainHandler.getInstance();


    /**
     * Used both as the registrar key and as the MethodChannel name by sendFlutter and
     * getFlutterData, so the Dart side must listen on the same string.
     */
    public String channelName = "flutterandNav";
    /**
     * These strings travel as the "action" field of packData's JSON and are the only way a
     * receiver can tell the messages apart, so a changed value breaks matching on the other side.
     */
    public String TEST_MESSAGE = "555";
    public String UPDATE_IMAGE = "556";
    public String PERMISSION_LOC = "557";
    public String PERMISSION_CAMERA = "560";
    public String NAVHEIGHT = "558";
    public String WEBVIEW = "559";

    /**
     * All three fields are null until set; channel is built by whichever of sendFlutter or
     * getFlutterData runs first, and later calls reuse it.
     */
    private PluginRegistry registry = null;
    private MainActivity activity = null;
    private MethodChannel channel = null;


    /**
     * Parsed lazily on the first getFlutterData call and kept for later calls; the encypt and
     * decypt branches read them.
     */
    private PublicKey publicKey = null;
    private PrivateKey privateKey = null;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getinstance returns this Android-built object to code reached
        // from init() and the SDK setup below.
        _instance = this;
        init();
        DisplayMetrics dm = new DisplayMetrics();
        //获取默认情况下的窗口管理器
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //向DisplayMeetrics对象设置相关属性
        wm.getDefaultDisplay().getMetrics(dm);   //把默认的值赋给DisplayMetrics 对象
        width = dm.widthPixels;
        height = dm.heightPixels;
        mDensity = dm.density;
        // Map SDK setup has to happen before the map branch launches BaiduMapActivity; coordinates
        // are set to the BD09LL type.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // The share configuration set here must be in place before the send branch opens a
        // ShareAction with the QQ and WeChat targets.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Allows the X5 core to be fetched over mobile data as well as Wi-Fi before
        // initX5Environment starts loading it.
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }

    public PluginRegistry getRegistry() {
        return registry;
    }

    /**
     * Call this before sendFlutter or getFlutterData; once channel exists, it is never reset, so a
     * registry set later is not used for it.
     */
    public void setRegistry(PluginRegistry registry) {
        this.registry = registry;

    }

    public MainActivity getActivity() {
        return activity;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }


    //设置广播接收器
    public BroadcastReceiver setBorader(File file) {
        // Delegates to the current activity, so it throws NullPointerException if setActivity has
        // not been called yet.
        return getActivity().setBorader(file);
    }


    /**
     * Fire-and-forget: the message is dropped without notice when no registry is set, and the
     * empty Result ignores any reply. Example: sendFlutter("558", "0.0") invokes method "Data"
     * with a JSON string whose action is 558 and whose message is 0.0.
     */
    public void sendFlutter(String action, String message) {
        if (getRegistry() == null) {
            return;
        }
        if (channel == null) {
            channel = new MethodChannel(getRegistry().registrarFor(this.channelName).messenger(), this.channelName);
        }
        String data = packData(action, message);
        channel.invokeMethod("Data", data, new MethodChannel.Result() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void error(String s, String s1, Object o) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }


    //获取手机的高度
    public int getHeight() {
        return height;
    }

    //获取手机的宽度
    public int getWidth() {
        return width;
    }

    /**
     * Installs nothing unless setRegistry ran first; calling it again replaces the handler on the
     * same channel, and the keys are parsed only on the first call that gets past the registry
     * check.
     */
    public void getFlutterData() {
        if (getRegistry() == null) {
            return;
        }
        if (channel == null) {
            channel = new MethodChannel(getRegistry().registrarFor(this.channelName).messenger(), this.channelName);
        }

        if (publicKey == null) {
            publicKey = DataUtil.keyStrToPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm1YchJdHVy9iXsDfQfMEB2mdO5wuaEiqUEerHO7HbKKkvhuIfc7haQV5bKTiKZ76FnkkXJMF+onMrQrrqk4TiWlYZoilesPM88jr01Z9MmhzKV7vWboVhYcd8cw2Mua0HwAMyl9TDt5OLWmT00C4/Lu72lRL21avxRTvmDQoAqQIDAQAB");
        }

        if (privateKey == null) {
            privateKey = DataUtil.keyStrToPrivate("");
        }

        // An exception not caught inside a branch, and one in encypt or decypt, is answered as an
        // error. Methods not listed here, and the other branches that catch an error, never call
        // result, so the Dart side gets no reply.
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
                DEBUG.show("获得了: " + call.method);
                try {
                    // The reply does not come back through result; it arrives as a separate
                    // sendFlutter message with action TEST_MESSAGE and the current time in
                    // milliseconds.
                    if (call.method.equals("test")) {
                        sendFlutter(TEST_MESSAGE, "我这是android传入的:" + System.currentTimeMillis());
                    } else if (call.method.equals("Toast")) {
                        // Only the toast is shown, and showToast skips it when no activity is set;
                        // result is not answered.
                        String msg = call.argument("msg");
                        showToast(msg);
                    } else if (call.method.equals("encypt")) {
                        try {
                            String msg = call.argument("msg");
                            // The reply waits for DataUtil.encrypt to invoke CallbackEny, and
                            // result.success is called from that callback.
                            DataUtil.encrypt(msg, publicKey, new CallbackEny() {
                                @Override
                                public void callBackEnys(String s) {
                                    DEBUG.show("result: [" + result.toString() + "]");
                                    result.success(s);
                                }
                            });

                        } catch (Exception e) {
                            DEBUG.show("加密失败[" + e.toString() + "]");
                            result.error(call.method, e.toString(), null);
                        }
                    } else if (call.method.equals("decypt")) {
                        try {
                            // Decrypts synchronously with the cached private key and replies with
                            // whatever DataUtil.decrypt returns.
                            result.success(DataUtil.decrypt(call.argument("msg"), privateKey));
                        } catch (Exception e) {
                            DEBUG.show("解密失败[" + e.toString() + "]");
                            result.error(call.method, e.toString(), null);
                        }
                    } else if (call.method.equals("saveImg")) {
                        // saveImg 不做处理
                    } else if (call.method.equals("external")) {
                        try {

                            // The msg argument is parsed as a URI and offered to any app handling
                            // ACTION_VIEW; a failure, such as no matching app, is only logged.
                            final String finalUrl = call.argument("msg");


                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(finalUrl));
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            DEBUG.show("跳转到网页出现错误:[" + e.toString() + "]");
                        }
                    } else if (call.method.equals("downloader")) {
                        final String finalUrl = call.argument("url");
                        final String name = call.argument("name");
                        // Measures the remote size first. Above 5 MB (5 * 1024 * 1024 = 5242880
                        // bytes) the activity downloads the file itself; anything smaller, or -1
                        // when the server sends no length, is opened in a browser. The callback
                        // runs on an executor thread and hands the work to the main thread.
                        getUrlDataLength(finalUrl, new onClickBack() {
                            @Override
                            public void onClickback(final Object value) {
                                mhandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // value is the Integer boxed from getContentLength.
                                        // Example: a 6291456-byte file exceeds 5242880, so
                                        // DownInit receives the url and name before DownFilePer is
                                        // called. When the size request throws, getUrlDataLength
                                        // only logs, so neither path runs.
                                        if ((Integer) value > 5 * 1024 * 1024) {
                                            getActivity().DownInit(finalUrl, name);
                                            getActivity().DownFilePer();
                                        } else {//则使用浏览器直接下载
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(finalUrl));
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });


                    } else if (call.method.equals("getCode")) {
                        // Appending "" turns the version code into a String, so Dart always
                        // receives text; getCodeName below does the same.
                        result.success(DownLoaderUtil.getVersionCode(getActivity()) + "");
                    } else if (call.method.equals("getCodeName")) {
                        result.success(DownLoaderUtil.getVersionCodeName(getActivity()) + "");
                    } else if (call.method.equals("upImages")) {
                        try {
                            String msg = call.argument("path");
                            DEBUG.show("获得了上传图片地址" + msg);
                            // The upload is handed to AliHelp with the path argument; nothing is
                            // returned through result, and synchronous errors are only logged.
                            AliHelp.startUpdateImage(msg);
                        } catch (Exception e) {
                            DEBUG.show("上传失败" + e.toString());
                        }
                    } else if (call.method.equals("permission_loc")) {
                        try {
                            // Asks the activity to request location permission; the outcome is not
                            // reported back through result.
                            getActivity().getPermission();
                        } catch (Exception e) {
                            DEBUG.show("权限获取失败:" + e.toString());
                        }
                    } else if (call.method.equals("permission_camera")) {
                        try {
                            getActivity().getPermissionCamera();
                        } catch (Exception e) {
                            DEBUG.show("权限获取失败:" + e.toString());
                        }
                    } else if (call.method.equals("send")) {
                        try {
                            final String url = call.argument("path");
                            final String share_title = call.argument("title");
                            final String share_content = call.argument("content");
                            final String sharepic = call.argument("img");

                            UMWeb web = new UMWeb(url);
                            web.setTitle(share_title);
                            // sharepic must be non-null: a missing img argument makes equals
                            // throw, which the catch only logs, so no share sheet opens. An empty
                            // string just skips the thumbnail.
                            if (!sharepic.equals("")) {
                                web.setThumb(new UMImage(getActivity(), sharepic));//传入的是网络图片连接
                            }
                            web.setDescription(HtmlUtil.htmlDecode(share_content));
                            // The outcome of the share is reported through shareListener, which
                            // sends action 9527 to Dart.
                            new ShareAction(MainAppliaction.getinstance().getActivity())
                                    .withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                                    .setCallback(shareListener)
                                    .open();
                        } catch (Exception e) {
                            DEBUG.show("分享失败" + e.toString());
                        }
                    } else if (call.method.equals("navBarHeight")) {
                        try {
                            // The return value is unused here because getNavigationBarHeight
                            // itself sends the height to Dart with action NAVHEIGHT.
                            getNavigationBarHeight();
                        } catch (Exception e) {
                            DEBUG.show("获得失败" + e.toString());
                        }
                    } else if (call.method.equals("savePhoto")) {
                        try {
                            String path = call.argument("path");
                            ImgUtils.MovePathToPhoto(path);
                        } catch (Exception e) {
                            DEBUG.show("获得失败" + e.toString());
                        }
                    } else if (call.method.equals("finish_app")) {
                        // Ends the process at once, and no reply is sent to Dart.
                        finishApp();
                    } else if (call.method.equals("androidwebview")) {
                        try {
                            String path = call.argument("path");
                            gotoWebview(path);
                        } catch (Exception e) {
                            DEBUG.show("intoerror : " + e.toString());
                        }
                    } else if (call.method.equals("WebViews")) {
                        try {
                            String path = call.argument("url");
                            String title = call.argument("title");
                            String jsData = call.argument("jsData");
                            // Argument keys differ from the androidwebview branch: this one reads
                            // url, title and jsData, that one only path.
                            gotoWebViewTitle(title, path, jsData);
                        } catch (Exception e) {
                            DEBUG.show("webviews : " + e.toString());
                        }
                    } else if (call.method.equals("map")) {
                        try {
                            String lat = call.argument("lat");
                            String lng = call.argument("lng");
                            // lat and lng are passed on as the strings received from Dart, not
                            // parsed into numbers.
                            Intent intent = new Intent(getActivity(), BaiduMapActivity.class);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lng", lng);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            DEBUG.show("map : " + e.toString());
                        }
                    } else if (call.method.equals("newsDetail")) {
                        try {
                            String data = call.argument("data");
                            String agreement = call.argument("agreement");
                            String listStr = call.argument("listStr");
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("data", data);
                            intent.putExtra("agreement", agreement);
                            intent.putExtra("listStr", listStr);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            DEBUG.show("newsDetail : " + e.toString());
                        }

                    } else if (call.method.equals("news_click")) {
                        MessageManager.getinstance().notionAllMessage("5151", "");
                    } else if (call.method.equals("OtherLogin")) {
                        String types = call.argument("type");
                        getActivity().getOtherlogin(types);
                    } else if (call.method.equals("OtherLoginCancel")) {
                        getActivity().cancelOtherLogin();
                    }

                } catch (Exception e) {
                    result.error(call.method, e.toString(), null);
                }
            }
        });


    }

    /**
     * 分享回调接口
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Action 9527 carries "1" on success and an empty message on error or cancel, so a
            // receiver only needs to test for "1".
            sendFlutter("9527", "1");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            sendFlutter("9527", "");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            sendFlutter("9527", "");

        }
    };

    /**
     * Builds a JSON object with action and message. A null msg makes JSONObject.put drop the
     * message key, and any JSONException is swallowed, so whatever was built is still returned.
     */
    private String packData(String action, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("message", msg);
        } catch (Exception e) {

        }
        return jsonObject.toString();
    }

    private void init() {
    }


    /**
     * Does nothing until setActivity has been called; the toast is shown centred for LENGTH_SHORT.
     */
    public void showToast(final String s) {
        Activity activity = getActivity();
        if (activity != null) {
            Toast toast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
            //参数 一 ：显示的位置讲解，目前是在中央显示
            //参数 二 ：X轴的偏移，正的像右偏移，负的像左偏移
            //参数 三 ：Y轴的偏移，正的像下偏移，负的像上偏移
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * Runs on the shared executor and calls onClickBacks from that worker thread, so callers must
     * move UI work elsewhere, as the downloader branch does with mhandler. Only the response
     * headers are used before disconnecting. If an exception is thrown, the callback is never
     * called.
     */
    public void getUrlDataLength(final String path, final onClickBack onClickBacks) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //1.通过url打开连接
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //2.设置参数
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Connetion", "Keep-Alive");
                    // Returns -1 when the server sends no Content-Length, and that value is passed
                    // on unchanged.
                    int fileLength = connection.getContentLength();//获取文件总大小
                    connection.disconnect();
                    onClickBacks.onClickback(fileLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    DEBUG.show("......" + e.toString());

                }
            }
        });

    }

    /**
     * Reads the system navigation_bar_height dimension in pixels, or reports 0.0 when the resource
     * id is 0. Besides returning the value, it sends it to Dart as a string, e.g. "126.0" for 48dp
     * at density 2.625.
     */
    public float getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        float height = 0;
        if (resourceId > 0) {
            height = resources.getDimension(resourceId);

        }
        getinstance().sendFlutter(NAVHEIGHT, "" + height);
        return height;
    }


    public void sendPath(String path) {
        // The provider authority is the package name plus ".fileProvider"; it must match the
        // manifest declaration, or getUriForFile throws IllegalArgumentException.
        Uri image_uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileProvider", new File(path));
        //分享
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image_uri);
        getActivity().startActivity(Intent.createChooser(intent, "分享二维码"));

    }

    public void sendPathUrl(String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares the path string as plain text through a chooser; no file access or content URI is
        // involved.
        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
        shareIntent.setType("text/plain");
        getActivity().startActivity(Intent.createChooser(shareIntent, "分享二维码"));
    }

    /**
     * 结束应用程序
     */
    private void finishApp() {
        // Killing its own pid ends the process immediately, so the open activities do not go
        // through their normal finish callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void gotoWebview(String path) {
        Intent intent = new Intent(getActivity(), MWebViews.class);
        // MWebViews receives the address under the extra key "path", while WebViews in
        // gotoWebViewTitle uses "url", so each key must match what its activity reads.
        intent.putExtra("path", path);
        getActivity().startActivity(intent);
    }

    private void gotoWebViewTitle(String title, String url, String jsData) {
        Intent intent = new Intent(getActivity(), WebViews.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("jsData", jsData);
        getActivity().startActivity(intent);
    }

}
