// Stand-in for the ad SDK's SharpP image decoder (com.tencent.ams.adcore.sharpp), a native codec
// that no registry serves: SharpP files are not decoded (null), so the code uses its JPEG path.
package com.tencent.ams.adcore.sharpp;

import android.graphics.Bitmap;

public class SharpPHelper {

    public static class SharpPInfo {
        public int width;
        public int height;
    }

    public static SharpPInfo decodeSharpPFeature(String filePath) {
        return null;
    }

    public static Bitmap decodeSharpPtoBitmap(String filePath, int width, int height) {
        return null;
    }

    public static Bitmap decodeSharpPtoBitmap(byte[] data, int width, int height) {
        return null;
    }
}
