/*
 * Game activity: after the engine's own onCreate it starts the Google sign-in and Play Core
 * bridges with itself as context, then sets up the Facebook and billing managers. It forwards each
 * activity result to the super class first, then to both bridges, then to the Facebook callbacks.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.c0;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    public final SDKGoogleSign googleSign = new SDKGoogleSign();
    public final SDKPlayCore playCore = new SDKPlayCore();
    private c0 mFacebookCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleSign.init(this);
        playCore.init(this);
        mFacebookCallbacks = FacebookMgr.getInstance().init(this, this);
        GglPayMgr.getInstance().init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        googleSign.onActivityResult(requestCode, resultCode, data);
        playCore.onActivityResult(requestCode, resultCode, data);
        mFacebookCallbacks.onActivityResult(requestCode, resultCode, data);
    }
}
