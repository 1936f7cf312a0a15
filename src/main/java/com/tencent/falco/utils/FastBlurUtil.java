/*
 * Shrinks the source by scale, averages the channels over each pixel's neighbourhood, and returns
 * a new ARGB_8888 bitmap at the shrunken size.
 */
package com.tencent.falco.utils;

import android.graphics.Bitmap;

/** Box blur on a scaled-down copy of a bitmap. */
public final class FastBlurUtil {
    private FastBlurUtil() {
    }

    public static Bitmap transform(Bitmap source, int radius, int scale) {
        if (source == null) {
            return null;
        }
        // A scale of 0 or less is treated as 1, and each side keeps at least one pixel.
        int w = Math.max(1, source.getWidth() / Math.max(1, scale));
        int h = Math.max(1, source.getHeight() / Math.max(1, scale));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        // The radius is divided by scale too, with a floor of 1; radius 20 and scale 4 give r 5.
        int r = Math.max(1, radius / Math.max(1, scale));
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    // Offsets past an edge clamp to the border pixel, so border colours weigh more
                    // near the edges.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    // Rows take every offset, but columns step by r/2 (at least 1). For r 5 that
                    // is dx -5, -3, -1, 1, 3, 5, giving 6 columns by 11 rows.
                    for (int dx = -r; dx <= r; dx += Math.max(1, r / 2)) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int c = px[yy * w + xx];
                        a += c >>> 24;
                        rr += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
