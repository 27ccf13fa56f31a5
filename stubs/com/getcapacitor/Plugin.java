// Capacitor stand-in: a plugin, handed its activity by the bridge.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {
    Activity activity;

    public void load() {
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    protected void handleOnDestroy() {
    }
}
