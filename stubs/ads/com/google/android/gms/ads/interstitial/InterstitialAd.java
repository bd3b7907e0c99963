// Stand-in for Google Mobile Ads (see com.google.android.gms.ads.MobileAds): a load answers with
// an ad or with no fill; it shows with no listener to tell.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        MobileAds.answer(() -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    /**
     * Shows nothing, unlike the real ad, which goes full screen.
     */
    public void show(Activity activity) {
    }
}
