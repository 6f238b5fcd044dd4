/*
 * Base class whose every method is an empty hook, so a subclass overrides only what it needs while
 * LibraryCoreAPI can call any method on any handler. onCreate receives the context and platform
 * config before RunCheckUpdate or RunGetLocation starts. The remaining methods mirror the Activity
 * callbacks that LibraryCoreAPI forwards to each handler it has created.
 */
package com.telleria.library_core.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telleria.library_core.listener.LocationsListener;
import com.telleria.library_core.module.PlatformConfig;

public abstract class CallbackHandlers {
    public  void onCreate(Context mContext, PlatformConfig.Platform platform){
    }

    public  void RunCheckUpdate(Activity activity,String cmdName,String urlPath,String fileName,int forceUpdate){

    }

    public  void RunGetLocation(Activity activity, LocationsListener listener){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onStart(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onLowMemory(Activity activity) {

    }

    public void onTrimMemory(int level) {

    }
}
