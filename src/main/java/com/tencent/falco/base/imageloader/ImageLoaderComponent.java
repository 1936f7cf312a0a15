package com.tencent.falco.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;

import java.io.File;

/** The SDK's image loader over the app's image fetcher and its Fresco caches. */
public class ImageLoaderComponent implements ImageLoaderInterface {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    @Override
    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        // the fetcher fills drawee views only: a plain ImageView gets the decoded bitmap
        if (imageView != null && !(imageView instanceof GenericDraweeView) && Fresco.hasBeenInitialized()) {
            if (options != null && options.imageOnLoading != 0) {
                imageView.setImageResource(options.imageOnLoading);
            }
            load(url, imageView, options, null);
            return;
        }
        ImageFetcher.loadImage(imageView, url, options == null ? 0 : options.imageOnLoading);
    }

    @Override
    public void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        if (listener == null) {
            displayImage(url, imageView, options);
            return;
        }
        if (options != null && options.imageOnLoading != 0) {
            imageView.setImageResource(options.imageOnLoading);
        }
        load(url, imageView, options, listener);
    }

    @Override
    public void loadImage(String url, ImageLoadingListener listener) {
        load(url, null, null, listener);
    }

    @Override
    public void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        load(url, null, options, listener);
    }

    /** Loads the bitmap at url, shows it in view when there is one, and tells the listener. */
    private void load(String url, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        if (url == null || url.isEmpty()) {
            if (view != null && options != null && options.imageForEmptyUri != 0) {
                view.setImageResource(options.imageForEmptyUri);
            }
            if (listener != null) {
                listener.onLoadingFailed(url, view, "empty uri");
            }
            return;
        }
        ImageFetcher.loadBitmap(url, 0, 0, new IBitmapLoadListener() {
            @Override
            public void onBitmapLoaded(String key, Bitmap bitmap) {
                Bitmap shown = options != null && options.processor != null ? options.processor.process(bitmap) : bitmap;
                if (view != null) {
                    view.setImageBitmap(shown);
                }
                if (listener != null) {
                    listener.onLoadingComplete(url, view, shown);
                }
            }

            @Override
            public void onBitmapLoadFailed(String key) {
                if (view != null && options != null && options.imageOnFail != 0) {
                    view.setImageResource(options.imageOnFail);
                }
                if (listener != null) {
                    listener.onLoadingFailed(url, view, "load failed");
                }
            }
        });
    }

    @Override
    public Bitmap loadImageSync(String url, DisplayImageOptions options) {
        File file = getDiskCache(url);
        return file == null ? null : android.graphics.BitmapFactory.decodeFile(file.getPath());
    }

    @Override
    public File getDiskCache(String url) {
        if (url == null || !Fresco.hasBeenInitialized()) {
            return null;
        }
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null));
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    @Override
    public void removeMemoryCache(String url) {
        if (url != null && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
        }
    }
}
