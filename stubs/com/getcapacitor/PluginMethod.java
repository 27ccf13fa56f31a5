// Capacitor stand-in: marks a method that JavaScript calls.
package com.getcapacitor;

public @interface PluginMethod {
}
