/*
 * Detects SharpP data for Fresco by checking that the header starts with the ASCII text SHARPP,
 * and asks Fresco for exactly that many header bytes.
 */
package com.tencent.qqsports.imagefetcher.sharpp;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;

public class SharpPImageFormatChecker implements ImageFormat.FormatChecker {
    private static final byte[] SHARPP_HEADER = ImageFormatCheckerUtils.asciiBytes("SHARPP");
    private static final int SHARPP_HEADER_LENGTH = SHARPP_HEADER.length;

    public static final ImageFormat SHARPP = new ImageFormat("SHARPP", "sharpp");
    @Override
    public int getHeaderSize() {
        return SHARPP_HEADER_LENGTH;
    }

    @Override
    public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
        if (isSharpPHeader(headerBytes, headerSize)) {
            return SHARPP;
        }
        return ImageFormat.UNKNOWN;
    }

    private static boolean isSharpPHeader(byte[] headerBytes, int headerSize) {
        // Example: a 6-byte header starting with SHARPP matches; fewer bytes or any other start
        // gives UNKNOWN.
        return headerSize >= SHARPP_HEADER.length &&
                ImageFormatCheckerUtils.startsWithPattern(headerBytes, SHARPP_HEADER);
    }
}
