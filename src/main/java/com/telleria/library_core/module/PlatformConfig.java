/*
 * Holds one shared configuration object per platform type in a static map that is filled when the
 * class loads. getPlatformConfig therefore always returns the same Updates or Locations instance
 * for a type.
 */
package com.telleria.library_core.module;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    public static Map<PlatformType, Platform> configs = new HashMap<>();

    static {
        configs.put(PlatformType.UPDATE, new Updates(PlatformType.UPDATE));
        configs.put(PlatformType.LOCATION, new Locations(PlatformType.LOCATION));
    }

    /**
     * Writes the key into the shared LOCATION instance, so every holder of that object sees it. It
     * must be called before a location request builds its URL, or the key in the URL is null.
     */
    public static void SetLocations(String appkey) {
        Locations mLocation = (Locations) configs.get(PlatformType.LOCATION);
        mLocation.APP_KEY = appkey;
    }

    public static Platform getPlatformConfig(PlatformType platform) {
        return configs.get(platform);
    }

    public interface Platform {
        PlatformType getName();
    }

    public static class Updates implements Platform {
        private final PlatformType media;

        @Override
        public PlatformType getName() {
            return media;
        }

        public Updates(PlatformType media) {
            this.media = media;
        }
    }

    public static class Locations implements Platform {
        private final PlatformType media;
        public String APP_KEY = null;

        @Override
        public PlatformType getName() {
            return media;
        }

        public Locations(PlatformType media) {
            this.media = media;
        }
    }

}
