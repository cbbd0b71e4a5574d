/*
 * Detects the phone brand from build data: getMobilePhoneMark joins the lowercased
 * Build.FINGERPRINT and Build.MANUFACTURER into one string and returns the first brand token found
 * in it, or an empty string. Each isX method calls it again and compares the result with one token
 * field.
 */
package obvetro.com.lk.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 根据 Build 信息判断手机品牌
 */
public class MobilePhoneMark {

    public static boolean isLG(){
        // The == test compares references, which works because getMobilePhoneMark returns the
        // field object itself; returning an equal but separate string would make every isX method
        // false.
        if(LG == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isZTE(){
        if(ZTE == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isXIAOMI(){
        if(XIAOMI == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isSAMSUNG(){
        if(SAMSUNG == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isVIVO(){
        if(VIVO == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isOPPO(){
        if(OPPO == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isMEIZU(){
        if(MEIZU == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isGIONEE(){
        if(GIONEE == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isTCL(){
        if(TCL == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isCOOLPAD(){
        if(COOLPAD == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isYULONG(){
        if(YULONG == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isHUAWEI(){
        if(HUAWEI == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isHONOR(){
        if(HONOR == getMobilePhoneMark()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Tokens are matched as substrings, so a short token can match inside unrelated fingerprint
     * text; the checks in getMobilePhoneMark run in a fixed order and the first match wins.
     */
    private static String LG = "lg";
    private static String ZTE = "zte";
    private static String XIAOMI = "xiaomi";
    private static String SAMSUNG = "samsung";
    private static String VIVO = "vivo";
    private static String OPPO = "oppo";
    private static String MEIZU = "meizu";
    private static String GIONEE = "gionee";
    private static String TCL = "tcl";
    private static String COOLPAD = "coolpad";
    private static String YULONG = "yulong";
    private static String HUAWEI = "huawei"; //华为
    private static String HONOR = "honor";

    public static String getMobilePhoneMark(){
        // A comma separates the two parts, so no token can match across the joint between
        // fingerprint and manufacturer; either part is skipped when empty, e.g. an empty
        // fingerprint leaves ",<manufacturer>".
        StringBuilder buildInfo = new StringBuilder();
        if (!TextUtils.isEmpty(Build.FINGERPRINT)) {
            buildInfo.append(Build.FINGERPRINT.toLowerCase());
        }
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            buildInfo.append(",").append(Build.MANUFACTURER.toLowerCase());
        }
        String buildInfoStr = buildInfo.toString();
        // Order decides ties: a string holding two tokens returns the earlier one in this chain,
        // so the last token is reported only when none of the twelve before it appears.
        if (buildInfoStr.contains(LG)) {
            return LG;
        } else if (buildInfoStr.contains(ZTE)) {
            return ZTE;
        } else if (buildInfoStr.contains(XIAOMI)) {
            return XIAOMI;
        } else if (buildInfoStr.contains(SAMSUNG)) {
            return SAMSUNG;
        } else if (buildInfoStr.contains(VIVO)) {
            return VIVO;
        } else if (buildInfoStr.contains(OPPO)) {
            return OPPO;
        } else if (buildInfoStr.contains(MEIZU)) {
            return MEIZU;
        } else if (buildInfoStr.contains(GIONEE)) {
            return GIONEE;
        } else if (buildInfoStr.contains(TCL)) {
            return TCL;
        } else if (buildInfoStr.contains(COOLPAD)) {
            return COOLPAD;
        } else if (buildInfoStr.contains(YULONG)) {
            return YULONG;
        } else if (buildInfoStr.contains(HUAWEI)) {
            return HUAWEI;
        } else if (buildInfoStr.contains(HONOR)) {
            return HONOR;
        }
        // An empty string, not null, comes back when nothing matches, and every isX method then
        // returns false since no token field equals it.
        return "";
    }
}
