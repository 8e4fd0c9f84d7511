/*
 * Static helpers for the native side. callJS builds a JS call from a function name and a JSON
 * argument and runs it on the engine's GL thread. isAppInstall reports whether a package is on the
 * device.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class ProjUtil {
    /** Runs function(data) in the game's JS, on the engine's GL thread. */
    public static void callJS(String function, JSONObject data) {
        // The data is turned into text here, before the post, so callJS("cb", {"a":1}) later
        // evaluates cb({"a":1}).
        final String script = function + "(" + data + ")";
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
