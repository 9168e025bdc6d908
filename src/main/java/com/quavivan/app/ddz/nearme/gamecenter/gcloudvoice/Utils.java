/*
 * Keeps the voice engine polled on the main thread for as long as the process runs.
 */
package com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice;

import android.os.Handler;
import android.os.Looper;

public class Utils {

    /**
     * Calls the voice engine's Poll on the UI thread every 100 ms, so its results arrive.
     */
    public static void poll() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                GvoiceManager.getInstance().getVoiceEngine().Poll();
                // Reposting the same runnable keeps the loop going, and no code here removes it.
                // The first Poll runs on a later main-loop turn, not inside poll(). Each poll()
                // call starts another chain.
                handler.postDelayed(this, 100);
            }
        });
    }
}
