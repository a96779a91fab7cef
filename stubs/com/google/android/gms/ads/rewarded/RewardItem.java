/*
 * Stand-in for Google Mobile Ads (not served here): the reward of a rewarded ad (used as a type only).
 */
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants; the app reads none of its members. */
public interface RewardItem {
}
