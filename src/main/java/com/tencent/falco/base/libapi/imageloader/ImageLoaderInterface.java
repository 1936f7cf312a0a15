package com.tencent.falco.base.libapi.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface ImageLoaderInterface extends ServiceBaseInterface {
    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, DisplayImageOptions options);

    void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener);

    void loadImage(String url, ImageLoadingListener listener);

    void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener);

    Bitmap loadImageSync(String url, DisplayImageOptions options);
}
