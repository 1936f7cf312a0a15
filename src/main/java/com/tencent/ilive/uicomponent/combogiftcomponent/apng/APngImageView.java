/*
 * Loads an image by URL through the combo-gift adapter's image loader and shows it either as a
 * plain bitmap or, for APNG, as an animated ApngDrawable. setImageUrl hides the view, starts the
 * load and, on completion, either sets the bitmap or hands the URL to mLoadDrawable on the logic
 * thread. That task decodes the disk-cached file and posts mSetDrawable to the UI thread. mUrl and
 * mApngDrawable carry state across this thread hop. Detaching cancels pending tasks and makes late
 * load callbacks return early.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.apng.ApngDrawable;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;

import java.io.File;

/**
 * 支持Apng imageview
 */
public class APngImageView extends AppCompatImageView implements ThreadCenter.HandlerKeyable {
    /**
     * Built lazily by getDisplayOption and reused for every load.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * URL passed from the loader callback to mLoadDrawable; cleared once read, so a repeated run
     * of the task returns early.
     */
    private String mUrl;
    /**
     * Decoded on the logic thread and consumed on the UI thread by mSetDrawable, which clears it
     * after use.
     */
    private ApngDrawable mApngDrawable;
    private ComboGIftAdapter sComboGiftAdapter;
    /**
     * Set in onDetachedFromWindow and reset on attach, so a load that completes while the view is
     * off the window does nothing.
     */
    private boolean mIsDetached = false;

    private Runnable mLoadDrawable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            try {
                // The load wrote this file because getDisplayOption enables cacheOnDisk.
                File file = sComboGiftAdapter.getImageLoaderInterface().getDiskCache(mUrl);
                mUrl = null;
                mApngDrawable = new ApngDrawable(file, getResources());
                // Keyed to this view, so ThreadCenter.clear(this) in onDetachedFromWindow drops it
                // if it is still pending.
                ThreadCenter.postUITask(APngImageView.this, mSetDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable mSetDrawable = new Runnable() {
        @Override
        public void run() {
            if (mApngDrawable != null) {
                setApngDrawable(mApngDrawable);
                mApngDrawable = null;
            }
        }
    };

    public APngImageView(Context context) {
        super(context);
    }

    public APngImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APngImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before setImageUrl or setImageURI, since both dereference the adapter.
     */
    public void setsComboGiftAdapter(ComboGIftAdapter sComboGiftAdapter) {
        this.sComboGiftAdapter = sComboGiftAdapter;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        // A plain URI is always treated as non-APNG, so the loaded bitmap is shown directly.
        setImageUrl(uri.toString(), false);
    }

    public void setImageUrl(final String imageUrl, final boolean isApng) {
        // The view stays transparent until the load completes; a failed or cancelled load leaves
        // it at alpha 0.
        setImageAlpha(0);
        if (isApng) {
            // For APNG, the memory-cache entry for this URL is dropped before loading.
            sComboGiftAdapter.getImageLoaderInterface().removeMemoryCache(imageUrl);
        }
        sComboGiftAdapter.getImageLoaderInterface().loadImage(imageUrl, getDisplayOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {
                        sComboGiftAdapter.getLogger().e("APngImageView", "error:" + failReason);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (mIsDetached) {
                            return;
                        }
                        setImageAlpha(255);
                        if (isApng) {
                            mUrl = imageUri;
                            ThreadCenter.postLogicTask(mLoadDrawable);
                        } else {
                            setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    private DisplayImageOptions getDisplayOption() {
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .considerExifParams(false).build();
        }
        return mDisplayImageOptions;
    }


    private void setApngDrawable(ApngDrawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsDetached = true;
        try {
            // Removing the logic task and the keyed UI tasks stops a pending decode or drawable
            // set from reaching a detached view; any exception here is ignored so that super still
            // runs.
            ThreadCenter.removeLogicTask(mLoadDrawable);
            ThreadCenter.clear(this);
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        mIsDetached = false;
        super.onAttachedToWindow();
    }
}
