// Capacitor stand-in: the bridge that loads and closes plugins. No WebView.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class BridgeActivity extends Activity {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        try {
            // Creates the plugin at once, where Capacitor builds plugins when the bridge is
            // created in onCreate.
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            plugin.activity = this;
            plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plugins.values().forEach(Plugin::load);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    protected void onDestroy() {
        plugins.values().forEach(Plugin::handleOnDestroy);
        super.onDestroy();
    }
}
