/*
 * Immutable image display options made only through Builder. Each builder method sets one field
 * and returns the builder, and build copies every field into the final fields of a new object.
 * Placeholders are resource ids, caching and EXIF use are flags, and an optional processor can
 * transform the bitmap.
 */
package com.tencent.falco.base.libapi.imageloader;

import android.graphics.Bitmap;

/** How an image is shown: placeholders, caching, bitmap config, displayer and processor. */
public class DisplayImageOptions {
    /**
     * Takes a bitmap and returns the bitmap to use, which may be a different object.
     */
    public interface OptionBitmapProcessor {
        Bitmap process(Bitmap bitmap);
    }

    public final int imageOnLoading;
    public final int imageForEmptyUri;
    public final int imageOnFail;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final boolean considerExifParams;
    public final Bitmap.Config bitmapConfig;
    public final FadeInBitmapDisplayer displayer;
    public final OptionBitmapProcessor processor;

    /**
     * Private, so Builder is the only way to create options; later builder changes do not affect
     * an options object already built.
     */
    private DisplayImageOptions(Builder b) {
        imageOnLoading = b.imageOnLoading;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        considerExifParams = b.considerExifParams;
        bitmapConfig = b.bitmapConfig;
        displayer = b.displayer;
        processor = b.processor;
    }

    public static class Builder {
        /**
         * Resource ids default to 0 and flags to false when never set.
         */
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean considerExifParams;
        /**
         * The only default that is not zero, false or null: ARGB_8888.
         */
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private FadeInBitmapDisplayer displayer;
        private OptionBitmapProcessor processor;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            considerExifParams = consider;
            return this;
        }

        /**
         * Passing null here replaces the ARGB_8888 default with null.
         */
        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public Builder displayer(FadeInBitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public Builder setProcessor(OptionBitmapProcessor processor) {
            this.processor = processor;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several options sets.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
