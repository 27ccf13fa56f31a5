// Capacitor stand-in: a call from JavaScript; answer keeps its result.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginCall {
    private final JSONObject data;
    public String answer;

    public PluginCall(String json) {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getString(String name, String defaultValue) {
        return data.optString(name, defaultValue);
    }

    public Double getDouble(String name, Double defaultValue) {
        return data.optDouble(name, defaultValue);
    }

    /**
     * resolve and reject only store into answer, where Capacitor sends them back to JavaScript.
     */
    public void resolve() {
        answer = "{}";
    }

    public void resolve(JSObject result) {
        answer = result.toString();
    }

    public void reject(String message) {
        answer = message;
    }
}
