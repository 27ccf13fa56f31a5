/*
 * Sends the data system property as a speak call before and after engine init, then prints the
 * engine's state, stop's answer and the shutdown.
 */
package com.jalravik.scouter;

import org.junit.Test;

// The start (see README): the web app's calls.
public class SpeakExample extends NativeSpeechPluginTest {
    @Test
    public void run() {
        // Japanese is made available unless the japanese property is exactly false.
        start(!"false".equals(System.getProperty("japanese")));
        String data = System.getProperty("data");
        var early = speak(data);
        engineStarted();
        System.out.println("early speak: " + early.answer + "\nspeak: " + speak(data).answer);
        System.out.println("engine got: " + engine().getLastSpokenText() + " in " + engine().getCurrentLanguage()
            + " at " + rate() + "\nstop: " + stop().answer + ", stopped: " + engine().isStopped());
        app.destroy();
        System.out.println("shut down: " + engine().isShutdown());
    }
}
