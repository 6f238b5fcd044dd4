/*
 * Mutable static fields that any code can set before the player screen reads them. The vid,
 * region, key and token fields are only meaningful when PLAY_PARAM_TYPE is "vidsts", and all of
 * them start empty.
 */
package com.telleria.library_aliplayer.constants;

/**
 * What the player screen plays: PLAY_PARAM_TYPE "localSource" (a URL) or "vidsts" (a vid with STS
 * credentials).
 */
public class PlayParameter {

    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";

    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_REGION = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRET = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
}
