// Stand-in for the AdinCube ads SDK (interstitial and rewarded) (stubs/, see README). No ad network:
// an initialised interstitial is ready and a fetched rewarded ad can be shown once; a shown ad
// reports its events at once, on the caller's thread, to the listener the app set.
package com.adincube.sdk;

import android.app.Activity;

public final class AdinCube {
    private AdinCube() {
    }

    public static final class Interstitial {
        private static AdinCubeInterstitialEventListener listener;
        private static boolean ready;
        private static int shownCount;

        private Interstitial() {
        }

        public static void setEventListener(AdinCubeInterstitialEventListener eventListener) {
            listener = eventListener;
        }

        public static void init(Activity activity) {
            ready = true;
        }

        public static boolean isReady(Activity activity) {
            return ready;
        }

        /** Shown, then hidden at once; the next interstitial is ready again right away. */
        public static void show(Activity activity) {
            if (!ready) {
                return;
            }
            shownCount++;
            AdinCubeInterstitialEventListener target = listener;
            if (target != null) {
                target.onAdShown();
                target.onAdHidden();
            }
        }

        /** Stand-in hook: how many interstitials were shown. */
        public static int shownCount() {
            return shownCount;
        }
    }

    public static final class Rewarded {
        private static AdinCubeRewardedEventListener listener;
        private static boolean fetched;
        private static boolean failNextFetch;

        private Rewarded() {
        }

        public static void setEventListener(AdinCubeRewardedEventListener eventListener) {
            listener = eventListener;
        }

        public static void fetch(Activity activity) {
            AdinCubeRewardedEventListener target = listener;
            if (failNextFetch) {
                failNextFetch = false;
                fetched = false;
                if (target != null) {
                    target.onError("No fill");
                }
                return;
            }
            fetched = true;
            if (target != null) {
                target.onAdFetched();
            }
        }

        /** A fetched ad is completed at once and used up; without one the listener gets onError. */
        public static void show(Activity activity) {
            AdinCubeRewardedEventListener target = listener;
            if (!fetched) {
                if (target != null) {
                    target.onError("Ad not ready");
                }
                return;
            }
            fetched = false;
            if (target != null) {
                target.onAdCompleted();
            }
        }

        /** Stand-in hook: the next fetch fails (no ad), so the listener gets onError. */
        public static void failNextFetch() {
            failNextFetch = true;
        }
    }
}
