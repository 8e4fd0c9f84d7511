// Stand-in for the Facebook SDK's message dialog: shares a link through Messenger's own share
// screen.
package com.facebook.share.d;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.c.f_2;

public class a {
    public a(Activity activity) {
        b_2.context = activity.getApplicationContext();
    }

    public static boolean n(Class<?> contentClass) {
        return b_2.installed("com.facebook.orca");
    }

    public static void v(Activity activity, f_2 content) {
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.facebook.orca")
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, String.valueOf(content.url)));
    }
}
