package com.telleria.library_plugins.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 基类接口
 */
public interface IBaseView {

    /**
     * 获取布局ID
     *
     * @return R.layout.xx
     */
    int getContentViewId();

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    void init(Bundle savedInstanceState);

    /**
     * 根据id获取view
     *
     * @param viewId
     * @param <T>
     * @return
     */
    <T extends View> T getView(int viewId);

    /**
     * 显示进度
     *
     * @param message
     */
    void showProgress(String message);

    /**
     * 隐藏进度
     */
    void hideProgress();

    /**
     * 显示toast
     *
     * @param message
     */
    void showToast(String message);

    /**
     * 页面跳转
     *
     * @param clz
     */
    void startActivity(Class clz);

    /**
     * 携带数据跳转
     *
     * @param clz
     * @param bundle
     */
    void startActivity(Class clz, Bundle bundle);

    /**
     * 返回结果跳转
     *
     * @param clz
     * @param requestCode
     */
    void startActivityForResult(Class clz, int requestCode);

    /**
     * 返回结果携带数据跳转
     *
     * @param clz
     * @param requestCode
     * @param bundle
     */
    void startActivityForResult(Class clz, int requestCode, Bundle bundle);
}
