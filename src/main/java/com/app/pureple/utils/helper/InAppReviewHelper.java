/*
 * Asks Play for a review the first time each of two events happens, keeping one flag per event in
 * its own preferences file, so there are at most two requests over the app's life.
 */
package com.app.pureple.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Asks for a Play review once, the first time the user likes a shared outfit and the first time
 * they create an outfit.
 */
public class InAppReviewHelper {

    private static final String FIRST_LIKE = "firstTimeLikeOutfit";
    private static final String FIRST_OUTFIT = "firstCreateOutfit";

    private final ReviewManager reviewManager;
    private final SharedPreferences preferences;

    public InAppReviewHelper(Context context) {
        reviewManager = ReviewManagerFactory.create(context);
        preferences = context.getSharedPreferences("in_app_review", Context.MODE_PRIVATE);
    }

    public void checkFirstTimeLikeOutfit(Activity activity) {
        askOnce(activity, FIRST_LIKE);
    }

    public void checkFirstCreateOutfit(Activity activity) {
        askOnce(activity, FIRST_OUTFIT);
    }

    private void askOnce(Activity activity, String event) {
        if (preferences.getBoolean(event, false)) {
            return;
        }
        // The flag is saved before the request, so a failed or unshown review still counts and is
        // never retried for that event.
        preferences.edit().putBoolean(event, true).apply();
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            // Only a successful request gives a ReviewInfo to launch with; on failure nothing is
            // shown.
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(activity, task.getResult());
            }
        });
    }
}
