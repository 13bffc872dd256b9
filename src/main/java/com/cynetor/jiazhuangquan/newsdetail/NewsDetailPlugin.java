package com.cynetor.jiazhuangquan.newsdetail;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The news detail screen's own channel to the Flutter side.
 */
public class NewsDetailPlugin {
    public static final String CHANNEL = "newsDetail";
    private static MethodChannel channel;

    public static void registerWith(PluginRegistry registry) {
        channel = new MethodChannel(registry.registrarFor(CHANNEL).messenger(), CHANNEL);
    }

    /**
     * Hands a tapped related article (JSON) to the Flutter side.
     */
    static void sendNews(String json) {
        channel.invokeMethod("newsClick", json);
    }
}
