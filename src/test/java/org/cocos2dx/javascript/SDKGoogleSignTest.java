/*
 * Tests SDKGoogleSign login through the sign-in screen it starts. Each test answers that screen as
 * a user would and reads the googleLoginCallback calls that reach JS.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.slots.rummy.casino.games.free.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SDKGoogleSignTest extends AppTest {
    /**
     * Calls login, checks that it started the sign-in screen with request code 666, and returns
     * that screen for the test to answer.
     */
    private ShadowActivity.IntentForResult picker() {
        activity.googleSign.login();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, picker.intent.getAction());
        assertEquals(666, picker.requestCode);
        return picker;
    }

    @Test
    public void loginSendsTheChosenAccountAndThenAnswersAtOnce() throws Exception {
        ShadowActivity.IntentForResult picker = picker();
        // The client id sent to the screen comes from the app's string resources.
        assertEquals(activity.getString(R.string.google_sign_client_id), picker.intent.getStringExtra("client_id"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("email", "ann@example.com").putExtra("displayName", "Ann")
                .putExtra("photoUrl", "https://example.com/ann.png").putExtra("idToken", "id-token-1"));

        activity.googleSign.login();
        // After a successful sign-in, a second login starts no screen but still answers JS. The
        // loop therefore sees two identical callbacks, and the count below is 2.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        for (JSONObject answer : js("googleLoginCallback")) {
            assertEquals(1, answer.getInt("result"));
            JSONObject user = answer.getJSONObject("userInfo");
            assertEquals("ann@example.com", user.getString("email"));
            assertEquals("Ann", user.getString("name"));
            assertEquals("https://example.com/ann.png", user.getString("img"));
            assertEquals("id-token-1", user.getString("id_token"));
        }
        assertEquals(2, js("googleLoginCallback").size());
    }

    @Test
    public void cancelledPickerAndAccountWithoutPhoto() throws Exception {
        shadowOf(activity).receiveResult(picker().intent, Activity.RESULT_CANCELED, null);
        // A cancel with no data gives result 0 and no userInfo at all.
        assertEquals("{\"result\":0}", onlyJs("googleLoginCallback").toString());

        shadowOf(activity).receiveResult(picker().intent, Activity.RESULT_OK, new Intent()
                .putExtra("email", "bob@example.com").putExtra("displayName", "Bob").putExtra("idToken", "t"));
        // An account without photoUrl yields an empty img, not a missing key.
        assertEquals("", js("googleLoginCallback").get(1).getJSONObject("userInfo").getString("img"));
    }
}
