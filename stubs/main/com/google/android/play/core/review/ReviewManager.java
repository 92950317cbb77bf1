// Stand-in for com.google.android.play.core.review.ReviewManager of Play In-App Review, which no
// registry reachable here serves; only the members this project calls.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Requests and launches the in-app review flow.
 */
public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
