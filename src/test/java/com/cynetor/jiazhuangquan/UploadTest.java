/*
 * Checks the upImages call against an OssServer: a three-byte file is uploaded, the URL Dart
 * receives serves the same bytes, and a missing file yields action 556 with an empty message.
 */
package com.cynetor.jiazhuangquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import ossserver.OssServer;

public class UploadTest extends AppTest {

    @Test
    public void upImagesUploadsTheFileAndSendsItsUrl() throws Exception {
        OssServer oss = startOss();
        File image = new File(app.getCacheDir(), "up.jpg");
        Files.write(image.toPath(), new byte[]{4, 5, 6});

        call("upImages", "path", image.getPath());
        String url = new JSONObject(awaitToDart(1)).getString("message");
        // Only one upload has happened, so the first stored object is that upload.
        assertArrayEquals(new byte[]{4, 5, 6}, oss.objects.values().iterator().next());
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            assertArrayEquals(new byte[]{4, 5, 6}, body.toByteArray());
        }

        call("upImages", "path", new File(app.getCacheDir(), "none.jpg").getPath());
        // The count is 2 because the first upload's message stays in toDart.
        assertEquals("{\"action\":\"556\",\"message\":\"\"}", awaitToDart(2));
        oss.stop();
    }

    /** The JSON of the count-th message to Dart, once it has come (10 s at most). */
    private String awaitToDart(int count) throws InterruptedException {
        for (int i = 0; i < 200 && dart.toDart.size() < count; i++) {
            Thread.sleep(50);
            settle();
        }
        // If no message arrived in time, get(count - 1) throws; otherwise the "flutterandNav Data
        // " prefix is cut off, leaving the JSON.
        return dart.toDart.get(count - 1).substring("flutterandNav Data ".length());
    }
}
