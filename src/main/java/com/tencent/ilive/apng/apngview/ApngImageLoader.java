/*
 * displayApng reads the whole source into memory with readAll and hands the bytes to decode, which
 * walks the PNG chunks. decode rebuilds each frame as a standalone PNG through decodeFrame and
 * writeChunk, and decodes it with BitmapFactory. It then draws the frame onto one full-size canvas
 * and snapshots that canvas into the animation. The one shared instance keeps the context set by
 * init.
 */
package com.tencent.ilive.apng.apngview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Shows animated PNGs (APNG) from "assets://name" or a file path in an ImageView: the frames are
 * decoded one by one, composed as the format's blend and dispose rules say, and played as an
 * AnimationDrawable. A plain PNG shows as a still image.
 */
public class ApngImageLoader {
    /**
     * The PNG file signature, checked at the start of every input and written at the start of
     * every rebuilt frame.
     */
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    private static final String ASSETS_PREFIX = "assets://";
    private static ApngImageLoader sInstance;
    private Context mContext;

    /** How an image plays: numPlays 0 loops forever; autoPlay starts it at once. */
    public static class ApngConfig {
        /**
         * Only zero versus non-zero matters here: any non-zero value makes the animation one-shot,
         * so it plays its frames once.
         */
        public final int numPlays;
        public final boolean autoPlay;
        public final boolean showLastFrame;

        public ApngConfig(int numPlays, boolean autoPlay, boolean showLastFrame) {
            this.numPlays = numPlays;
            this.autoPlay = autoPlay;
            this.showLastFrame = showLastFrame;
        }
    }

