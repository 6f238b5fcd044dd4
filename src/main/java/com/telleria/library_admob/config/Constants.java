/*
 * Holds the platform-assigned app, WeChat, QQ and AMAP_WEB_KEY settings as compile-time string
 * constants, which Java copies into each referencing class, so changing one needs those classes
 * rebuilt.
 */
package com.telleria.library_admob.config;

/**
 * 平台分配的相关信息
 *
 */
public class Constants {
	public static final String AD_APP_NAME = "休闲竞技";
	public static final String AD_APP_ID = "YOUR_AD_APP_ID";
	public static final String AD_APP_CODE = "YOUR_AD_APP_CODE";

	//微信平台信息
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	public static final String AMAP_WEB_KEY = "YOUR_AMAP_WEB_KEY";
}
