/*
 * Plays Dart against the sign-in and share calls, with Robolectric delivering each result to the
 * activity. OtherLogin types 1 and 2 pick WEIXIN and QQ. An OK result sends the returned fields to
 * Dart under action 9528, and a cancel sends nothing. The send call opens a share sheet, and its
 * outcome reaches Dart under action 9527 as "1" or "".
 */
package com.cynetor.jiazhuangquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SignInShareTest extends AppTest {

    @Test
    public void otherLoginSendsTheUserInfoOfTheChosenPlatform() throws Exception {
        call("OtherLogin", "type", "1");
        Intent weixin = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("WEIXIN", weixin.getStringExtra("platform"));
        shadowOf(activity).receiveResult(weixin, Activity.RESULT_OK, new Intent().putExtra("name", "李"));
        // The message is itself a JSON string, so the user fields arrive escaped inside it.
        assertEquals("flutterandNav Data {\"action\":\"9528\",\"message\":\"{\\\"name\\\":\\\"李\\\"}\"}", lastToDart());

        call("OtherLogin", "type", "2");
        Intent qq = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("QQ", qq.getStringExtra("platform"));
        shadowOf(activity).receiveResult(qq, Activity.RESULT_CANCELED, null);
        // There is still only one message, so the cancelled QQ sign-in sent nothing.
        assertEquals(1, dart.toDart.size());
    }

    @Test
    public void sendSharesThePageAndReportsTheOutcome() throws Exception {
        call("send", "path", "https://example.com/n", "title", "标题", "content", "<b>a &amp; b</b>", "img", "");
        ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
        Intent shared = sheet.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The HTML content arrives decoded to plain text, followed by a newline and the page path.
        assertEquals("a & b\nhttps://example.com/n", shared.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_OK, null);
        assertEquals("flutterandNav Data {\"action\":\"9527\",\"message\":\"1\"}", lastToDart());

        call("send", "path", "https://example.com/n", "title", "标题", "content", "c", "img", "https://example.com/i.png");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("flutterandNav Data {\"action\":\"9527\",\"message\":\"\"}", lastToDart());
    }
}
