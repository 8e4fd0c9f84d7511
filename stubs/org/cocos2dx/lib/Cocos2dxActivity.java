// Stand-in for Cocos2d-x's Cocos2dxActivity: no engine, no GL surface, only what this app calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /** The stand-in has no GL thread: the task runs on the main thread. */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
