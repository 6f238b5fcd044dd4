package com.telleria.library_aliplayer.activity;

import android.app.Activity;

/**
 * Base of the player screens.
 */
public class BaseActivity extends Activity {
}
