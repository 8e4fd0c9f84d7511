/*
 * Exposes two Play services to the JavaScript side: the install referrer and the in-app review
 * prompt. InstallReffconnect reads the referrer details and packs them as strings into a Message
 * for m_Handler. m_Handler turns that Message into an InstallReffCallback call, with result 1 and
 * the referrer fields, or result 0 and a response code. Response codes other than the three
 * handled produce no callback. loadReview requests and launches the review flow, and nothing is
 * reported to JS whatever the outcome.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKPlayCore extends SDKClass{

    private static final String TAG = "PLAYCORE-SDK";
    InstallReferrerClient referrerClient;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * callJS runs on that thread and not in the referrer listener. A what of 1 reads refUrl,
     * clicktime and installtime from the Bundle. A what of 0 reads only code. Any other what is
     * ignored.
     */
    public Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String code;
            String refUrl;
            String cktime;
            String instime;
            JSONObject res = new JSONObject();
            switch (msg.what) {
                case 1:
                    refUrl = msg.getData().getString("refUrl");
                    cktime = msg.getData().getString("clicktime");
                    instime = msg.getData().getString("installtime");
                    try {
                        // The timestamps arrive as decimal strings of seconds, built with
                        // String.valueOf in the listener, and they are passed on unchanged.
                        res.put("result",1);
                        res.put("refUrl",refUrl);
                        res.put("clicktime",cktime);
                        res.put("installtime",instime);
                        ProjUtil.callJS("InstallReffCallback",res);
                    } catch (JSONException e) {
                        // ignored
                    }
                    break;
                case 0:
                    code = msg.getData().getString("code");
                    try {
                        res.put("result",0);
                        res.put("code",code);
                        ProjUtil.callJS("InstallReffCallback",res);
                    } catch (JSONException e) {
                        // ignored
                    }
                    break;
            }
        }
    };
    public void InstallReffconnect(){

        // Each call builds a new client and overwrites referrerClient, which the listener reads
        // when the connection finishes.
        referrerClient = InstallReferrerClient.newBuilder(getContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        ReferrerDetails response = null;
                        try {
                            // getInstallReferrer can throw RemoteException if the service fails
                            // after the connection is set up.
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // The service failed after connecting: JS is told it is unavailable.
                            onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE);
                            break;
                        }
                        String referrerUrl = response.getInstallReferrer();
                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                        long appInstallTime = response.getInstallBeginTimestampSeconds();
                        // The connection is ended once the details are read, before the message is
                        // posted.
                        referrerClient.endConnection();
                        Message msg = m_Handler.obtainMessage(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("refUrl",referrerUrl);
                        bundle.putString("clicktime",String.valueOf(referrerClickTime));
                        bundle.putString("installtime",String.valueOf(appInstallTime));
                        msg.setData(bundle);
                        m_Handler.sendMessage(msg);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Message msg1 = m_Handler.obtainMessage(0);
                        Bundle bundle1 = new Bundle();
                        // The code is the numeric response code as a string, so JS can tell this
                        // case apart from SERVICE_UNAVAILABLE.
                        bundle1.putString("code",String.valueOf(responseCode));
                        msg1.setData(bundle1);
                        m_Handler.sendMessage(msg1);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Message msg2 = m_Handler.obtainMessage(0);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("code",String.valueOf(responseCode));
                        msg2.setData(bundle2);
                        m_Handler.sendMessage(msg2);
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
    public void loadReview(){
        // The cast is needed because launchReviewFlow takes an Activity. It throws if the context
        // is not an AppActivity.
        AppActivity activity = (AppActivity)getContext();
        ReviewManager manager = ReviewManagerFactory.create(getContext());
        // requestReviewFlow runs asynchronously. The listener below runs when it completes and
        // captures manager and activity.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    // The review flow can only start from the ReviewInfo that the successful
                    // request returned.
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task1) {

                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        }
                    });
                } else {
                    // The review request failed.
                    Log.i(TAG,"Rewiew Code:");
                }
            }
        });
    }
}
