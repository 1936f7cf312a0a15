/*
 * Base RecyclerView adapter that holds the contribution list and a shared image-loading setup for
 * audience avatars, leaving view holders and binding to subclasses.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 用户观众用户头像的adapter基类
 */
public abstract class CustomAudienceBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final ImageLoaderInterface imgLoader;
    /**
     * getData hands out this live list, so changes made through it change what getItemCount
     * reports.
     */
    protected final List<ContributionInfo> data = new LinkedList<>();

    /**
     * Shared by all subclasses: memory and disk caching, RGB_565 decoding, the default head image
     * for loading, empty URI or failure, and a 200 ms fade-in.
     */
    protected static final DisplayImageOptions iconOpion = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.default_head_img)
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    public CustomAudienceBaseAdapter(ImageLoaderInterface loader) {
        imgLoader = loader;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<ContributionInfo> getData() {
        return data;
    }

    /**
     * Copies the entries instead of keeping the caller's list and sends no change notification; a
     * null list throws at addAll after the old data is already cleared.
     */
    public void setData(List<ContributionInfo> allInfo) {
        data.clear();
        data.addAll(allInfo);
    }
}