    /**
     * Created lazily; synchronized so concurrent first calls still make only one instance.
     */
    public static synchronized ApngImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ApngImageLoader();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Keeps the application context, so the long-lived instance holds no activity; before
        // init, displayApng uses the view's own context.
        mContext = context.getApplicationContext();
    }

    /** Loads the image and shows it; an image that can't be read leaves the view as it was. */
    public void displayApng(String uri, ImageView view, ApngConfig config) {
        Context context = mContext != null ? mContext : view.getContext();
        byte[] data;
        try (InputStream in = uri.startsWith(ASSETS_PREFIX)
                ? context.getAssets().open(uri.substring(ASSETS_PREFIX.length()))
                : new FileInputStream(uri)) {
            data = readAll(in);
        } catch (IOException e) {
            return;
        }
        Drawable drawable = decode(view.getResources(), data, config);
        if (drawable == null) {
            return;
        }
        view.setImageDrawable(drawable);
        // Without autoPlay the caller must start the AnimationDrawable itself; a still image needs
        // no start.
        if (drawable instanceof AnimationDrawable && config.autoPlay) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /** The image as an AnimationDrawable, or a still BitmapDrawable for a plain PNG; null if unreadable. */
    static Drawable decode(Resources res, byte[] data, ApngConfig config) {
        // ByteBuffer reads big-endian by default, which matches the byte order of PNG integers.
        ByteBuffer buf = ByteBuffer.wrap(data);
        for (byte b : SIGNATURE) {
            if (!buf.hasRemaining() || buf.get() != b) {
                return null;
            }
        }
        byte[] ihdr = null;
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        List<int[]> controls = new ArrayList<>();
        List<ByteArrayOutputStream> frameData = new ArrayList<>();
        boolean animated = false;
        boolean seenData = false;
        // Each chunk needs at least 12 bytes: 4 for the length, 4 for the type and 4 for the CRC.
        while (buf.remaining() >= 12) {
            int len = buf.getInt();
            byte[] type = new byte[4];
            buf.get(type);
            // The body plus its 4-byte CRC must fit in what is left. A negative length or a
            // truncated chunk ends parsing and keeps whatever was collected so far. For example,
            // with 10 bytes left, a length of 8 needs 12 and stops the loop.
            if (len < 0 || len > buf.remaining() - 4) {
                break;
            }
            byte[] body = new byte[len];
            buf.get(body);
            // The CRC is skipped, not checked.
            buf.getInt();
            String name = new String(type);
            if ("IHDR".equals(name)) {
                ihdr = body;
            } else if ("acTL".equals(name)) {
                // Only the presence of acTL is used; its frame and play counts are ignored, and
                // ApngConfig decides looping instead.
                animated = true;
            } else if ("fcTL".equals(name)) {
                ByteBuffer f = ByteBuffer.wrap(body);
                // Skips the sequence number. The fields after it are read in fcTL order: size,
                // offset, delay fraction, dispose op and blend op.
                f.getInt();
                int w = f.getInt(), h = f.getInt(), x = f.getInt(), y = f.getInt();
                int delayNum = f.getShort() & 0xFFFF, delayDen = f.getShort() & 0xFFFF;
                int dispose = f.get(), blend = f.get();
                // A zero denominator counts as hundredths of a second. So 1/10 gives 100 ms, and
                // 5/0 gives 5*1000/100 = 50 ms. Delays under 10 ms are raised to 10.
                int delayMs = delayNum * 1000 / (delayDen == 0 ? 100 : delayDen);
                // Index layout used below: 0 width, 1 height, 2 x, 3 y, 4 delay ms, 5 dispose op,
                // 6 blend op.
                controls.add(new int[]{w, h, x, y, Math.max(delayMs, 10), dispose, blend});
                frameData.add(new ByteArrayOutputStream());
            } else if ("IDAT".equals(name)) {
                seenData = true;
                // After an fcTL, IDAT data joins that frame. Before any fcTL in a non-animated
                // image, it starts the single frame.
                if (frameData.isEmpty()) {
                    // a default image that is not part of the animation
                    if (!animated) {
                        frameData.add(new ByteArrayOutputStream());
                    } else {
                        continue;
                    }
                }
                frameData.get(frameData.size() - 1).write(body, 0, body.length);
            } else if ("fdAT".equals(name)) {
                if (!frameData.isEmpty()) {
                    // An fdAT body begins with a 4-byte sequence number, which is dropped so the
                    // rest is plain image data. A 100-byte body adds 96 bytes.
                    frameData.get(frameData.size() - 1).write(body, 4, body.length - 4);
                }
            } else if ("IEND".equals(name)) {
                break;
            } else if (!seenData) {
                writeChunk(shared, name, body);
            }
        }
        // Decoding needs both the header and at least one frame's data.
        if (ihdr == null || frameData.isEmpty()) {
            return null;
        }
        // IHDR holds the width at offset 0 and the height at offset 4; these size the canvas.
        int width = ByteBuffer.wrap(ihdr).getInt(0);
        int height = ByteBuffer.wrap(ihdr).getInt(4);
        // Without an acTL or any fcTL, the original bytes are decoded as an ordinary PNG.
        if (!animated || controls.isEmpty()) {
            Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
            return still == null ? null : new BitmapDrawable(res, still);
        }
        // The canvas carries the composed picture from one frame to the next, as the dispose and
        // blend ops require.
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        AnimationDrawable animation = new AnimationDrawable();
        int frames = Math.min(controls.size(), frameData.size());
        for (int i = 0; i < frames; i++) {
            int[] c = controls.get(i);
            Bitmap frame = decodeFrame(ihdr, shared.toByteArray(), frameData.get(i).toByteArray(), c[0], c[1]);
            // Dispose op 2 restores the canvas to its state before this frame, so that state is
            // copied before drawing.
            Bitmap previous = c[5] == 2 ? canvasBitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
            // Blend op 0 clears the frame's area first, so the frame's transparent pixels replace
            // what was there. Any other op draws over it.
            if (c[6] == 0) {
                canvas.drawRect(c[2], c[3], c[2] + c[0], c[3] + c[1], clear);
            }
            // A frame that fails to decode still adds a frame, showing the canvas unchanged.
            if (frame != null) {
                canvas.drawBitmap(frame, c[2], c[3], null);
            }
            // Each frame gets its own immutable copy, so later drawing on the canvas cannot change
            // frames already added.
            animation.addFrame(new BitmapDrawable(res, canvasBitmap.copy(Bitmap.Config.ARGB_8888, false)), c[4]);
            boolean last = i == frames - 1;
            // Dispose op 1 clears the frame's area after it has been captured, unless this is the
            // last frame and showLastFrame is set.
            if (c[5] == 1 && !(last && config.showLastFrame)) {
                canvas.drawRect(c[2], c[3], c[2] + c[0], c[3] + c[1], clear);
            } else if (previous != null) {
                // Drawing the full-size copy with the CLEAR paint wipes the whole canvas. The
                // second draw then puts the earlier picture back.
                canvas.drawBitmap(previous, 0, 0, clear);
                canvas.drawBitmap(previous, 0, 0, null);
            }
        }
        animation.setOneShot(config.numPlays != 0);
        return animation;
    }

    /** One frame as a PNG of its own: the image header with the frame's size, the shared chunks and its data. */
    private static Bitmap decodeFrame(byte[] ihdr, byte[] shared, byte[] idat, int w, int h) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(SIGNATURE, 0, SIGNATURE.length);
        // The header is copied so the shared IHDR stays unchanged. Width and height are patched
        // because a frame's data covers only its own rectangle: a 50x40 frame at (10,20) on a
        // 200x100 canvas gets a 50x40 header.
        byte[] header = ihdr.clone();
        ByteBuffer.wrap(header).putInt(0, w).putInt(4, h);
        writeChunk(png, "IHDR", header);
        png.write(shared, 0, shared.length);
        writeChunk(png, "IDAT", idat);
        writeChunk(png, "IEND", new byte[0]);
        byte[] bytes = png.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes a chunk in PNG layout: length, type, body, then a CRC-32 over the type and body.
     */
    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] typeBytes = type.getBytes();
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(body, 0, body.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /**
     * Reads in 8 KB blocks until read returns no more bytes; the whole source stays in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
