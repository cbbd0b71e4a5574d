/*
 * Constants only, with no behaviour.
 */
package obvetro.com.lk.plugin.ShortVideo.common;

/**
 * Recording and export settings for LauncherActivity.
 */
public class Contant {
    /**
     * 800 * 1000 gives 800000.
     */
    public static final int DEFAULT_BITRATE = 800 * 1000;
    public static final String DEFAULT_VIDEO_Preset = "faster";
    public static final int DEFAULT_VIDEO_RATE_CRF = 25;
    public static final int DEFAULT_VIDEO_LEVEL = 30;
    public static final String DEFAULT_VIDEO_TUNE = "zerolatency";
    /**
     * The key and the value below are meant to be used as a pair.
     */
    public static final String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";
    // 录制时长上限与下限（秒）
    public static final float DEFAULT_DURATION_MAX_LIMIT = 8;
    /**
     * Recordings are bounded to between 2 and 8 seconds by the two limits.
     */
    public static final float DEFAULT_DURATION_LIMIT_MIN = 2;
}
