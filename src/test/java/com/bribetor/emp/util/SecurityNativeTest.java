/*
 * Checks SecurityNative through its public methods with the key from Base64, and checks the
 * PluginDES plug-in through HostExample. Most checks are round trips: a value encrypted with the
 * key must decrypt back to itself.
 */
package com.bribetor.emp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.util.Map;

import obvetro.com.lk.HostExample;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityNativeTest {

    private final SecurityNative security = SecurityNative.getSecurityNativeInstance();
    private final String key = Base64.getdecode();

    @Test
    public void pluginEncryptsEachValueAfterTheCallbackId() throws Exception {
        HostExample host = new HostExample();
        host.open(null);
        // The first argument is the callback id; the assertions show each following value
        // encrypted on its own, in order.
        host.call("PluginDES", "gpsInfoDES", "[\"cb\",\"31.23\",\"121.47\"]");
        String callback = host.callbacks.get(0);
        // The prefix is skipped by its length alone, not compared, and the rest must parse as a
        // JSON array of two ciphertexts.
        JSONArray values = new JSONArray(callback.substring("cb, 1, ".length()));
        assertEquals(2, values.length());
        assertEquals("31.23", security.getDDataFromNative(values.getString(0), key));
        assertEquals("121.47", security.getDDataFromNative(values.getString(1), key));
    }

    @Test
    public void urlEncryptionEncryptsEachValueAndKeepsEmptyOnes() throws Exception {
        // Expected: the page part stays as is, the empty value stays empty, and every other value
        // is encrypted and URL-encoded, so decoding and then decrypting gives back "admin" and "1
        // 2" with the space kept.
        String url = security.DESTriplestringEncryptURLForNative("http://h/p?user=admin&empty=&pwd=1 2", key);
        assertEquals("http://h/p", CRequest.UrlPage(url));
        Map<String, String> params = CRequest.URLRequest(url);
        assertEquals("", params.get("empty"));
        assertEquals("admin", security.getDDataFromNative(java.net.URLDecoder.decode(params.get("user"), "utf-8"), key));
        assertEquals("1 2", security.getDDataFromNative(java.net.URLDecoder.decode(params.get("pwd"), "utf-8"), key));
    }

    @Test
    public void urlWithoutQueryGivesEmptyText() {
        // A URL with no query, or empty text, gives "" rather than the input.
        assertEquals("", security.DESTriplestringEncryptURLForNative("http://h/p", key));
        assertEquals("", security.DESTriplestringEncryptURLForNative("", key));
    }

    @Test
    public void textThatDoesNotDecryptGivesEmptyText() {
        // Text that is not Base64, and text that is Base64 but not ciphertext under the key, both
        // give "" instead of an exception.
        assertEquals("", security.getDDataFromNative("not base64!", key));
        assertEquals("", security.getDDataFromNative("QUJD", key));
        // Only inequality is asserted, since the wrong key may give "" or other text.
        assertNotEquals("v", security.getDDataFromNative(security.getEDataFromNative("v", key), "another 24 character key"));
    }

    @Test
    public void appIsSafeOnlyWithItsPackageAndASignature() {
        // With no signature set, the check gives "0".
        assertEquals("0", security.checkAppSafeFromJNI());
        // com.lz.lk is the app's own package; giving it any signature makes getSignature return 40
        // hex characters, and the check then gives "1".
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lz.lk");
        info.signatures = new Signature[]{new Signature("0102030405")};
        assertEquals(40, SignatureUtils.getSignature(RuntimeEnvironment.getApplication()).length());
        assertEquals("1", security.checkAppSafeFromJNI());
    }
}
