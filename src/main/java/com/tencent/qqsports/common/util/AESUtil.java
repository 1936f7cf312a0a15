/*
 * Encrypts and decrypts byte arrays with AES in CFB mode without padding, so output length equals
 * input length. Both methods turn the key and IV strings into bytes with the default charset, and
 * on any failure they log and return null instead of throwing.
 */
package com.tencent.qqsports.common.util;

import com.tencent.qqsports.logger.Loger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public class AESUtil {
    private static final String TAG = "AESUtil";
    /**
     * CFB acts as a stream mode, so NOPADDING accepts data of any length, but the IV must still be
     * 16 bytes.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CFB/NOPADDING";
    private static final String CIPHER_ALGORITHM = "AES";

    /**
     * 使用AES算法进行信息加密
     *
     * @param data 加密前的信息
     * @param key  加密的key
     * @param iv   偏移量
     */
    public static byte[] encrypt(byte[] data, String key, String iv) {
        try {
            // The key's byte length must be 16, 24 or 32, or init fails and the method returns
            // null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), CIPHER_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            return cipher.doFinal(data);
        } catch (Throwable e) {
            // A null key or iv also ends up here, because the NullPointerException is caught as a
            // Throwable.
            Loger.e(TAG, "encrypt", e);
        }
        return null;
    }

    /**
     * 使用AES算法进行信息解密
     *
     * @param data 解密前的信息
     * @param key  解密的key
     * @param iv   偏移量
     */
    public static byte[] decrypt(byte[] data, String key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), CIPHER_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            return cipher.doFinal(data);
        } catch (Throwable e) {
            Loger.e(TAG, "encrypt", e);
        }
        return null;
    }
}
