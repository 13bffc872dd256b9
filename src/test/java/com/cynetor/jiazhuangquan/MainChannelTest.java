/*
 * Drives the main method channel as Dart would, through AppTest's call, and checks what each
 * method does on the Android side: replies, messages back to Dart, toasts, started intents, files,
 * broadcasts and killing the process. Permission prompts are answered through the RxPermissions
 * fragment, and downloads go to a one-shot loopback server whose declared length picks the
 * download path.
 */
package com.cynetor.jiazhuangquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;

import com.cynetor.jiazhuangquan.Util.CallbackEny;
import com.cynetor.jiazhuangquan.Util.DataUtil;
import com.cynetor.jiazhuangquan.Util.MainAppliaction;
import com.cynetor.jiazhuangquan.Util.MainHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

public class MainChannelTest extends AppTest {

    @Test
    public void startInstallsTheChannelAndTestAnswers() throws Exception {
        assertSame(app, MainAppliaction.getinstance());
        assertSame(activity, app.getActivity());
        call("test");
        // Action 555 marks the test answer; the rest of the message varies, so only its start is
        // compared.
        assertTrue(lastToDart().startsWith("flutterandNav Data {\"action\":\"555\",\"message\":\"我这是android传入的:"));
        call("Toast", "msg", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        call("getCode");
        call("getCodeName");
        // Only getCode and getCodeName put a result in replies; test and Toast reply nothing,
        // which the two-entry list proves.
        assertEquals("[success 1, success 1.0.0]", replies.toString());
    }

    @Test
    public void encryptAndDecrypt() throws Exception {
        call("encypt", "msg", "hello");
        // 128 bytes is one block of a 1024-bit RSA key, so the reply decodes to exactly one cipher
        // block.
        assertEquals(128, Base64.decode(replies.get(0).substring("success ".length()), Base64.DEFAULT).length);
        // The first commit's private key is empty: decypt answers with an error.
        call("decypt", "msg", "abc");
        assertTrue(replies.get(1), replies.get(1).startsWith("error decypt "));

        // A fresh pair tests DataUtil apart from the app's keys, and the non-ASCII text checks
        // UTF-8 both ways.
        final KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // An array, so the anonymous callback can store the result; encrypt calls the callback
        // before returning.
        final String[] decrypted = new String[1];
        DataUtil.encrypt("家装", pair.getPublic(), new CallbackEny() {
            @Override
            public void callBackEnys(String s) {
                try {
                    decrypted[0] = DataUtil.decrypt(s, pair.getPrivate());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertEquals("家装", decrypted[0]);
    }

    @Test
    public void externalOpensTheBrowser() throws Exception {
        call("external", "msg", "https://example.com/a");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
    }

    @Test
    public void downloaderDownloadsLargeFilesAndInstallsThem() throws Exception {
        // With the permissions granted, downloader goes on to DownloadManager instead of asking.
        shadowOf(app).grantPermissions(activity.mPermissionList);
        // One byte over 5 MiB (5 * 1024 * 1024 + 1 = 5242881) takes the download path; the next
        // test's 5242880 opens the browser instead.
        String url = serveLength(5 * 1024 * 1024 + 1);
        call("downloader", "url", url, "name", "app.apk");
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        // Request 1, because AppTest's dummy enqueue took id 0.
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(1)).getUri().toString());
        assertTrue(ShadowToast.showedToast("开始下载....."));
        // Nothing is installed yet; the installer waits for the completion broadcast.
        assertNull(nextStarted());

        // This broadcast reaches the receiver that download registered for Download/app.apk.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file sits under external storage, so FileProvider maps it to the external root.
        assertEquals("content://com.cynetor.jiazhuangquan.fileProvider/external/Download/app.apk", install.getDataString());
        assertNull(nextStarted());
    }

    @Test
    public void downloaderOpensSmallFilesInTheBrowser() throws Exception {
        String url = serveLength(5 * 1024 * 1024);
        call("downloader", "url", url, "name", "small.apk");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void permissionsWhenGrantedMakeTheFolderAndTellDart() throws Exception {
        shadowOf(app).grantPermissions(activity.mPermissionList);
        call("permission_loc");
        // The folder is named gib, as ImgUtils.createBaseImage makes it; action 557 then tells
        // Dart the permissions are in place.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "gib").isDirectory());
        assertEquals("flutterandNav Data {\"action\":\"557\",\"message\":\"\"}", lastToDart());
    }

    @Test
    public void cameraPermissionIsAskedOfAndroid() throws Exception {
        call("permission_camera");
        // A denial only shows a toast and sends nothing to Dart; a grant sends action 560.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dart.toDart.size());

        call("permission_camera");
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals("flutterandNav Data {\"action\":\"560\",\"message\":\"\"}", lastToDart());
    }

    @Test
    public void navBarHeightIsSentToDart() throws Exception {
        call("navBarHeight");
        assertTrue(lastToDart().startsWith("flutterandNav Data {\"action\":\"558\",\"message\":\""));
    }

    @Test
    public void savePhotoCopiesIntoTheGallery() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        call("savePhoto", "path", photo.getPath());
        // The copy keeps the source file name inside the gib folder.
        File saved = new File(Environment.getExternalStorageDirectory(), "gib/photo.jpg");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        // The media scan is the first broadcast, with the copied file as its data.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
    }

    @Test
    public void finishAppKillsTheProcess() throws Exception {
        call("finish_app");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void sendPathSharesTheFileAndSendPathUrlTheText() throws Exception {
        File image = new File(app.getCacheDir(), "code.png");
        image.createNewFile();
        app.sendPath(image.getPath());
        // sendPath starts a chooser; the share intent is inside it as EXTRA_INTENT, and the file
        // travels as a cache-root FileProvider URI.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.cynetor.jiazhuangquan.fileProvider/cache/code.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        app.sendPathUrl("https://example.com/s");
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/s", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mainHandlerHandsMessagesToItsListener() throws Exception {
        // An array, so the anonymous listener can record the message code.
        final int[] got = new int[1];
        MainHandler.getInstance().setHandleMsgListener(new MainHandler.HandleMsgListener() {
            @Override
            public void handleMsg(Message msg) {
                got[0] = msg.what;
            }
        });
        MainHandler.getInstance().sendEmptyMessage(7);
        settle();
        assertEquals(7, got[0]);
    }

    private void answerPermission(int result) throws Exception {
        // RxPermissions asks through a headless fragment; calling its result method directly plays
        // the user's answer.
        RxPermissions.RequestFragment asked = (RxPermissions.RequestFragment) activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        asked.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{result});
        settle();
    }

    /** A server on loopback whose answer declares a body of the given length. */
    private static String serveLength(final long length) throws Exception {
        // Port 0 lets the system choose a free port; the backlog of 1 suits the single connection
        // expected.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                try (Socket socket = server.accept(); OutputStream out = socket.getOutputStream()) {
                    // Only the status line and Content-Length go out, with no body; the size the
                    // app checks is the declared one.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + length + "\r\n\r\n").getBytes());
                    // Closed after the first answer, so the server handles a single request.
                    server.close();
                } catch (Exception ignored) {
                }
            }
        }.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/app.apk";
    }
}
