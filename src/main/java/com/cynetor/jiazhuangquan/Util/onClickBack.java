/*
 * Single-method callback; getUrlDataLength passes the content length through it as a boxed
 * Integer.
 */
package com.cynetor.jiazhuangquan.Util;

public interface onClickBack {
    void onClickback(Object value);
}
