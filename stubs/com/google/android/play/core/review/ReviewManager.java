// Stand-in for Play Core's review manager. The Play Store's review screen is an Intent of the
// stand-in's own, and a request fails when the Play Store isn't installed.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public static final String ACTION_REVIEW = "com.google.android.play.core.review.REVIEW";
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Task.success(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Task.failure(e);
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        activity.startActivity(new Intent(ACTION_REVIEW).setPackage("com.android.vending"));
        return Task.success(null);
    }
}
