// Stand-in for the native QR code reader (com.tencent.qbar): the same static entry points, decoding with ZXing's core
// (com.google.zxing:core) instead of a native library.
package com.tencent.qbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class QbarNative {
    private static String charset = "UTF-8";
    private static boolean ready;

    public static int Init(int mode, int searchMode, int inputType, String encoding, String outCharset) {
        charset = outCharset;
        ready = true;
        return 0;
    }

    public static int SetReaders(int[] readers, int count) {
        return ready ? 0 : -1;
    }

    public static String GetVersion() {
        return "zxing-core";
    }

    public static int Release() {
        ready = false;
        return 0;
    }

    /** Decodes the QR code in a grey (Y plane first, as NV21) frame; null when none is found. */
    public static String Decode(byte[] frame, int width, int height) {
        if (!ready || frame == null || frame.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, charset);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
