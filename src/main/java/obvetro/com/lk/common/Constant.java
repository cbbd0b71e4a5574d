/*
 * Holds shared constants: the server's success and failure codes, the temporary APK and wgt file
 * names, and an SD setting.
 */
package obvetro.com.lk.common;

/**
 * 系统常量池
 */
public class Constant {
    public final static int SUCCESSCODE = 200;
    public final static int FAILURECODE = 202;
    public final static String App_FileName = "lzxp_temp.apk";
    public final static String App_Wgt_FileName = "lzxp_temp_wgt.wgt";
    public static final int SD_INSTALL_FREE_SD = 30;
}
