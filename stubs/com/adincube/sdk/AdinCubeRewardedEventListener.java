// Stand-in for AdinCube's AdinCubeRewardedEventListener (stubs/, see README).
package com.adincube.sdk;

public abstract class AdinCubeRewardedEventListener {
    public abstract void onAdFetched();

    public abstract void onAdCompleted();

    public abstract void onError(String errorCode);
}
