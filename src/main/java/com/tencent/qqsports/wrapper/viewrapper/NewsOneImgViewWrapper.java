/*
 * Extends the text-only news row with a cover image, plus a play icon and mask for items that
 * NewsItem.needPlayIcon selects. It plugs into the parent's flow by supplying another layout and
 * finding its extra views after the parent's. The cover size is recomputed from the screen width
 * on every bind.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.servicepojo.news.NewsItem;
import com.tencent.qqsports.wrapper.R;

public class NewsOneImgViewWrapper extends NewsNoneImgViewWrapper {
    private RecyclingImageView mCoverImageView;
    private ImageView mPlayIconView;
    private View mMaskView;

    protected int imgHeight;
    protected int imgWidth;

    public NewsOneImgViewWrapper(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_one_image_layout;
    }

    @Override
    protected void inflateViews(View convertView) {
        super.inflateViews(convertView);
        mCoverImageView = (RecyclingImageView) convertView.findViewById(R.id.list_item_image);
        mPlayIconView = (ImageView) convertView.findViewById(R.id.img_play_icon);
        mMaskView = convertView.findViewById(R.id.mask_view);
    }

    /**
     * 图片宽为(屏幕宽 - 24dp)的1/3，高为宽的2/3
     */
    private void initViewWH() {
        // For example, a 1080px-wide screen at density 3 gives (1080 - 72) / 3 = 336px wide and
        // 336 * 2 / 3 = 224px high.
        imgWidth = (SystemUtil.getScreenWidthIntPx() - SystemUtil.dpToPx(24)) / 3;
        imgHeight = (int) (imgWidth * 2.f/3);
        ViewUtils.setViewWH(mCoverImageView, imgWidth, imgHeight);
    }

    @Override
    protected void fillData(NewsItem data) {
        super.fillData(data);
        initViewWH();
        ImageFetcher.loadImage(mCoverImageView, data.getImgurl2());
        boolean needPlayIcon = NewsItem.needPlayIcon(data);
        // The play icon and mask share one visibility, so the mask appears only under the icon.
        ViewUtils.setVisibility(mPlayIconView, needPlayIcon ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mMaskView, needPlayIcon ? View.VISIBLE : View.GONE);
    }
}
