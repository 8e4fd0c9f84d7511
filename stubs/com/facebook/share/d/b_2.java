// Stand-in for the Facebook SDK's share dialog. The share screen is an Intent of the stand-in's
// own, started for result; its answer comes back through the callback manager: RESULT_OK is a
// share, RESULT_CANCELED a cancel, anything else an error.
package com.facebook.share.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.c0;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.share.c.f_2;
import com.facebook.share.c.i;
import com.facebook.share.c.j;

public class b_2 {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 64207;
    /** Set by each dialog made, for the checks of installed apps. */
    static Context context;
    private final Activity activity;
    private e0<com.facebook.share.a> callback;

    public b_2(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    static boolean installed(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Links can always be shared, photos only through the Facebook app. */
    public static boolean n(Class<?> contentClass) {
        return contentClass == f_2.class || contentClass == j.class && installed("com.facebook.katana");
    }

    public void h(c0 manager, final e0<com.facebook.share.a> callback) {
        this.callback = callback;
        manager.register(REQUEST_CODE, new c0.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK)
                    callback.a(new com.facebook.share.a());
                else if (resultCode == Activity.RESULT_CANCELED)
                    callback.b();
                else
                    callback.c(new g0("Share failed, result " + resultCode));
            }
        });
    }

    /** Shows link content (f_2) or photo content (j). */
    public void j(Object content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof f_2) {
            intent.setData(((f_2) content).url).putExtra("quote", ((f_2) content).quote);
        } else {
            for (i photo : ((j) content).photos) {
                if (photo.bitmap == null) {
                    callback.c(new g0("The photo has no bitmap"));
                    return;
                }
            }
            intent.putExtra("photos", ((j) content).photos.size());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
