/*
 * Tests SDKPlayCore's install-referrer request and in-app review. Each is tried first with no Play
 * Store on the device, then with Robolectric set up to supply one. The referrer path also covers a
 * service that throws.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.play.core.review.ReviewManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SDKPlayCoreTest extends AppTest {
    @Test
    public void installReferrerFromThePlayStore() throws Exception {
        activity.playCore.InstallReffconnect();
        // With no Play Store, the referrer connection fails with result 0 and code "2".
        assertEquals("{\"result\":0,\"code\":\"2\"}", onlyJs("InstallReffCallback").toString());

        // The Play Store's referrer service, as the device would have it.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // Installing the package alone is not enough: binding also needs the service entry, its
        // intent filter, and the binder the app will get.
        install("com.android.vending", 80837300);
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // A bind to this component now hands back this stub, whose c() builds the referrer answer
        // from the request.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle referrer = new Bundle();
                        // Echoing package_name lets the check confirm that the request carried the
                        // app's own package.
                        referrer.putString("install_referrer", "utm_source=" + request.getString("package_name"));
                        referrer.putLong("referrer_click_timestamp_seconds", 90);
                        referrer.putLong("install_begin_timestamp_seconds", 100);
                        return referrer;
                    }
                });
        activity.playCore.InstallReffconnect();
        // The timestamps arrive in JS as the strings "90" and "100", and refUrl shows the app id
        // that was sent.
        assertEquals("{\"result\":1,\"refUrl\":\"utm_source=com.slots.rummy.casino.games.free\","
                + "\"clicktime\":\"90\",\"installtime\":\"100\"}", js("InstallReffCallback").get(1).toString());

        // Rebinding to a service that throws RemoteException tests the failure path, which gives
        // result 0 and code "1".
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) throws RemoteException {
                        throw new RemoteException("the Play Store stopped");
                    }
                });
        activity.playCore.InstallReffconnect();
        assertEquals("{\"result\":0,\"code\":\"1\"}", js("InstallReffCallback").get(2).toString());
    }

    @Test
    public void reviewNeedsThePlayStore() {
        activity.playCore.loadReview();
        // Without the Play Store, loadReview starts nothing and only logs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Rewiew Code:", ShadowLog.getLogsForTag("PLAYCORE-SDK").get(0).msg);

        install("com.android.vending", 1);
        activity.playCore.loadReview();
        // Once com.android.vending is installed, the review flow starts an activity.
        assertEquals(ReviewManager.ACTION_REVIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
