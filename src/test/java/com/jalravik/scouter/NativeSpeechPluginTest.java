/*
 * Robolectric tests drive the speech plugin through its host activity while a shadow records what
 * the Android speech engine receives. Each test calls start, sends speak and stop calls built from
 * JSON, and runs engineStarted to fire the engine's init callback, so calls made before it show
 * how early requests are held. Results are read from each call's answer.
 */
package com.jalravik.scouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.getcapacitor.PluginCall;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NativeSpeechPluginTest {
    /**
     * Built fresh by start in each test; destroying it reaches the plugin's shutdown through the
     * bridge.
     */
    ActivityController<MainActivity> app;
    NativeSpeechPlugin plugin;

    @Test
    public void speaksTrimmedJapaneseAtClampedRate() {
        start(true);
        engineStarted();
        // Surrounding spaces are expected to be dropped before speaking; the three rate() checks
        // pin the engine rate for 2.0, 0.3 and a missing rate.
        assertEquals("{\"speaking\":true}", speak("{'text':' 今日は ','rate':2.0}").answer);
        assertEquals("今日は", engine().getLastSpokenText());
        assertEquals(Locale.JAPAN, engine().getCurrentLanguage());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
        assertEquals(135, rate());
        speak("{'text':'a','rate':0.3}");
        assertEquals(55, rate());
        speak("{'text':'a'}");
        assertEquals(92, rate());
        assertEquals("Text is required.", speak("{'text':'  '}").answer);
    }

    @Test
    public void newerEarlySpeakTakesOldersPlace() {
        start(true);
        PluginCall older = speak("{'text':'一'}");
        PluginCall newer = speak("{'text':'二'}");
        // Both calls arrive before init, so only the latest held one should reach the engine.
        engineStarted();
        assertEquals("Speech was cancelled.", older.answer);
        assertEquals("{\"speaking\":true}", newer.answer);
        assertEquals(List.of("二"), engine().getSpokenTextList());
    }

    @Test
    public void withoutJapaneseSpeakIsRefused() {
        start(false);
        PluginCall held = speak("{'text':'一'}");
        engineStarted();
        assertEquals("Japanese speech is unavailable on this device.", held.answer);
        assertEquals("Japanese speech is unavailable on this device.", speak("{'text':'二'}").answer);
    }

    @Test
    public void stopDropsHeldSpeakAndStopsEngine() {
        start(true);
        PluginCall held = speak("{'text':'一'}");
        assertEquals("{}", stop().answer);
        engineStarted();
        assertEquals("Speech was cancelled.", held.answer);
        speak("{'text':'二'}");
        stop();
        assertTrue(engine().isStopped());
    }

    @Test
    public void closeShutsEngineDownAndLoadBuildsItAgain() {
        start(true);
        engineStarted();
        ShadowTextToSpeech first = engine();
        app.destroy();
        assertTrue(first.isShutdown());
        // load is called directly on the same plugin object; the test expects it to create a new
        // engine, which engine() then returns.
        plugin.load();
        assertTrue(first != engine());
        // A null answer means neither resolve nor reject ran, because the new engine has not been
        // started yet.
        assertEquals(null, speak("{'text':'一'}").answer);
    }

    // The host's part, shared with SpeakExample.
    void start(boolean japanese) {
        if (japanese) {
            // Registered before the activity is built, since building it loads the plugin.
            ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
        }
        app = Robolectric.buildActivity(MainActivity.class).setup();
        plugin = (NativeSpeechPlugin) app.get().getPlugin("NativeSpeech");
    }

    PluginCall speak(String data) {
        // org.json accepts the single-quoted keys and strings these tests use.
        PluginCall call = new PluginCall(data);
        plugin.speak(call);
        return call;
    }

    PluginCall stop() {
        PluginCall call = new PluginCall("{}");
        plugin.stop(call);
        return call;
    }

    ShadowTextToSpeech engine() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    void engineStarted() {
        // Calls the listener the plugin handed the engine, as if initialisation succeeded.
        engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    int rate() {
        // Reads the integer rate that the framework TextToSpeech keeps in its private mParams
        // Bundle, through reflection.
        return ReflectionHelpers.<Bundle>getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams").getInt("rate");
    }
}
