/*
 * Encrypts byte arrays with DES, using a built-in key and IV by default or ones the caller
 * supplies. Each overload passes down to the byte-IV version. That version builds a DES key from
 * the password bytes, starts a cipher in encrypt mode and returns the ciphertext, or null on any
 * failure.
 */
package com.tencent.qqsports.tads.common.util;

import android.text.TextUtils;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 描述：des加密
 */

public class AdDesUtil {

    private static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    private static final String DES_PASSWORD = "YOUR_DES_KEY";
    private static final String DES_IV = "12345678";
    private static final String TAG = AdDesUtil.class.getSimpleName();

    public static byte[] encode(byte[] data) {
        return encode(DES_PASSWORD, DES_IV, data);
    }

    /**
     * DES算法，加密
     *
     * @param password 加解密秘钥
     * @param iv       向量
     * @param data     待加密数据
     * @return 加密后字节数组
     */
    public static byte[] encode(String password, String iv, byte[] data) {
        return encode(password, iv, data, ALGORITHM_DES);
    }

    public static byte[] encode(String password, String iv, byte[] data, String algorithm) {
        // The IV string is turned into bytes with the platform default charset; a null iv throws
        // here, before the null check in the next overload.
        return encode(password, iv.getBytes(), data, algorithm);
    }

    public static byte[] encode(String password, byte[] iv, byte[] data, String algorithm) {
        if (null == password || null == iv || null == data) {
            return null;
        }
        // A null or empty algorithm falls back to DES/CBC/PKCS5Padding.
        if (TextUtils.isEmpty(algorithm)) {
            algorithm = ALGORITHM_DES;
        }
        DESKeySpec desKeySpec = null;
        byte[] result = null;
        try {
            // DESKeySpec uses the first 8 bytes of the password and throws if fewer are given; the
            // catch below then logs it and null is returned.
            desKeySpec = new DESKeySpec(password.getBytes());
            // 创建密匙
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(algorithm);
            // CBC mode needs an 8-byte IV; any other length makes init throw and result stays
            // null.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }
}
