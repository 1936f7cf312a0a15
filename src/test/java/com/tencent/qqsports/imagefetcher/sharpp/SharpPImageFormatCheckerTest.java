package com.tencent.qqsports.imagefetcher.sharpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.imageformat.ImageFormat;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class SharpPImageFormatCheckerTest {
    private final SharpPImageFormatChecker checker = new SharpPImageFormatChecker();

    @Test
    public void knowsSharpPByItsSignatureOnly() {
        byte[] sharpp = "SHARPP\u0001\u0002".getBytes(StandardCharsets.US_ASCII);
        assertEquals(6, checker.getHeaderSize());
        assertSame(SharpPImageFormatChecker.SHARPP, checker.determineFormat(sharpp, 6));
        // a header shorter than the signature, and a PNG's, are not SharpP
        assertSame(ImageFormat.UNKNOWN, checker.determineFormat(sharpp, 5));
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n'};
        assertSame(ImageFormat.UNKNOWN, checker.determineFormat(png, 6));
    }
}
