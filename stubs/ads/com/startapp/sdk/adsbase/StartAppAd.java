// Stand-in for the StartApp SDK, which is not served here: a load is filled at once, as in test
// mode, and showing tells the listener adDisplayed, or adNotDisplayed when nothing was loaded.
// fill is its one switch: a test turns it off to get "no fill".
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    public enum AdMode { REWARDED_VIDEO }

    public static boolean fill = true;
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    /**
     * Loads at once without a network call, unlike the SDK's asynchronous load.
     */
    public void loadAd(AdMode mode) {
        loaded = fill;
    }

    public void showAd(AdDisplayListener listener) {
        if (loaded) {
            loaded = false;
            listener.adDisplayed(this);
        } else {
            listener.adNotDisplayed(this);
        }
    }
}
