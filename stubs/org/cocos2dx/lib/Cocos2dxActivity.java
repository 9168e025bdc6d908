/*
 * Stand-in for the Cocos2d-x engine's host activity: the engine is not in this repo. It keeps the
 * running activity for getContext(), and runs "GL thread" work on the UI thread, as there is no GL
 * thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Activity sContext;

    public static Activity getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        // Called from the UI thread this runs at once, while Cocos2d-x always queues it to the GL
        // thread.
        runOnUiThread(runnable);
    }
}
