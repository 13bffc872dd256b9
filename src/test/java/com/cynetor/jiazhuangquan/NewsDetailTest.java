/*
 * Tests the news detail screen and two flow layouts under Robolectric. The first test has Dart
 * open the screen with an article, an agreement and two related items. It then checks the shown
 * fields, each related row's layout, the message a row click sends to Dart, and that the screen
 * closes once Dart answers "news_click". The second test measures FlowLayout and MyFlowlayout,
 * each with three 40x20 children, at a width of 100.
 */
package com.cynetor.jiazhuangquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynetor.jiazhuangquan.newsdetail.FlowLayout;
import com.cynetor.jiazhuangquan.newsdetail.MyFlowlayout;
import com.cynetor.jiazhuangquan.newsdetail.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsDetailTest extends AppTest {

    @Test
    public void newsDetailShowsTheArticleAndItsRelatedNews() throws Exception {
        // The two related items differ in showImgs, one image against three comma-separated ones,
        // so each row should get the layout for its image count.
        call("newsDetail", "data", "{\"title\":\"标题\",\"authorName\":\"作者\",\"readNum\":7,\"content\":\"<p>a &amp; b</p>\"}",
                "agreement", "协议", "listStr", "[{\"title\":\"one\",\"showImgs\":\"u_600X400\"},"
                        + "{\"title\":\"three\",\"showImgs\":\"u1,u2,u3\"}]");
        Activity screen = Robolectric.buildActivity(NewsDetailActivity.class, nextStarted()).setup().get();
        assertEquals("标题", text(screen, R.id.title));
        assertEquals("作者", text(screen, R.id.author));
        assertEquals("7", text(screen, R.id.seenum));
        // The HTML entity is decoded, and trim() absorbs any line breaks the rendered paragraph
        // adds.
        assertEquals("a & b", text(screen, R.id.content).trim());
        assertEquals("协议", text(screen, R.id.agreement));

        ListView list = find(screen.getWindow().getDecorView(), ListView.class);
        // Position 0 is not a related item, so "one" comes back at 1 and "three" at 2.
        View one = list.getAdapter().getView(1, null, list);
        View three = list.getAdapter().getView(2, null, list);
        assertEquals("one", ((TextView) one.findViewById(R.id.title)).getText());
        assertNotNull(one.findViewById(R.id.image));
        assertEquals("three", ((TextView) three.findViewById(R.id.title)).getText());
        assertNotNull(three.findViewById(R.id.image3));

        list.performItemClick(three, 2, 2);
        assertTrue(lastToDart().startsWith("newsDetail newsClick {\"title\":\"three\""));
        call("news_click");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flowLayoutsWrapRowsAtTheWidth() {
        FlowLayout flow = new FlowLayout(activity);
        MyFlowlayout myFlow = new MyFlowlayout(activity);
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(activity), new FrameLayout.LayoutParams(40, 20));
            myFlow.addView(new View(activity), new ViewGroup.MarginLayoutParams(40, 20));
        }
        int atMost100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        // Worked: 40 + 40 = 80 fits in 100, but a third child would reach 120, so it wraps to y
        // 20; two rows of 20 give a height of 40.
        assertEquals("100x40 [0,0][40,0][0,20]", layOut(flow, atMost100));
        assertEquals("100x40 [0,0][40,0][0,20]", layOut(myFlow, atMost100));

        // In a scroll view: wrapped rows start at the left padding, below the first row's height.
        flow.setPadding(5, 0, 10, 0);
        flow.getChildAt(2).getLayoutParams().height = 30;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Padding leaves 100 - 5 - 10 = 85, room for exactly two children starting at x 5; the
        // wrapped child's height of 30 makes 20 + 30 = 50.
        assertEquals("100x50 [5,0][45,0][5,20]", layOut(flow, unspecified));
    }

    /**
     * Returns "WxH" followed by each child's [left,top] after measuring at an exact width of 100,
     * so one string compares both the size and every position.
     */
    private static String layOut(ViewGroup group, int heightSpec) {
        group.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), heightSpec);
        group.layout(0, 0, group.getMeasuredWidth(), group.getMeasuredHeight());
        StringBuilder places = new StringBuilder(group.getMeasuredWidth() + "x" + group.getMeasuredHeight() + " ");
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            places.append("[").append(child.getLeft()).append(",").append(child.getTop()).append("]");
        }
        return places.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
