// Stand-in for com.google.android.play.core.review.ReviewException of Play In-App Review, which
// no registry reachable here serves; only the members this project calls.
package com.google.android.play.core.review;

/**
 * Failure of a review request, with its error code.
 */
public class ReviewException extends Exception {
    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
