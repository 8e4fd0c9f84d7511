/*
 * Bridges the game's script layer to the Facebook SDK and to the Facebook and WhatsApp apps on
 * Android. One shared instance from getInstance is set up by init, which registers login and share
 * callbacks on a single c0 object and creates the share dialogs. login, shareSdk and openFBApp are
 * then driven by direct calls or JSON strings. Each SDK outcome is packed into a Bundle and posted
 * as a Message to m_Handler, which rebuilds it as a JSONObject and hands it to ProjUtil.callJS
 * under "fbLoginCb" or "shareSdkCallback". login and shareSdk read _ac and _shareDialog, which
 * only init assigns, so init must run first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.c0;
import com.facebook.d0;
import com.facebook.e0;
import com.facebook.k0;
import com.facebook.login.g0;
import com.facebook.n0;
import com.facebook.q0;
import com.facebook.r0;
import com.facebook.share.c.f_2;
import com.facebook.share.c.i;
import com.facebook.share.c.j;
import com.facebook.share.d.b_2;
import com.facebook.u;

import java.io.IOException;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookMgr {
    /**
     * Static field, read once when the class is first loaded, so the Cocos2dx activity must
     * already exist by then; openFBApp, isInstallFBApp and the WhatsApp share use it, and init
     * falls back to it when given no activity.
     */
    public static AppActivity context = (AppActivity) Cocos2dxActivity.getContext();
    /**
     * The one c0 object that both the login and the share callbacks are registered on; init
     * creates it once and returns it.
     */
    c0 _cb = null;
    b_2 _shareDialog = null;
    com.facebook.share.d.a _msgDialog = null;
    Context _tx = null;
    Activity _ac = null;
    String _TAG = "TEST_FB_SDK";
    /**
     * Lazily created single instance; the login success callback reaches getUserInfo through this
     * field, so the manager must be obtained via getInstance.
     */
    private static FacebookMgr mInstace;
    /**
     * Chooses the URI for a page: when the Facebook app package is installed, its version code
     * decides between a facewebmodal link wrapping the full URL (at or above 3002850) and a page
     * link built from the id; when the app is absent the plain web URL is returned unchanged.
     */
    private String getFacebookPageURL(Context context, String url, String id) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + url;
            } else { // older versions of fb app
                return "fb://page/" + id;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return url; //normal web url
        }
    }
    private String getFacebookVersion() {
        return k0.s();
    }
    public static FacebookMgr getInstance()
    {
        // Creates the instance on the first call and returns that same object on every later call.
        if (mInstace == null)
            mInstace = new FacebookMgr();

        return mInstace;
    }

    public boolean openFBApp(String js) {
        try {
            JSONObject json = new JSONObject(js);
            String fbAccount = json.getString("fbAccount");
            String facebookUrl = "https://www.facebook.com/" + fbAccount;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getFacebookPageURL(context, facebookUrl, fbAccount)));
            context.startActivity(intent);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //1 登录
    //2 分享
    final int LOGIN_CODE = 1;
    final int SHARE_CODE = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the manager, so
     * callJS runs on that thread whichever thread the SDK callbacks fire on.
     */
    public Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case LOGIN_CODE:
                {
                    // Login senders use "1" for success, "-1" for cancel and "-2" for error; only
                    // "1" carries the profile fields below.
                    String result = msg.getData().getString("result");

                    JSONObject jsonObject = new JSONObject();
                    try {
                        {
                            jsonObject.put("result", result);
                            // Every sender in this class sets "result", so the compare always has
                            // a value to test.
                            if (result.equals("1")) {
                                String token = msg.getData().getString("token");
                                String uid = msg.getData().getString("uid");
                                String name = msg.getData().getString("name");
                                String gender = msg.getData().getString("gender");
                                String headUrl = msg.getData().getString("headUrl");
                                jsonObject.put("token", token);
                                jsonObject.put("uid", uid);
                                jsonObject.put("name", name);
                                jsonObject.put("gender", gender);
                                jsonObject.put("headUrl", headUrl);
                            }
                        }
                        // Reached only after every put succeeds; a JSONException skips the
                        // callback.
                        ProjUtil.callJS("fbLoginCb", jsonObject);
                    }
                    catch (JSONException e)
                    {
                        ;
                    }
                }

                break;

                case SHARE_CODE:
                {
                    String result = msg.getData().getString("result");

                    JSONObject jsonObject = new JSONObject();
                    try {

                        {
                            jsonObject.put("result", result);
                            // The success branch adds nothing, so share replies carry only the
                            // code: "1" success, "-1" cancel, "-2" error, "-3" no share dialog,
                            // "-10" message dialog can't show a link, "-11" WhatsApp not
                            // installed.
                            if (result.equals("1")) {

                            }
                        }

                        ProjUtil.callJS("shareSdkCallback", jsonObject);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                break;

            } //end switch
            }
        };

    /**
     * Kept so the asynchronous profile callback can read uid and token after getUserInfo returns;
     * each call overwrites it.
     */
    u mAccessToken = null;
    /**
     * Asks for id, name, gender and picture of the logged-in user through n0.B, with the field
     * list in a Bundle, then runs the request with k. A reply with JSON yields name, gender and
     * picture.data.url plus uid and token from mAccessToken, posted as LOGIN_CODE with result "1";
     * a null reply posts "-2".
     */
    private void getUserInfo(u accessToken) {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,gender,picture");
        mAccessToken = accessToken;
        n0 request = n0.B(accessToken,
                new n0.d_2() {
                    @Override
                    public void a(JSONObject object, q0 response) {
                        // A null object, as when the request fails, is answered as an error.
                        if (object != null) {
                            try {
                                String name = object.optString("name");
                                String gender = object.optString("gender");
                                // Stays empty when the reply has no picture or no picture.data, so
                                // {"picture":{}} yields "".
                                String headUrl = "";
                                JSONObject pictureObj = object.optJSONObject("picture");
                                if (pictureObj != null) {
                                    JSONObject dataObj = pictureObj.optJSONObject("data");
                                    if (dataObj != null)
                                        headUrl = dataObj.optString("url");
                                }
                                String uid = mAccessToken.n();
                                String token = mAccessToken.m();


                                Message msg1 = m_Handler.obtainMessage(LOGIN_CODE);
                                Bundle bundle = new Bundle();
                                bundle.putString("result", "1");
                                bundle.putString("token", token);
                                bundle.putString("uid", uid);
                                bundle.putString("name", name);
                                bundle.putString("gender", gender);
                                bundle.putString("headUrl", headUrl);
                                msg1.setData(bundle);
                                m_Handler.sendMessage(msg1);
                            }catch (Exception e)
                            {
                                // Any exception while building the reply is only printed, and no
                                // login message is posted for it.
                                e.printStackTrace();
                            }
                        } else {
                            Message msg1 = m_Handler.obtainMessage(LOGIN_CODE);
                            // Message.getData creates an empty Bundle on demand, so putting the
                            // result into it works without calling setData.
                            msg1.getData().putString("result", "-2");
                            m_Handler.sendMessage(msg1);
                        }
                    }
                });
        request.H(params);
        request.k();
    }

    /**
     * Runs a GET for the friend list with id, name and picture url, using u.d() as the token; the
     * callback only calls response.c() and posts no message.
     */
    public void appFriends()
    {
        new n0(

                u.d(),
                "/me/friends?fields=id,name,picture{url}",      //从Facebook请求好友id
                null,
                r0.GET,
                new n0.b_2() {
                    @Override
                    public void a(q0 response) {
                        response.c();
                    }
                }
        ).k();
    }

    public boolean isInstallFBApp()
    {
        // getPackageInfo throws NameNotFoundException when the Facebook app package is absent,
        // which leaves this false.
        boolean bInstall = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            bInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return bInstall;
    }

    /*
    * return CallbackManager
    * */
    public c0 init(Context tx, Activity ac)
    {
        // Created only once, so repeated init calls keep registering callbacks on the same c0
        // object; a null activity falls back to the static context.
        if (_cb == null)
            _cb = c0.a.a();

        if (ac == null)
        {
            ac = context;
        }
        _tx = tx;
        _ac = ac;

        com.facebook.c1.c0.a(_ac.getApplication());

        // Login outcomes on _cb: cancel posts "-1", an error posts "-2" after first logging out
        // when it is a d0, and success hands the token to getUserInfo, which posts the final
        // reply.
        com.facebook.login.e0.g().q(_cb, new e0<g0>() {
            @Override
            public void b() {
                //取消

                Message msg1 = m_Handler.obtainMessage(LOGIN_CODE);
                Bundle bundle = new Bundle();
                bundle.putString("result", "-1");
                msg1.setData(bundle);
                m_Handler.sendMessage(msg1);
            }

            @Override
            public void c(com.facebook.g0 e) {
                //错误
                if (e instanceof d0) {
                    com.facebook.login.e0.g().m();
                }
                {
                    Message msg1 = m_Handler.obtainMessage(LOGIN_CODE);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "-2");
                    msg1.setData(bundle);
                    m_Handler.sendMessage(msg1);
                }
            }

            @Override
            public void a(g0 loginResult) {
                //成功
                u accessToken = loginResult.a();
                // Goes through the static field rather than this object, so it relies on
                // getInstance having set mInstace.
                FacebookMgr.mInstace.getUserInfo(accessToken);
            }
        });

        // True only when both the argument and the static context are null; the login callback is
        // then registered but no dialogs are created.
        if (ac == null)
            return _cb;
        
        // Dialogs are built once per manager from the first activity seen, and later init calls
        // with another activity keep the old ones. Exceptions here are swallowed and can leave
        // _shareDialog null, which shareSdk reports as "-3".
        try {
            if (_msgDialog == null)
                _msgDialog = new com.facebook.share.d.a(ac);

            if (_shareDialog == null)
                _shareDialog = new b_2(ac);

            // Share outcomes go out under SHARE_CODE: success "1", error "-2", cancel "-1".
            _shareDialog.h(_cb, new e0<com.facebook.share.a>() {

                @Override
                public void a(com.facebook.share.a result) {

                    Message msg1 = m_Handler.obtainMessage(SHARE_CODE);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "1");
                    msg1.setData(bundle);
                    m_Handler.sendMessage(msg1);
                }

                @Override
                public void c(com.facebook.g0 error) {

                    Message msg1 = m_Handler.obtainMessage(SHARE_CODE);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "-2");
                    msg1.setData(bundle);
                    m_Handler.sendMessage(msg1);
                }

                @Override
                public void b() {
                    Message msg1 = m_Handler.obtainMessage(SHARE_CODE);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "-1");
                    msg1.setData(bundle);
                    m_Handler.sendMessage(msg1);
                }
            });
        }catch (Exception e)
        {
            ;
        }
        return _cb;
    }

    public void login() throws IOException {
        Log.w("CashHero", "Facebook=>login ");

        // Starts login from the activity saved by init, asking only for public_profile; the
        // outcome arrives through the callback registered in init, not as a return value.
        com.facebook.login.e0.g().l(_ac, Arrays.asList("public_profile"));
    }

    //注销
    public void loginOut() {
        Log.w("RummySlot",  "Facebook: loginOut");
        // Logs out without posting any message, so the script side gets no callback for it.
        com.facebook.login.e0.g().m();
    }

    public void shareSdk(String jsShare)
    {
        // Dispatches on shareWhere, which defaults to 1 when absent. Malformed JSON or a missing
        // required key ends in the JSONException handler, and no reply is posted.
        Log.w("RummySlot",  "Facebook=>shareData: " + jsShare);
        try {
            //解析
            JSONObject json = new JSONObject(jsShare);
            int shareWhere = 1;
            if (json.has("shareWhere"))
            {
                shareWhere = json.getInt("shareWhere");
            }

            //1 facebook，2 msgDialog，3 whatsapp
            switch (shareWhere)
            {
                case 1:
                {
                    if (_shareDialog != null) {

                        // shareType 1 shares a link with optional "content" text; 2 shares a local
                        // image file decoded to a Bitmap; any other value does nothing. Each
                        // content is shown only when the dialog's class check passes for it;
                        // otherwise no reply is posted.
                        int shareType = json.getInt("shareType");
                        if (shareType == 1) //link
						{
                            String url = json.getString("linkUrl");

                            Uri linkSrc = Uri.parse(url);

                            f_2.a builderLink = new f_2.a();
                            builderLink.h(linkSrc);
                            if (json.has("content"))
							{
                                builderLink.p(json.getString("content"));
                            }
                            f_2 content1 = builderLink
                                    .n();

                            if (com.facebook.share.d.b_2.n(f_2.class))
                                _shareDialog.j(content1);
                        } else if (shareType == 2)//photo
						{
                            // decodeFile returns null when the path can't be read or decoded as an
                            // image.
                            Bitmap shareBMP = BitmapFactory.decodeFile(json.getString("imagePath"));
                            i.a builderImg = new i.a();
                            builderImg.k(shareBMP);
                            i shareImg = builderImg.d();

                            j.a builderPhoto = new j.a();
                            builderPhoto.n(shareImg);
                            j content = builderPhoto.p();

                            if (com.facebook.share.d.b_2.n(j.class))
                                _shareDialog.j(content);
                        }
                    }
                    else {
                        //并返回分享结果
                        Message msg1 = m_Handler.obtainMessage(SHARE_CODE);
                        Bundle bundle = new Bundle();
                        bundle.putString("result", "-3");
                        msg1.setData(bundle);
                        m_Handler.sendMessage(msg1);
                    }
                    break;
                }

                case 2:
                {
                    // All six keys must exist, or getString throws and the case ends in the
                    // JSONException handler; the link content is built from linkUrl, subtitle and
                    // fbPageId.
                    String title = json.getString("title");
                    String subtitle = json.getString("subtitle");
                    String linkUrl = json.getString("linkUrl");
                    String imgUrl = json.getString("imgUrl");
                    String btnTitle = json.getString("btnTitle");
                    String fbPageId = json.getString("fbPageId");

                    Uri linkSrc = Uri.parse(linkUrl);
                    f_2.a builderLink = new f_2.a();
                    builderLink.h(linkSrc);
					builderLink.p(subtitle);
                    builderLink.i(fbPageId);
                    f_2 content = builderLink.n();

                    // Shown through the static v call with the activity from init; when the class
                    // check fails, the script gets "-10".
                    if (com.facebook.share.d.a.n(f_2.class)) {
                        com.facebook.share.d.a.v(_ac, content);
                    }
                    else
                    {
                        Message msg1 = m_Handler.obtainMessage(SHARE_CODE);
                        Bundle bundle = new Bundle();
                        bundle.putString("result", "-10");
                        msg1.setData(bundle);
                        m_Handler.sendMessage(msg1);
                    }
                    break;
                }

                case 3: {
                    // Sends msgStr as plain text straight to the WhatsApp package; nothing is
                    // posted once the intent is started, while a missing app gives "-11".
                    if (ProjUtil.isAppInstall(context, "com.whatsapp"))
                    {
                        String msgStr = json.getString("msgStr");

                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, msgStr);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        context.startActivity(whatsappIntent);
                    }
                    else
                    {
                        //并返回分享结果
                        Message msg1 = m_Handler.obtainMessage(SHARE_CODE);
                        Bundle bundle = new Bundle();
                        bundle.putString("result", "-11");
                        msg1.setData(bundle);
                        m_Handler.sendMessage(msg1);
                    }
                    break;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
