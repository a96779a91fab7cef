/*
 * Stand-in for Google Mobile Ads (not served here): told when a rewarded ad grants its reward.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Told when the user earned the reward of a rewarded ad. */
public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
