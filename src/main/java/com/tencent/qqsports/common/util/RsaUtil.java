/*
 * Encrypts bytes with an RSA public key supplied as Base64 text, and converts between bytes and
 * Base64 strings. encryptPublicKey decodes the key, parses it as an X.509 SubjectPublicKeyInfo
 * structure and runs RSA with PKCS#1 v1.5 padding. The input therefore has to fit in one block, at
 * most the key length in bytes minus 11.
 */
package com.tencent.qqsports.common.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.qqsports.logger.Loger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static final String TAG = "RsaUtil";

    public static byte[] encryptPublicKey(byte[] data, String key) {
        Log.i(TAG, "encryptPublicKey: key "+key);
        byte[] keyBytes = decryptBase64(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] results = cipher.doFinal(data);
            return results;
        } catch (Exception e) {
            Loger.i(TAG, "encryptPublicKey "+e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptBase64(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        // Base64.DEFAULT wraps long output onto several lines, so whitespace is stripped to give
        // one continuous string; null or empty input gives null.
        return base64.replaceAll("[\\s*\t\n\r]", "");
    }

    public static byte[] decryptBase64(final String data) {
        // Null or empty text yields null rather than an empty array.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return Base64.decode(data, Base64.DEFAULT);
    }
}
