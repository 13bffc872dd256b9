package com.cynetor.jiazhuangquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.cynetor.jiazhuangquan.Util.AliHelp;
import com.cynetor.jiazhuangquan.Util.MainAppliaction;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import ossserver.OssServer;

/**
 * The app as Android starts it, with the Dart side played through the Flutter stand-in's messenger.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainAppliaction app;
    protected MainActivity activity;
    protected BinaryMessenger dart;
    /** Each answer to a call's result, as "success VALUE", "error CODE MESSAGE" or "notImplemented". */
    protected final List<String> replies = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        // FileProvider keeps its roots statically, and each test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // As on Android, the public folders (Download, ...) are inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Robolectric numbers downloads from 0, Android from 1; the app takes 0 for a download that failed.
        RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class)
                .enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/")));
        app = (MainAppliaction) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        dart = activity.registrarFor(app.channelName).messenger();
    }

    /** Starts the stand-in OSS server on a free loopback port and points the upload settings at it. */
    protected static OssServer startOss() throws IOException {
        OssServer oss = new OssServer();
        AliHelp.endpoint = oss.endpoint();
        AliHelp.bucket = "jiazhuangquan";
        return oss;
    }

    /** Sends a call from Dart with string arguments given as key, value, ... and lets it run. */
    protected void call(String method, String... keysAndValues) throws InterruptedException {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        dart.callFromDart(app.channelName, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add("error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        settle();
    }

    /** Runs the main looper until the app's executor is idle and the looper has nothing left. */
    protected void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) app.executor;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastToDart() {
        return dart.toDart.isEmpty() ? null : dart.toDart.get(dart.toDart.size() - 1);
    }

    /** The first view of the given type in the tree under root. */
    protected static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
