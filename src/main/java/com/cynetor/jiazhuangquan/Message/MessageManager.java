/*
 * Broadcasts (code, message) pairs to whichever listeners are registered, through one process-wide
 * instance; screens such as NewsDetailActivity add themselves when created and remove themselves
 * when destroyed.
 */
package com.cynetor.jiazhuangquan.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each message (code, message) to every registered listener.
 */
public class MessageManager {
    private static MessageManager _instance;
    private final List<MessageListener> listeners = new ArrayList<>();

    public static MessageManager getinstance() {
        if (_instance == null) {
            _instance = new MessageManager();
        }
        return _instance;
    }

    public interface MessageListener {
        void onMessage(String code, String message);
    }

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void notionAllMessage(String code, String message) {
        // The loop walks a copy, so a listener may add or remove listeners (itself included)
        // inside onMessage without a ConcurrentModificationException.
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessage(code, message);
        }
    }
}
