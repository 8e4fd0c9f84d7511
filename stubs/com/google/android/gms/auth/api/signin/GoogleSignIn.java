// Stand-in for Google Sign-In. The account picker's answer carries the chosen account as the
// extras "email", "displayName", "photoUrl" and "idToken", and no "email" when none was chosen.
// The signed-in account is kept in the app's shared preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final String[] KEYS = {"email", "displayName", "photoUrl", "idToken"};
    private static Context appContext;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(options);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = store(context);
        if (store.getString("email", null) == null)
            return null;
        return new GoogleSignInAccount(store.getString("email", null), store.getString("displayName", null),
                store.getString("photoUrl", null), store.getString("idToken", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null)
            return new Task<>(null, new ApiException(12501));
        SharedPreferences.Editor editor = store(appContext).edit();
        for (String key : KEYS)
            editor.putString(key, data.getStringExtra(key));
        editor.apply();
        return new Task<>(getLastSignedInAccount(appContext), null);
    }
}
