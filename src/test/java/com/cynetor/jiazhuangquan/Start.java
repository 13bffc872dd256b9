/*
 * Starts the app with an OssServer running and the activity's mPermissionList granted, then plays
 * each line of the calls property (default "test") in order. After each call it waits until Dart
 * traffic goes quiet. It then prints the call's replies, the Dart messages not yet printed, the
 * newest toast and each activity started meanwhile, building the activities of the app's own
 * package to list their visible texts and pages.
 */
package com.cynetor.jiazhuangquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ossserver.OssServer;

/**
 * Starts the app and plays the Dart side: each call of -Dcalls ("method key=value ...; ...") goes
 * to the flutterandNav handler, and what comes back is printed. Run by the README's start command.
 */
public class Start extends AppTest {

    @Test
    public void run() throws Exception {
        OssServer oss = startOss();
        shadowOf(app).grantPermissions(activity.mPermissionList);
        System.out.println("started " + activity.getClass().getName());
        int sent = 0;
        int toasts = 0;
        for (String line : System.getProperty("calls", "test").split(";")) {
            String[] words = line.trim().split("\\s+");
            // Example: "send path=a title" has three words and gives ["path", "a", "title", ""]; a
            // word without "=" gets an empty value, and split's limit of 2 keeps any later "="
            // inside the value.
            String[] arguments = new String[2 * (words.length - 1)];
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                arguments[2 * i - 2] = pair[0];
                arguments[2 * i - 1] = pair.length > 1 ? pair[1] : "";
            }
            System.out.println("> " + line.trim());
            replies.clear();
            call(words[0], arguments);
            // Background work (uploads) is over once nothing new has reached Dart for 1.5 s.
            for (int quiet = 0, count = -1; quiet < 3; quiet = count == dart.toDart.size() ? quiet + 1 : 0) {
                // count is read before the sleep and settle, so each update compares sizes across
                // one 500 ms wait, and any new message resets quiet to 0.
                count = dart.toDart.size();
                Thread.sleep(500);
                settle();
            }
            for (String reply : replies) {
                System.out.println("  result: " + reply);
            }
            // sent carries over from line to line, so each message is printed once, under the call
            // during which it appeared.
            for (; sent < dart.toDart.size(); sent++) {
                System.out.println("  to Dart: " + dart.toDart.get(sent));
            }
            // Only the latest toast's text is printed, even if one call showed several.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Intent intent; (intent = nextStarted()) != null; ) {
                System.out.println("  started: " + intent.toUri(0));
                // Intents for other packages, or with no component (such as a chooser), are only
                // printed.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity shownScreen = Robolectric.buildActivity(screen, intent).setup().get();
                    System.out.println("  screen " + screen.getSimpleName() + ", title: " + shownScreen.getTitle());
                    printTexts(shownScreen.getWindow().getDecorView());
                }
            }
        }
        oss.stop();
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("    text: " + ((TextView) view).getText());
        } else if (view instanceof android.webkit.WebView) {
            System.out.println("    web page: " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
