package com.tencent.falco.base.libapi.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface ImageLoaderInterface extends ServiceBaseInterface {
    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, DisplayImageOptions options);

    void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener);

    void loadImage(String url, ImageLoadingListener listener);

    void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener);

    Bitmap loadImageSync(String url, DisplayImageOptions options);

    /** The disk-cached file of the image at url, or null when it is not cached. */
    File getDiskCache(String url);

    /** Drops the image at url from the memory cache. */
    void removeMemoryCache(String url);
}
