package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Launches AppActivity as Android does and reads what reaches the game's JS. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AppActivity activity;

    /**
     * Robolectric keeps static fields from one test to the next, so each test first clears the
     * singletons and then points the class-load-time contexts at its own activity, as a new app
     * process would have them.
     */
    @Before
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        for (Class<?> singleton : new Class<?>[] {FacebookMgr.class, GglPayMgr.class}) {
            Field instance = singleton.getDeclaredField("mInstace");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FacebookMgr.context = activity;
        GglPayMgr.mContext = activity;
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments of each call of this JS function so far, in order. */
    static List<JSONObject> js(String function) throws JSONException {
        idle();
        List<JSONObject> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG))
            if (item.msg.startsWith(function + "("))
                calls.add(new JSONObject(item.msg.substring(function.length() + 1, item.msg.length() - 1)));
        return calls;
    }

    /** The argument of the one call of this JS function. */
    static JSONObject onlyJs(String function) throws JSONException {
        List<JSONObject> calls = js(function);
        if (calls.size() != 1)
            throw new AssertionError(function + " called " + calls.size() + " times");
        return calls.get(0);
    }

    void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
