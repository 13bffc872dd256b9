package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Generated file. The Flutter tool writes it from the Dart side's plugin list; no plugin is listed.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}
