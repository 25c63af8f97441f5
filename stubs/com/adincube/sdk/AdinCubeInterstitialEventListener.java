// Stand-in for AdinCube's AdinCubeInterstitialEventListener (stubs/, see README).
package com.adincube.sdk;

public interface AdinCubeInterstitialEventListener {
    void onAdShown();

    void onAdHidden();
}
