// Stand-in for Google Mobile Ads, which is not served here: answers as the network does in test
// mode, on the main thread. fill is its one switch: a test turns it off to get "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static boolean fill = true;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        answer(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Runs a load's answer on the main thread, as the SDK's callbacks arrive. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }
}
