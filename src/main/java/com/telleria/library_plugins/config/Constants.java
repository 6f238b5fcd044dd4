/*
 * Holds app-wide string constants: an app identifier and display name, plus a web key for a map
 * service.
 */
package com.telleria.library_plugins.config;

public class Constants {
    public static final String UNION_APP_ID    =  "YOUR_UNION_APP_ID";
    public static final String UNION_APP_NAME  =  "欢聚电竞";
    // 高德地图key
    public static final String AMAP_WEB_KEY    =  "YOUR_AMAP_WEB_KEY";
}
