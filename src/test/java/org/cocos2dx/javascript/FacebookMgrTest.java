/*
 * Drives FacebookMgr's login, logout, sharing, page opening, install check and friends request on
 * the activity Robolectric launched. Each test reads what reaches the game's JS with js() and
 * which activities were started from the shadow activity. Login and link sharing finish when a
 * result is fed back to the screen they started. Photo, Messenger and WhatsApp shares and page
 * opening depend on which packages install() has put on the device.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.n0;
import com.facebook.u;
import com.facebook.login.e0;
import com.facebook.share.d.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class FacebookMgrTest extends AppTest {
    private FacebookMgr facebook;

    @Before
    public void facebook() {
        facebook = FacebookMgr.getInstance();
    }

    /**
     * Starts a login, checks that it opened the login screen, and answers with resultCode and an
     * Intent carrying access_token "token-" plus userId and user_id. idle() then lets the
     * main-looper work that follows the result run before the caller reads anything.
     */
    private void login(int resultCode, String userId) throws Exception {
        facebook.login();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(e0.ACTION_LOGIN, screen.intent.getAction());
        shadowOf(activity).receiveResult(screen.intent, resultCode,
                new Intent().putExtra("access_token", "token-" + userId).putExtra("user_id", userId));
        idle();
    }

    @Test
    public void loginSendsTheGraphUser() throws Exception {
        // Ann has a picture URL and Bob has none, so the two logins cover both ways headUrl is
        // filled.
        n0.putUser(new JSONObject("{\"id\":\"42\",\"name\":\"Ann\",\"gender\":\"female\","
                + "\"picture\":{\"data\":{\"url\":\"https://example.com/ann.png\"}}}"));
        n0.putUser(new JSONObject("{\"id\":\"43\",\"name\":\"Bob\"}"));
        login(Activity.RESULT_OK, "42");
        login(Activity.RESULT_OK, "43");

        List<JSONObject> answers = js("fbLoginCb");
        // The expected text fixes the field order and the escaped slashes that org.json writes for
        // the URL.
        assertEquals("{\"result\":\"1\",\"token\":\"token-42\",\"uid\":\"42\",\"name\":\"Ann\",\"gender\":\"female\","
                + "\"headUrl\":\"https:\\/\\/example.com\\/ann.png\"}", answers.get(0).toString());
        // With no picture, headUrl comes back as an empty string, not as a missing key.
        assertEquals("", answers.get(1).getString("headUrl"));
        // Expects u.d().m() to give the token of the latest login, token-43.
        assertEquals("token-43", u.d().m());
    }

    @Test
    public void cancelledOrFailedLogin() throws Exception {
        login(Activity.RESULT_OK, "47"); // not in the Graph, so the profile request gets no object
        login(Activity.RESULT_CANCELED, "42");
        facebook.login(); // the screen closes without a token: a failure that is not an authorization error
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // RESULT_FIRST_USER is neither OK nor CANCELED, so it tests the catch-all branch.
        login(Activity.RESULT_FIRST_USER, "42");
        List<String> results = new ArrayList<>();
        for (JSONObject answer : js("fbLoginCb"))
            results.add(answer.getString("result"));
        // The results follow the four logins in order: unknown user -2, cancel -1, empty answer
        // -2, other code -2.
        assertEquals("[-2, -1, -2, -2]", results.toString());
        // Expected null after these four, even though the first screen answered OK with a token.
        assertNull(u.d());
    }

    @Test
    public void logoutClearsTheToken() throws Exception {
        login(Activity.RESULT_OK, "44");
        facebook.loginOut();
        assertNull(u.d());
    }

    @Test
    public void shareLinkReportsTheScreensAnswer() throws Exception {
        List<String> results = new ArrayList<>();
        // Each pass shares the same link and answers the share screen with a different result
        // code.
        for (int resultCode : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER}) {
            facebook.shareSdk("{\"shareType\":1,\"linkUrl\":\"https://example.com/game\",\"content\":\"Play\"}");
            ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(b_2.ACTION_SHARE, screen.intent.getAction());
            assertEquals("https://example.com/game", screen.intent.getDataString());
            assertEquals("Play", screen.intent.getStringExtra("quote"));
            shadowOf(activity).receiveResult(screen.intent, resultCode, null);
            // js() returns every call so far, so get(results.size()) picks the callback this pass
            // produced.
            results.add(js("shareSdkCallback").get(results.size()).getString("result"));
        }
        // OK maps to 1, CANCELED to -1 and FIRST_USER to -2.
        assertEquals("[1, -1, -2]", results.toString());
    }

    @Test
    public void sharePhotoNeedsTheFacebookApp() throws Exception {
        // A real 4x4 PNG in the cache dir gives shareSdk an image file it can read.
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String share = "{\"shareWhere\":1,\"shareType\":2,\"imagePath\":\"" + image + "\"}";
        facebook.shareSdk(share);
        // Without com.facebook.katana on the device, the photo share starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        install("com.facebook.katana", 1);
        facebook.shareSdk(share);
        assertEquals(b_2.ACTION_SHARE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void shareThroughMessengerOrWhatsApp() throws Exception {
        String messenger = "{\"shareWhere\":2,\"title\":\"t\",\"subtitle\":\"s\",\"linkUrl\":\"https://example.com/game\","
                + "\"imgUrl\":\"i\",\"btnTitle\":\"b\",\"fbPageId\":\"p\"}";
        String whatsApp = "{\"shareWhere\":3,\"msgStr\":\"Come and play\"}";
        facebook.shareSdk(messenger);
        facebook.shareSdk(whatsApp);
        // A Messenger share with none of its fields; the size check below shows it sends no
        // callback.
        facebook.shareSdk("{\"shareWhere\":2}");
        // With neither app installed, Messenger answers -10 and WhatsApp answers -11.
        assertEquals("-10", js("shareSdkCallback").get(0).getString("result"));
        assertEquals("-11", js("shareSdkCallback").get(1).getString("result"));
        assertEquals(2, js("shareSdkCallback").size());

        install("com.facebook.orca", 1);
        install("com.whatsapp", 1);
        facebook.shareSdk(messenger);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals("https://example.com/game", sent.getStringExtra(Intent.EXTRA_TEXT));
        facebook.shareSdk(whatsApp);
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals("Come and play", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Once both apps are installed, the shares start their intents but send no further
        // callback, so the count stays at two.
        assertEquals(2, js("shareSdkCallback").size());
    }

    @Test
    public void openFacebookPageByAppVersion() {
        List<String> opened = new ArrayList<>();
        for (int version : new int[] {0, 3002849, 3002850}) {
            if (version > 0)
                install("com.facebook.katana", version);
            facebook.openFBApp("{\"fbAccount\":\"game\"}");
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            opened.add(view.getDataString());
        }
        assertEquals("[https://www.facebook.com/game, fb://page/game, "
                + "fb://facewebmodal/f?href=https://www.facebook.com/game]", opened.toString());
    }

    @Test
    public void facebookAppInstalled() {
        assertFalse(facebook.isInstallFBApp());
        install("com.facebook.katana", 1);
        assertTrue(facebook.isInstallFBApp());
    }

    @Test
    public void friendsRequestIsAnsweredForTheCurrentToken() throws Exception {
        // User 45 has one friend, so the friends request has data to return.
        n0.putUser(new JSONObject("{\"id\":\"45\",\"friends\":[{\"id\":\"46\",\"name\":\"Cy\"}]}"));
        login(Activity.RESULT_OK, "45");
        facebook.appFriends();
        idle();
        // get(1) is used because one GraphAPI entry is logged before the friends answer.
        String answered = ShadowLog.getLogsForTag("GraphAPI").get(1).msg;
        // The expected line shows the request path and fields, the user whose token made the
        // request (45), and the friends list returned.
        assertEquals("GET /me/friends?fields=id,name,picture{url} as 45: {\"data\":[{\"id\":\"46\",\"name\":\"Cy\"}]}", answered);
    }
}
