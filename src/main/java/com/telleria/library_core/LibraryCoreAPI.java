/*
 * Keeps one process-wide instance that creates a handler per PlatformType on first use and routes
 * both work and Activity lifecycle events to those handlers. The first call to get stores the
 * application context, and later calls return the same instance whatever context they pass.
 * DoCheckUpdate and DoGetLocation fetch or create the handler, give it the stored context and the
 * PlatformConfig entry for its type, then start the task. Each lifecycle method forwards to the
 * handlers built so far, so a handler receives events only after a Do method or getCallbackHandler
 * has created it.
 */
package com.telleria.library_core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telleria.library_core.handlers.CallbackHandlers;
import com.telleria.library_core.listener.LocationsListener;
import com.telleria.library_core.location.LocationsHandler;
import com.telleria.library_core.module.PlatformConfig;
import com.telleria.library_core.module.PlatformType;
import com.telleria.library_core.updates.UpdateHandler;

import java.util.HashMap;
import java.util.Map;

public class LibraryCoreAPI {

    /**
     * Assigned only in get and never cleared, so the one instance lives for the whole process.
     */
    @SuppressLint("StaticFieldLeak")
    private static LibraryCoreAPI mApi = null;

    /**
     * Holds the application context rather than the Activity passed in, so this static reference
     * does not keep an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;

    private LibraryCoreAPI(Context context) {
        // The constructor runs once, so if the first call to get passes null, mContext stays null
        // for good.
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The context argument matters only on the very first call; after that it is ignored.
     */
    public static LibraryCoreAPI get(Context context) {
        if (mApi == null) {
            mApi = new LibraryCoreAPI(context);
        }
        return mApi;
    }


    /**
     * One handler per type, created lazily and reused. HashMap keeps no order, so forwarded events
     * reach handlers in no fixed sequence.
     */
    private final Map<PlatformType, CallbackHandlers> mMapHandler = new HashMap<>();

    /**
     * UPDATE maps to UpdateHandler and LOCATION to LocationsHandler. A type with no case stores
     * nothing, and the method returns null for it.
     */
    public CallbackHandlers getCallbackHandler(PlatformType type) {
        if (mMapHandler.get(type) == null) {
            switch (type){
                case UPDATE:
                    mMapHandler.put(type, new UpdateHandler());
                    break;
                case LOCATION:
                    mMapHandler.put(type, new LocationsHandler());
                    break;
            }
        }
        return mMapHandler.get(type);
    }

    public void DoCheckUpdate(Activity activity,PlatformType type,String cmdName,String urlPath,String fileName,int forceUpdate){
        CallbackHandlers mCallback = getCallbackHandler(type);
        // onCreate runs on every call, not only when the handler is first built, so the handler
        // receives the current context and config each time.
        mCallback.onCreate(mContext, PlatformConfig.getPlatformConfig(type));
        mCallback.RunCheckUpdate(activity,cmdName,urlPath,fileName,forceUpdate);
    }

    public void DoGetLocation(Activity activity,PlatformType type, LocationsListener listener){
        CallbackHandlers mCallback = getCallbackHandler(type);
        mCallback.onCreate(mContext, PlatformConfig.getPlatformConfig(type));
        mCallback.RunGetLocation(activity,listener);
    }


    /**
     * Each forwarding method from here on loops over the handlers created so far. Types never
     * requested receive nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onNewIntent(intent);
        }
    }

    public void onStart(Activity activity) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onStart(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onDestroy(activity);
        }
    }

    public void onPause(Activity activity) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onStop(activity);
        }
    }

    public void onResume(Activity activity) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onResume(activity);
        }
    }

    public void onRestart(Activity activity) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onRestart(activity);
        }
    }

    public void onLowMemory(Activity activity) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onLowMemory(activity);
        }
    }

    public void onTrimMemory(int level) {
        for (Map.Entry<PlatformType, CallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onTrimMemory(level);
        }
    }

}
