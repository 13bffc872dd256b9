/*
 * Provides one process-wide Handler, created by the holder idiom on the first getInstance call,
 * whose handleMessage passes each message to a single replaceable listener. Set the listener
 * before messages arrive, because messages handled while it is null are dropped.
 */
package com.cynetor.jiazhuangquan.Util;

import android.os.Handler;
import android.os.Message;

public class MainHandler extends Handler {
    /**
     * 私有静态内部类，在其中构建MainHandler的单例。
     */
    private static class Holder {
        /**
         * Built when Holder is first loaded, and bound by the no-argument Handler constructor to
         * that thread's looper.
         */
        private final static  MainHandler HANDLER = new MainHandler();
    }

    private HandleMsgListener listener;

    /**
     * 唯一私有构造方法。
     */
    private MainHandler() {

    }

    public static MainHandler getInstance() {
        return Holder.HANDLER;
    }

    /**
     * 重写Handler的handleMesage方法，在其中分发消息处理。
     * @param msg   消息
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (getHandleMsgListener() != null) {
            getHandleMsgListener().handleMsg(msg);
        }
    }

    public interface HandleMsgListener {
        void handleMsg(Message msg);
    }

    /**
     * 设置处理消息的类。
     * @param listener  监听器
     */
    public void setHandleMsgListener(HandleMsgListener listener) {
        this.listener = listener;
    }

    public HandleMsgListener getHandleMsgListener(){
        return listener;
    }

}
