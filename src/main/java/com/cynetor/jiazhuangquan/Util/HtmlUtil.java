package com.cynetor.jiazhuangquan.Util;

import android.text.Html;

public class HtmlUtil {
    /**
     * The plain text of an HTML string: tags dropped, entities decoded.
     */
    @SuppressWarnings("deprecation")
    public static String htmlDecode(String html) {
        return Html.fromHtml(html).toString();
    }
}
