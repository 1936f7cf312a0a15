/*
 * Hashes a string's UTF-8 bytes with the JDK's MD5 MessageDigest and returns the raw 16-byte
 * digest; StringUtils.bytesToHexes gives its hex text.
 */
package com.tencent.qt.framework.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * The 16-byte MD5 digest of the string's UTF-8 bytes.
     */
    public static byte[] encode16(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
