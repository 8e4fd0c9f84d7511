package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;

/** Base of the SDK bridges that AppActivity makes and hands its activity results to. */
public class SDKClass {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
