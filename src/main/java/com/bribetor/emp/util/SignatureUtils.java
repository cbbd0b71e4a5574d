/*
 * Hashes the running package's first signing certificate with SHA-1 and returns it as hex text,
 * turning every failure into "".
 */
package com.bribetor.emp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Keep;

import java.security.MessageDigest;

/**
 * Reads the app's signing certificate.
 */
@Keep
public class SignatureUtils {

    /**
     * @return the SHA-1 of the app's first signing certificate as lowercase hex, "" when the app has
     * no signature or it cannot be read
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // A null or empty signature array returns "" before any hashing.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two digits, so a 20-byte SHA-1 digest gives 40
                // characters, and a negative byte such as -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any exception, an unknown package included, also returns "", so callers cannot tell
            // it from an unsigned app.
            e.printStackTrace();
            return "";
        }
    }
}
