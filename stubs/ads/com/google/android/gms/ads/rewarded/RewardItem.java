// Stand-in for Google Mobile Ads (see com.google.android.gms.ads.MobileAds): the reward earned.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the real reward has an amount and a type.
 */
public class RewardItem {
}
