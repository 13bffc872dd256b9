// Stand-in for the Flutter engine's FlutterActivity (the engine is not served): an Activity that is
// the plugin registry, every registrar handing out the one messenger of this activity's engine.
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterActivity extends Activity implements PluginRegistry {
    private final BinaryMessenger messenger = new BinaryMessenger();

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }
        };
    }
}
