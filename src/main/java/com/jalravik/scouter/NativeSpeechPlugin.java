/*
 * Gives the web layer Japanese text-to-speech through Android's TextToSpeech engine. The engine is
 * created on the UI thread when the plugin loads, and its init callback decides whether Japanese
 * is usable. A speak request that arrives before that callback is parked in pendingCall and
 * answered from the callback. The ready, initialized and pendingCall fields are shared with that
 * callback under the plugin's lock. stop and handleOnDestroy silence the engine and clear or
 * cancel the parked request.
 */
package com.jalravik.scouter;

import android.speech.tts.TextToSpeech;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Locale;
import java.util.UUID;

@CapacitorPlugin(name = "NativeSpeech")
public class NativeSpeechPlugin extends Plugin {
    private TextToSpeech textToSpeech;
    /**
     * Holds at most one request; a newer speak call rejects and replaces it.
     */
    private PluginCall pendingCall;
    /**
     * True only after init succeeded and the Japanese locale was accepted.
     */
    private boolean ready = false;
    private boolean initialized = false;

    @Override
    public void load() {
        initializeEngine();
    }

    private void initializeEngine() {
        if (textToSpeech != null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            textToSpeech = new TextToSpeech(getContext(), status -> {
                // Inside the lambda, this is the plugin, so this block takes the same lock as
                // speak and stop.
                synchronized (this) {
                    initialized = true;
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready) {
                        int languageResult = textToSpeech.setLanguage(Locale.JAPAN);
                        // Both missing voice data and an unsupported locale make the device count
                        // as unable to speak Japanese.
                        ready = languageResult != TextToSpeech.LANG_MISSING_DATA
                            && languageResult != TextToSpeech.LANG_NOT_SUPPORTED;
                    }

                    // A speak request that arrived before the engine was ready is served now
                    if (pendingCall != null) {
                        PluginCall call = pendingCall;
                        pendingCall = null;
                        if (ready) {
                            speakNow(call);
                        } else {
                            call.reject("Japanese speech is unavailable on this device.");
                        }
                    }
                }
            });
        });
    }

    @PluginMethod
    public synchronized void speak(PluginCall call) {
        String text = call.getString("text", "").trim();
        if (text.isEmpty()) {
            call.reject("Text is required.");
            return;
        }

        // If init has finished but the engine is not ready, the request is rejected at once;
        // otherwise it waits for init.
        if (!ready) {
            if (initialized) {
                call.reject("Japanese speech is unavailable on this device.");
                return;
            }
            if (pendingCall != null) {
                pendingCall.reject("Speech was cancelled.");
            }
            pendingCall = call;
            initializeEngine();
            return;
        }

        speakNow(call);
    }

    private void speakNow(PluginCall call) {
        String text = call.getString("text", "").trim();
        // The rate defaults to 0.92 and is clamped to 0.55–1.35, so 2.0 becomes 1.35 and 0.3
        // becomes 0.55.
        float rate = Math.max(0.55f, Math.min(1.35f, call.getDouble("rate", 0.92).floatValue()));

        getActivity().runOnUiThread(() -> {
            textToSpeech.setLanguage(Locale.JAPAN);
            textToSpeech.setSpeechRate(rate);
            // QUEUE_FLUSH cuts off any speech still playing, and the random id keeps each
            // utterance distinct.
            int result = textToSpeech.speak(
                text,
                TextToSpeech.QUEUE_FLUSH,
                null,
                "biot-guardian-" + UUID.randomUUID()
            );

            if (result == TextToSpeech.ERROR) {
                call.reject("Speech could not be started.");
                return;
            }

            // Resolves once speech is queued, not when it finishes.
            JSObject response = new JSObject();
            response.put("speaking", true);
            call.resolve(response);
        });
    }

    @PluginMethod
    public synchronized void stop(PluginCall call) {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        if (pendingCall != null) {
            pendingCall.reject("Speech was cancelled.");
        }
        pendingCall = null;
        call.resolve();
    }

    @Override
    protected void handleOnDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // With the engine nulled and both flags false, a later speak call parks itself and
        // rebuilds the engine.
        ready = false;
        initialized = false;
        pendingCall = null;
    }
}
