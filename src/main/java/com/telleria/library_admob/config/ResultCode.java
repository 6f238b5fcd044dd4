/*
 * Defines the integer result codes that the listeners put after "code=" in the strings sent
 * through U3DActivity.SendCallback, grouped by lifecycle, login, payment, share, location and ad
 * events. The values are plain int constants rather than an enum, so the receiving side must
 * compare against the same numbers, and renumbering one changes what every receiver sees.
 */
package com.telleria.library_admob.config;

public class ResultCode {
	//FrameAndroid 生命周期
	public static final int ACTION_RET_INIT_FAIL				= 1;	//失败
    public static final int ACTION_RET_INIT_SUCCESS				= 0;	//成功
    
    //FrameAndroid 其他生命周期
    public static final int ACTION_RET_DOWNLOAD_RUNING			= 2;    //下载中
    public static final int ACTION_RET_DOWNLOAD_FINISH			= 3;    //下载完成
    public static final int ACTION_RET_DOWNLOAD_CANCEL			= 4;    //下载取消
    public static final int ACTION_RET_NET_LOST					= 5;    //网络丢失
    public static final int ACTION_RET_NET_AGAIN				= 6;    //网络恢复
    public static final int ACTION_RET_INSTALL_FINISH			= 7;    //安装完成
    public static final int ACTION_RET_INSTALL_DOING			= 8;    //安装中
    public static final int ACTION_RET_INSTALL_CANCEL			= 9;    //安装取消
    public static final int ACTION_RET_REMOVED_SUCCESS			= 10;   //卸载成功
    public static final int ACTION_RET_REMOVED_FAIL				= 11;   //卸载失败
    
    //第三方登录 生命周期
    public static final int ACTION_RET_LOGIN_SUCCESS			= 12;   //登录成功
    public static final int ACTION_RET_LOGIN_NO_NEED			= 13;   //登录流程已完成	
    public static final int ACTION_RET_LOGIN_TIMEOUT			= 14;   //登录超时		
    public static final int ACTION_RET_LOGIN_CANCEL				= 15;   //取消登录			
    public static final int ACTION_RET_LOGIN_FAIL				= 16;   //登录失败	    

    public static final int ACTION_RET_LOGOUT_SUCCESS			= 17;   //注销成功
    public static final int ACTION_RET_LOGOUT_FAIL				= 18;   //注销失败
    
    public static final int ACTION_RET_PLATFORM_ENTER			= 19;   //进入论坛	
    public static final int ACTION_RET_PLATFORM_BACK			= 20;   //从论坛返回
    public static final int ACTION_RET_PAUSE_PAGE				= 21;   //暂停页面
    public static final int ACTION_RET_EXIT_PAGE				= 22;   //退出页面     
    public static final int ACTION_RET_ANTIADDICTIONQUERY		= 23;   //防沉迷查询
    public static final int ACTION_RET_REALNAMEREGISTER			= 24;   //实名注册
    public static final int ACTION_RET_ACCOUNTSWITCH_SUCCESS	= 25;   //切换帐号成功
    public static final int ACTION_RET_ACCOUNTSWITCH_FAIL		= 26;   //切换帐号失败
    public static final int ACTION_RET_OPENSHOP					= 27;   //打开商城
    
    
    //Activity生命周期
    public static final int ACTIVITY_RET_ONSTART				= 28;   //onstart
    public static final int ACTIVITY_RET_ONRESTART				= 29;   //onRestart
    public static final int ACTIVITY_RET_ONRESUME				= 30;   //onResume
    public static final int ACTIVITY_RET_ONPAUSE				= 31;   //onPause
    public static final int ACTIVITY_RET_ONSTOP					= 32;   //onStop
    public static final int ACTIVITY_RET_ONDESTROY				= 33;   //onDestroy
    public static final int ACTIVITY_RET_ONRESULT				= 34;   //onResult

    //支付状态返回值
    public static final int PAYRESULT_SUCCESS 					= 35;   //支付成功
    public static final int PAYRESULT_FAIL 						= 36;   //支付失败
    public static final int PAYRESULT_CANCEL 					= 37;   //支付取消
    public static final int PAYRESULT_UNKNOWN 					= 38;	//未知原因,或未安装支付支付客户端
    public static final int PAYRESULT_NETWORK_ERROR 			= 39;	//由于网络等原因支付结果未知
    public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE= 40;	//安全警告，商品信息不完整或被篡改
    public static final int PAYRESULT_INIT_SUCCESS 				= 41;	//初始化成功
    public static final int PAYRESULT_INIT_FAIL 				= 42;	//初始化失败
    public static final int PAYRESULT_NOW_PAYING 				= 43; 	//上次支付没完成
    public static final int PAYRESULT_RECHARGE_SUCCESS 			= 44;

    //分享
    public static final int ACTION_RET_SHARE_SUCCESS				= 45;   //分享成功
    public static final int ACTION_RET_SHARE_FAIL					= 46;   //分享失败

  //定位
    public static final int ACTION_RET_LOCATION_SUCCESS				= 47;   //成功
    public static final int ACTION_RET_LOCATION_FAIL				= 48;   //失败

    //广告
    public static final int ACTION_RET_LOADADS_SUCCESS				= 49;   //加载广告成功
    public static final int ACTION_RET_LOADADS_FAIL					= 50;   //加载广告失败
    public static final int ACTION_RET_PLAYADS_SUCCESS				= 51;   //播放广告成功
    public static final int ACTION_RET_PLAYADS_FAIL					= 52;   //播放广告失败
}
