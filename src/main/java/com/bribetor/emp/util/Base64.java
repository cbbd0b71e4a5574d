/*
 * getdecode returns the same constant on every call; SecurityNativeTest passes it as the key to
 * every SecurityNative method.
 */
package com.bribetor.emp.util;

import android.support.annotation.Keep;

/**
 * Holds the 24-character 3DES key handed to SecurityNative.
 */
@Keep
public class Base64 {

    private static final String DES_KEY = "lzxpDESedeKey20190101abc";

    public static String getdecode() {
        return DES_KEY;
    }
}
