// Capacitor stand-in: JSON data passed to and from JavaScript.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    @Override
    public JSObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return this;
    }
}
