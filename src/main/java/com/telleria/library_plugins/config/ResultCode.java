/*
 * Defines the integer status codes that the plugin listeners put into the "code=" field of the
 * single "ListenerCallBack" message. They are grouped by feature: update checks, login, platform
 * and account actions, activity lifecycle, payment, sharing, location and ads. Values run
 * consecutively from 0 to 53 with no gaps or repeats across groups, so the number alone identifies
 * the event. A new code must take an unused number, and renumbering an existing one changes what
 * the game sees for that event.
 */
package com.telleria.library_plugins.config;

public class ResultCode {

    // #region  CheckUPdate->返回关码

    /******************************************************************************************
     * CheckUPdate
     ****************************************************************************************/
    public static final int ACTION_RET_INIT_SUCCESS                             =   0;
    /**
     * The update-check group spans 0 to 11 and covers init, download progress, network loss and
     * regain, install, and removal outcomes, with each success and fail pair on adjacent numbers.
     */
    public static final int ACTION_RET_INIT_FAIL                                =   1;
    public static final int ACTION_RET_DOWNLOAD_RUNING                          =   2;
    public static final int ACTION_RET_DOWNLOAD_FINISH                          =   3;
    public static final int ACTION_RET_DOWNLOAD_CANCEL                          =   4;
    public static final int ACTION_RET_NET_LOST                                 =   5;
    public static final int ACTION_RET_NET_AGAIN                                =   6;
    public static final int ACTION_RET_INSTALL_FINISH                           =   7;
    public static final int ACTION_RET_INSTALL_DOING                            =   8;
    public static final int ACTION_RET_INSTALL_CANCEL                           =   9;
    public static final int ACTION_RET_REMOVED_SUCCESS                          =  10;
    public static final int ACTION_RET_REMOVED_FAIL                             =  11;

    // #endregion

    // #region  Login->返回关码

    /******************************************************************************************
     * Login
     ****************************************************************************************/
    public static final int ACTION_RET_LOGIN_SUCCESS                       =  12;
    /**
     * The login group spans 12 to 18; LoginListeners sends 12 when a login completes with a
     * non-empty result, 16 on error and 15 on cancel.
     */
    public static final int ACTION_RET_LOGIN_NO_NEED                        =  13;
    public static final int ACTION_RET_LOGIN_TIMEOUT                        =  14;
    public static final int ACTION_RET_LOGIN_CANCEL                         =  15;
    public static final int ACTION_RET_LOGIN_FAIL                           =  16;
    public static final int ACTION_RET_LOGOUT_SUCCESS                       =  17;
    public static final int ACTION_RET_LOGOUT_FAIL                          =  18;

    // #endregion

    // #region  始版->返回关码

    /******************************************************************************************
     * 始版
     ****************************************************************************************/
    public static final int ACTION_RET_PLATFORM_ENTER                        =  19;
    /**
     * The platform and account group spans 19 to 27: entering and leaving the platform, pausing or
     * exiting a page, the anti-addiction and real-name checks, account switching and opening the
     * shop.
     */
    public static final int ACTION_RET_PLATFORM_BACK                         =  20;
    public static final int ACTION_RET_PAUSE_PAGE                            =  21;
    public static final int ACTION_RET_EXIT_PAGE                             =  22;
    public static final int ACTION_RET_ANTIADDICTIONQUERY                    =  23;    // 防沉迷
    public static final int ACTION_RET_REALNAMEREGISTER                      =  24;    // 实名认证
    public static final int ACTION_RET_ACCOUNTSWITCH_SUCCESS                 =  25;     // 切账号
    public static final int ACTION_RET_ACCOUNTSWITCH_FAIL                    =  26;
    public static final int ACTION_RET_OPENSHOP                              =  27;    // 跳转游戏商城

    // #endregion

    // #region  生命周计时调->返回关码

    /******************************************************************************************
     * 生命周计时调
     ****************************************************************************************/
    public static final int ACTIVITY_RET_ONSTART                             =  28;
    /**
     * The lifecycle group spans 28 to 34, with one code per activity callback plus one for an
     * activity result; it uses the ACTIVITY_RET_ prefix but shares the same number space as the
     * action codes.
     */
    public static final int ACTIVITY_RET_ONRESTART                           =  29;
    public static final int ACTIVITY_RET_ONRESUME                            =  30;
    public static final int ACTIVITY_RET_ONPAUSE                             =  31;
    public static final int ACTIVITY_RET_ONSTOP                              =  32;
    public static final int ACTIVITY_RET_ONDESTROY                           =  33;
    public static final int ACTIVITY_RET_ONRESULT                            =  34;

    // #endregion

    // #region  付款狀->返回关码

    /******************************************************************************************
     * 支付状态
     ****************************************************************************************/
    public static final int PAYRESULT_SUCCESS                               =  35;
    /**
     * The payment group spans 35 to 44 and uses the PAYRESULT_ prefix; 40 marks incomplete product
     * information and 43 a payment still in progress, and the sequence continues so these never
     * collide with action codes.
     */
    public static final int PAYRESULT_FAIL                                  =  36;
    public static final int PAYRESULT_CANCEL                                =  37;
    public static final int PAYRESULT_UNKNOWN                               =  38;
    public static final int PAYRESULT_NETWORK_ERROR                         =  39;
    public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE            =  40;   // 产品信息不完整
    public static final int PAYRESULT_INIT_SUCCESS                          =  41;
    public static final int PAYRESULT_INIT_FAIL                             =  42;
    public static final int PAYRESULT_NOW_PAYING                            =  43;
    public static final int PAYRESULT_RECHARGE_SUCCESS                      =  44;

    // #endregion

    // #region  分享->返回关码

    /******************************************************************************************
     * 分享
     ****************************************************************************************/
    public static final int ACTION_RET_SHARE_SUCCESS                        =  45;
    /**
     * ShareListeners sends 45 on completion and 46 for both error and cancel, so a cancelled share
     * arrives as a failure.
     */
    public static final int ACTION_RET_SHARE_FAIL                           =  46;

    // #endregion

    // #region  位置->返回关码

    /******************************************************************************************
     * 位置
     ****************************************************************************************/
    public static final int ACTION_RET_LOCATION_SUCCESS                     =  47;
    /**
     * PositionListener sends 47 with the raw location string as msg, or 48 with fixed failure
     * text.
     */
    public static final int ACTION_RET_LOCATION_FAIL                        =  48;

    // #endregion

    // #region  播放广告->返回关码

    /******************************************************************************************
     * 播放广告
     ****************************************************************************************/
    public static final int ACTION_RET_LOADADS_SUCCESS                      =  49;
    /**
     * The ad group spans 49 to 53; PlayerListeners sends 50 on any player error and 51 on
     * completion, with the completion's view value as msg, for example "code=51&msg=3".
     */
    public static final int ACTION_RET_LOADADS_FAIL                         =  50;
    public static final int ACTION_RET_PLAYADS_SUCCESS                      =  51;
    public static final int ACTION_RET_PLAYADS_FAIL                         =  52;
    public static final int ACTION_RET_ONCLICK_VIDEO                        =  53;

    // #endregion
}
