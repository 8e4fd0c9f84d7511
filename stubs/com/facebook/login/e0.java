// Stand-in for the Facebook SDK's login manager. The login screen is only an Intent of the
// stand-in's own; its answer comes back through the callback manager: RESULT_OK with the extras
// "access_token" and "user_id", RESULT_CANCELED, RESULT_OK without them for a failure such as a
// lost connection, or anything else for an authorization error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.c0;
import com.facebook.d0;
import com.facebook.u;

import java.util.ArrayList;
import java.util.Collection;

public class e0 {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final e0 INSTANCE = new e0();

    public static e0 g() {
        return INSTANCE;
    }

    public void q(c0 manager, final com.facebook.e0<g0> callback) {
        manager.register(REQUEST_CODE, new c0.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra("access_token");
                String userId = data == null ? null : data.getStringExtra("user_id");
                if (resultCode == Activity.RESULT_OK && token != null && userId != null) {
                    u.setCurrent(new u(token, userId));
                    callback.a(new g0(u.d()));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.b();
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.c(new com.facebook.g0("Facebook login returned no access token"));
                } else {
                    callback.c(new d0("Facebook login failed, result " + resultCode));
                }
            }
        });
    }

    public void l(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void m() {
        u.setCurrent(null);
    }
}
