/*
 * Converts between byte arrays and lowercase hex text, two characters per byte.
 */
package com.tencent.base.data;

/**
 * Bytes to hex text and back.
 */
public class Convert {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Convert() {
    }

    public static String bytesToHexStr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends a negative byte, so the mask keeps only four bits; byte -1
            // gives index 15 twice, that is ff.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * null for null, odd-length or non-hex text.
     */
    public static byte[] hexStrToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts either letter case and gives -1 for any other character,
            // which the next check turns into null; A0 gives 10 and 0, so the byte -96.
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
