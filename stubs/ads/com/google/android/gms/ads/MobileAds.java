// Stand-in for Google Mobile Ads, which is not served here: answers as the network does in test
// mode, on the main thread. fill is its one switch: a test turns it off to get "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {
    public static boolean fill = true;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The status here is empty and arrives on the next main-looper turn; the real one maps
        // each adapter's state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Answers a load on the main thread, as the SDK's callbacks arrive: loaded, or no fill. */
    public static void answer(Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError("No fill."));
            }
        });
    }
}
