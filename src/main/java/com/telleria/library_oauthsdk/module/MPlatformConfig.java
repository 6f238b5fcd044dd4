/*
 * Process-wide registry of per-platform credentials. A static map is filled once at class load
 * with one mutable config object per MPlatformType. The Set methods change those objects in place,
 * and getPlatformConfig hands the same objects out. WEIXIN and WEIXIN_CIRCLE hold two separate
 * Weixin objects, and QQ and QZONE hold two separate QQ objects, so a setter has to write to each
 * object of a pair. Values must be set before a handler reads its entry, since the handler sees
 * exactly these shared objects.
 */
package com.telleria.library_oauthsdk.module;

import java.util.HashMap;
import java.util.Map;

/**
 * ================================================
 * 配置 的 数据结构
 * <p>
 * ================================================
 */
public class MPlatformConfig {

    public static Map<MPlatformType, Platform> configs = new HashMap<>();

    static {
        configs.put(MPlatformType.WEIXIN, new Weixin(MPlatformType.WEIXIN));
        configs.put(MPlatformType.WEIXIN_CIRCLE, new Weixin(MPlatformType.WEIXIN_CIRCLE));
        configs.put(MPlatformType.QQ, new QQ(MPlatformType.QQ));
        configs.put(MPlatformType.QZONE, new QQ(MPlatformType.QZONE));


        configs.put(MPlatformType.TOUTIAO, new TouTiao(MPlatformType.TOUTIAO));


    }

    public static void SetWeixin(String appId, String secret) {
        // This cast holds because the static block stored a Weixin under this key.
        Weixin wx = (Weixin) configs.get(MPlatformType.WEIXIN);
        wx.APP_ID = appId;
        wx.APP_SECRET = secret;

        // Only the app id is copied to WEIXIN_CIRCLE; the secret is stored on the WEIXIN entry
        // alone.
        Weixin pyq = (Weixin) configs.get(MPlatformType.WEIXIN_CIRCLE);
        pyq.APP_ID = appId;
    }

    public static void SetQQ(String appId) {
        QQ qq = (QQ) configs.get(MPlatformType.QQ);
        qq.appId = appId;

        QQ qz = (QQ) configs.get(MPlatformType.QZONE);
        qz.appId = appId;
    }


    public static void SetTouTiao(String appId, String name, String code) {
        TouTiao tt = (TouTiao) configs.get(MPlatformType.TOUTIAO);
        tt.APP_ID = appId;
        tt.APP_NAME = name;
        tt.APP_CODE = code;
    }


    /**
     * All five enum values get an entry in the static block, so a null result only appears if the
     * public map was altered.
     */
    public static Platform getPlatformConfig(MPlatformType platformType) {
        return configs.get(platformType);
    }


    public static class Weixin implements Platform {
        private final MPlatformType media;
        public String APP_ID = null;
        public String APP_SECRET = null;


        public Weixin(MPlatformType media) {
            this.media = media;
        }

        @Override
        public MPlatformType getName() {
            return media;
        }
    }

    public static class QQ implements Platform {
        private final MPlatformType media;
        public String appId = null;


        public QQ(MPlatformType media) {
            this.media = media;
        }

        @Override
        public MPlatformType getName() {
            return media;
        }
    }

    public static class TouTiao implements Platform {
        private final MPlatformType media;
        public String APP_ID = null;
        public String APP_NAME = null;
        public String APP_CODE = null;


        public TouTiao(MPlatformType media) {
            this.media = media;
        }

        @Override
        public MPlatformType getName() {
            return media;
        }
    }

    /**
     * Common type stored in configs. getName returns the MPlatformType an object was built for,
     * which handlers use to tag listener callbacks and to choose branches.
     */
    public interface Platform {
        MPlatformType getName();
    }

}
