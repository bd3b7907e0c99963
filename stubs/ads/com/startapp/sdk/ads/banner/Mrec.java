// Stand-in for the StartApp SDK (see com.startapp.sdk.adsbase.StartAppAd): a medium rectangle
// banner, a plain View.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing, while the real banner loads and shows an ad.
 */
public class Mrec extends View {
    public Mrec(Context context) {
        super(context);
    }
}
