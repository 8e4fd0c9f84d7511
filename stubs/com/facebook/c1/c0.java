// Stand-in for the Facebook SDK's app-event logger: app events are left out.
package com.facebook.c1;

import android.app.Application;

public class c0 {
    public static void a(Application application) {
    }
}
