// Stand-in for the Flutter engine's BinaryMessenger (the engine is not served). It is the engine's
// end of the channels: it keeps each channel's handler, so that the Dart side (Start, tests) can
// call in, and records what the native side sends to Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** Each message sent to Dart, as "channel method arguments". */
    public final List<String> toDart = new ArrayList<>();

    /** A call from the Dart side; false when nothing handles that channel. */
    public boolean callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }
}
