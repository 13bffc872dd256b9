package com.cynetor.jiazhuangquan.Util;

/**
 * Receives the result of DataUtil.encrypt.
 */
public interface CallbackEny {
    void callBackEnys(String s);
}
