// Stand-in for com.google.android.play.core.review.ReviewManagerFactory of Play In-App Review,
// which no registry reachable here serves; only the members this project calls.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Makes ReviewManagers whose flows complete successfully at once; no store screen is shown.
 */
public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        // Both tasks succeed at once, with no call to the Play Store and no dialog, unlike the
        // library's manager.
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "launchReviewFlow");
                return Task.forResult(null);
            }
        };
    }
}
