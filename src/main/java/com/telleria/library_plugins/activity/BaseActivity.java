/*
 * Base activity that inflates the subclass's layout from getContentViewId and then calls init.
 * Every setContentView call also runs the setStatusBar hook, and a back press simply finishes the
 * activity.
 */
package com.telleria.library_plugins.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @ClassName BaseActivity
 * @Description 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // init runs after the layout is set, so subclasses can look up views inside it.
        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
