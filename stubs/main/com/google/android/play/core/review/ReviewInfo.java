// Stand-in for com.google.android.play.core.review.ReviewInfo of Play In-App Review, which no
// registry reachable here serves; only the members this project calls.
package com.google.android.play.core.review;

/**
 * Opaque token that allows one review flow to be launched.
 */
public final class ReviewInfo {

    ReviewInfo() {
    }
}
