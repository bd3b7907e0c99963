// Stand-in for Google Mobile Ads (see MobileAds): a banner slot, a plain View, also inflated from
// a layout. A load answers its listener: loaded, or failed when there is no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The ID is ignored here, while the real AdView uses it to select the ad unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        MobileAds.answer(() -> listener.onAdLoaded(), error -> listener.onAdFailedToLoad(error));
    }
}
