// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not available to this build.
// This class is not part of that SDK: it is the one switch of the stand-in. By default every ad
// load ends in a "no fill" error; a test may call setFill(true) so that loads succeed with blank ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    private static volatile boolean fill;

    private StandInAds() {
    }

    /** true: later loads succeed with blank ads; false (the default): they fail with no fill. */
    public static void setFill(boolean fill) {
        StandInAds.fill = fill;
    }

    public static boolean hasFill() {
        return fill;
    }

    /** The error every load reports while fill is off. */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }

    /** Delivers a full-screen ad load: the blank ad while fill is on, else no fill. */
    public static <T> void load(final AdLoadCallback<T> callback, final T blank) {
        final boolean filled = fill;
        post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    callback.onAdLoaded(blank);
                } else {
                    callback.onAdFailedToLoad(noFill());
                }
            }
        });
    }

    /** Shows a blank full-screen ad: reports shown, then dismissed. */
    public static void show(final FullScreenContentCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Runs the task later on the main thread, as the SDK delivers its callbacks. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
