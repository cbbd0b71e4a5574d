/*
 * Loads the securitynative library and exposes its encrypt, decrypt and check calls through one
 * shared instance. It also has static helpers that find the current Application by reflection, to
 * read its signature and package name, or read the phone brand. DESTriplestringEncryptURLForNative
 * joins CRequest to the native encryptor: it splits the URL, encrypts and URL-encodes each
 * non-empty parameter value, then reassembles the page and the parameters.
 */
package com.bribetor.emp.util;

import android.app.Application;
import android.os.Build;
import android.support.annotation.Keep;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

@Keep
public class SecurityNative {

    static {
        // Runs when the class is first initialized, before any native method can be called; if the
        // library is missing, loading the class fails.
        System.loadLibrary("securitynative");
    }

    private SecurityNative() {
    }

    /**
     * 获取SecurityNative单例
     *
     * @return 创建后对象
     */
    public static SecurityNative getSecurityNativeInstance() {
        return SecurityNative.SingletonFactory.securityNative;
    }

    /**
     * The instance is built only on the first getSecurityNativeInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonFactory {
        private static SecurityNative securityNative = new SecurityNative();
    }

    /**
     * 获取应用签名
     *
     * @return 签名串
     */
    public static String getSignatureNative() {
        Application application = null;
        try {
            // Tries AppGlobals first and falls back to ActivityThread only if that lookup throws.
            application = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null, (Object[]) null);
        } catch (Exception e) {


            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, (Object[]) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // Returns "" when neither reflective lookup produced an Application.
        if (application != null) {
            String signature = SignatureUtils.getSignature(application.getApplicationContext());
            return signature;
        } else {
            return "";
        }

    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getSecurityPackageName() {
        Application application = null;
        String packageName = "";
        try {
            // Uses the same two-step reflective lookup as getSignatureNative.
            application = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null, (Object[]) null);
        } catch (Exception e) {


            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, (Object[]) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        if (application != null) {
            packageName = application.getPackageName();
        } else {
            return "";
        }
        return packageName;
    }

    /**
     * 获取品牌
     */
    public static String getPhoneBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return brand;
    }

    /**
     * 使用本地加密逐个加密baseUrl中的非空参数值
     *
     * @param baseUrl   入参url
     * @param keyString 密钥
     * @return 加密参数后的URL
     */
    public String DESTriplestringEncryptURLForNative(String baseUrl, String keyString) {


        String DESTriplestringEncryptURL;
        if ((baseUrl == null) || (baseUrl.isEmpty()))
            return "";
        // A URL without a '?' or without a query yields null or "" here, so the whole result is
        // "".
        DESTriplestringEncryptURL = CRequest.UrlPage(baseUrl);
        if ((DESTriplestringEncryptURL == null) || (DESTriplestringEncryptURL.isEmpty()))
            return "";
        Map<String, String> hashMap = CRequest.URLRequest(baseUrl);
        for (String keyStr : hashMap.keySet()) {
            String paramValue = hashMap.get(keyStr);
            // 空值参数保持原样
            if ((paramValue == null) || (paramValue.isEmpty()))
                continue;
            // If any single value fails to encrypt, the whole URL is abandoned and "" is returned.
            paramValue = getEDataFromNative(paramValue, keyString);
            if ((paramValue == null) || (paramValue.isEmpty()))
                return "";
            try {
                // Whitespace is stripped from the encrypted text before encoding. Replacing the
                // value of an existing key does not change the map's structure, so the keySet
                // iteration stays valid.
                hashMap.put(keyStr, URLEncoder.encode(
                        paramValue.replaceAll("\\s*", ""), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // HashMap order is unspecified, so the parameters may come out in a different order than
        // in the input. Values left empty are written as "key=".
        Boolean isFirst = true;
        String keyInfo = "";
        for (String keyStr : hashMap.keySet()) {
            if (isFirst) {
                isFirst = false;
                keyInfo += ("?" + keyStr + "=" + hashMap.get(keyStr));
            } else {
                keyInfo += ("&" + keyStr + "=" + hashMap.get(keyStr));
            }
        }
        // For example, "h/p?a=1&b" becomes "h/p?a=<encrypted 1>&b=", with the two parameters
        // possibly in either order.
        DESTriplestringEncryptURL += keyInfo;
        return DESTriplestringEncryptURL;
    }

    // jni 解密程序
    public native String getDDataFromNative(String value, String key);

    /**
     * 本地加密数据
     *
     * @param value 数据
     * @param key   密钥
     */
    public native String getEDataFromNative(String value, String key);

    // jni 检测函数
    public native String checkAppSafeFromJNI();

}
