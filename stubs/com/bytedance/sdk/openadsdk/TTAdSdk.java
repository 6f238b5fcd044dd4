/*
 * Stand-in for the TouTiao (Pangle) ad SDK, written from the plug-in's calls: a plain stand-in for an ad
 * service, no real ads. Answers arrive asynchronously on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager sManager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sManager = new TTAdManager(config);
    }

    /** Null before init. */
    public static TTAdManager getAdManager() {
        return sManager;
    }
}
