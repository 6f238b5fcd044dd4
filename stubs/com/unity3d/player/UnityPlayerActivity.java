/*
 * Stand-in for Unity's player activity (the engine can't be had here): a plain Activity holding the
 * player view in mUnityPlayer, as the plug-in's U3DActivity expects.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Nothing here sets mUnityPlayer, so it stays null, unlike Unity's activity, which creates it in
 * onCreate.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
}
