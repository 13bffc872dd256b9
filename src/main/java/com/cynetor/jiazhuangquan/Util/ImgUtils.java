package com.cynetor.jiazhuangquan.Util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImgUtils {
    /**
     * The app's picture folder on external storage, named by MainAppliaction's fileName; made when
     * missing.
     */
    public static File createBaseImage() {
        File dir = new File(Environment.getExternalStorageDirectory(), MainAppliaction.getinstance().fileName);
        dir.mkdirs();
        return dir;
    }

    /**
     * Copies the image at path into the picture folder and has the media scanner add it to the
     * gallery.
     */
    public static void MovePathToPhoto(String path) throws IOException {
        File source = new File(path);
        File target = new File(createBaseImage(), source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        MainAppliaction.getinstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
    }
}
