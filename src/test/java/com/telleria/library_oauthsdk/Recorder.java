/*
 * Implements the login, share, ad and mini-program listener interfaces at once and turns every
 * callback into one string in events, in call order. Tests can then assert a whole sequence of
 * answers, across several calls, with a single equality check.
 */
package com.telleria.library_oauthsdk;

import com.telleria.library_oauthsdk.listener.AdsListener;
import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.listener.MiniProgramListener;
import com.telleria.library_oauthsdk.listener.ShareListener;
import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The test's own listener: records each answer as "kind:text". */
public class Recorder implements LoginListener, ShareListener, AdsListener, MiniProgramListener {

    /**
     * Public and mutable so tests can clear it between phases; entries keep the order the
     * callbacks arrived in.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    public void onComplete(MPlatformType type, Map<String, String> data) {
        // Keeps only the "code" entry of the data, so a map without that key records
        // "complete:null".
        events.add("complete:" + data.get("code"));
    }

    @Override
    public void onComplete(MPlatformType type) {
        // The no-data overload, used when an answer carries nothing but success, records the bare
        // word.
        events.add("complete");
    }

    @Override
    public void onError(MPlatformType type, String msg) {
        events.add("error:" + msg);
    }

    @Override
    public void onCancel(MPlatformType type) {
        events.add("cancel");
    }

    @Override
    public void onLoadComplete(MPlatformType type, String data) {
        events.add("loaded:" + data);
    }

    @Override
    public void onLoadError(MPlatformType type, String msg) {
        events.add("loadError:" + msg);
    }

    @Override
    public void onPlayComplete(MPlatformType type, Map<String, String> data) {
        // Like onComplete, a finished play keeps only the map's "code" entry.
        events.add("played:" + data.get("code"));
    }

    @Override
    public void onPlayCancel(MPlatformType type, String msg) {
        events.add("playCancel:" + msg);
    }
}
