/*
 * Stand-in for the native library "securitynative" that SecurityNative loads. 3DES (DES-EDE3,
 * ECB, PKCS#5 padding) with OpenSSL's libcrypto; the cipher text travels as Base64 text.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <openssl/evp.h>

#define KEY_LEN 24

/* Runs the cipher over in; returns the output's length, or -1 on failure. */
static int des3(int encrypt, const unsigned char *key, const unsigned char *in, int in_len, unsigned char *out)
{
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int len = 0, fin = 0, ok;
    if (ctx == NULL)
        return -1;
    ok = EVP_CipherInit_ex(ctx, EVP_des_ede3_ecb(), NULL, key, NULL, encrypt)
        && EVP_CipherUpdate(ctx, out, &len, in, in_len)
        && EVP_CipherFinal_ex(ctx, out + len, &fin);
    EVP_CIPHER_CTX_free(ctx);
    return ok ? len + fin : -1;
}

/* Copies the key's first 24 bytes; returns 0 when it is shorter. */
static int read_key(JNIEnv *env, jstring key, unsigned char *out)
{
    const char *k;
    int ok;
    if (key == NULL)
        return 0;
    k = (*env)->GetStringUTFChars(env, key, NULL);
    ok = strlen(k) >= KEY_LEN;
    if (ok)
        memcpy(out, k, KEY_LEN);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return ok;
}

JNIEXPORT jstring JNICALL
Java_com_bribetor_emp_util_SecurityNative_getEDataFromNative(JNIEnv *env, jobject self, jstring value, jstring key)
{
    unsigned char k[KEY_LEN];
    const char *plain;
    unsigned char *cipher;
    char *text;
    int plain_len, cipher_len;
    jstring result;
    if (value == NULL || !read_key(env, key, k))
        return (*env)->NewStringUTF(env, "");
    plain = (*env)->GetStringUTFChars(env, value, NULL);
    plain_len = (int) strlen(plain);
    cipher = malloc(plain_len + 8);
    text = malloc(((plain_len + 8) / 3 + 1) * 4 + 1);
    cipher_len = des3(1, k, (const unsigned char *) plain, plain_len, cipher);
    if (cipher_len < 0)
        text[0] = '\0';
    else
        EVP_EncodeBlock((unsigned char *) text, cipher, cipher_len);
    (*env)->ReleaseStringUTFChars(env, value, plain);
    result = (*env)->NewStringUTF(env, text);
    free(cipher);
    free(text);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_bribetor_emp_util_SecurityNative_getDDataFromNative(JNIEnv *env, jobject self, jstring value, jstring key)
{
    unsigned char k[KEY_LEN];
    const char *text;
    unsigned char *cipher, *plain;
    int text_len, cipher_len, plain_len = -1;
    jstring result;
    if (value == NULL || !read_key(env, key, k))
        return (*env)->NewStringUTF(env, "");
    text = (*env)->GetStringUTFChars(env, value, NULL);
    text_len = (int) strlen(text);
    cipher = malloc(text_len / 4 * 3 + 3);
    plain = malloc(text_len / 4 * 3 + 9);
    cipher_len = (text_len > 0 && text_len % 4 == 0)
        ? EVP_DecodeBlock(cipher, (const unsigned char *) text, text_len) : -1;
    if (cipher_len > 0) {
        /* EVP_DecodeBlock counts the '=' padding as zero bytes. */
        if (text[text_len - 1] == '=')
            cipher_len--;
        if (text[text_len - 2] == '=')
            cipher_len--;
        if (cipher_len % 8 == 0)
            plain_len = des3(0, k, cipher, cipher_len, plain);
    }
    (*env)->ReleaseStringUTFChars(env, value, text);
    if (plain_len < 0)
        plain_len = 0;
    plain[plain_len] = '\0';
    /* Text that is not valid modified UTF-8 would make NewStringUTF fail: answer "" for it. */
    result = memchr(plain, '\0', plain_len) == NULL ? (*env)->NewStringUTF(env, (char *) plain) : NULL;
    if (result == NULL) {
        (*env)->ExceptionClear(env);
        result = (*env)->NewStringUTF(env, "");
    }
    free(cipher);
    free(plain);
    return result;
}

/* Calls a static String method of SecurityNative that takes no arguments. */
static int call_static(JNIEnv *env, jclass cls, const char *name, char *out, size_t size)
{
    jmethodID method = (*env)->GetStaticMethodID(env, cls, name, "()Ljava/lang/String;");
    jstring value;
    const char *chars;
    out[0] = '\0';
    if (method == NULL)
        return 0;
    value = (jstring) (*env)->CallStaticObjectMethod(env, cls, method);
    if ((*env)->ExceptionCheck(env) || value == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(out, chars, size - 1);
    out[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return 1;
}

JNIEXPORT jstring JNICALL
Java_com_bribetor_emp_util_SecurityNative_checkAppSafeFromJNI(JNIEnv *env, jobject self)
{
    char package_name[256], signature[256];
    jclass cls = (*env)->GetObjectClass(env, self);
    int safe = call_static(env, cls, "getSecurityPackageName", package_name, sizeof package_name)
        && call_static(env, cls, "getSignatureNative", signature, sizeof signature)
        && strcmp(package_name, "com.lz.lk") == 0 && signature[0] != '\0';
    return (*env)->NewStringUTF(env, safe ? "1" : "0");
}
