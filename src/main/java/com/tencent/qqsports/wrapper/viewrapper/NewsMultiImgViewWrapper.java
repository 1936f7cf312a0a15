/*
 * A news list row with up to three thumbnails, built on NewsNoneImgViewWrapper. The parent's
 * inflate path calls the getLayoutId and inflateViews hooks, which supply this layout and look up
 * the image views. fillData lets the parent bind the shared fields, recomputes the image sizes,
 * then loads the first three entries of getImages3 and shows the image-count label and, if
 * allowed, the bottom bar.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.servicepojo.news.NewsItem;
import com.tencent.qqsports.wrapper.R;

public class NewsMultiImgViewWrapper extends NewsNoneImgViewWrapper {
    private static final String TAG = "NewsMultiImgViewWrapper";
	private View mImagesContainerView = null;
	protected RecyclingImageView mFirstImageView = null;
	protected RecyclingImageView mSecondImageView = null;
	protected RecyclingImageView mThirdImageView = null;
	protected View mBottomBar = null;
	protected TextView mImagesCountTv = null;
	/**
	 * Static, so the sizes are shared by all instances and recomputed on every fill.
	 */
	protected static int imgWidth = 0;
	protected static int imgHeight = 0;
	private boolean hideBottomBar;

	/**
	 * Takes effect at the next fillData and only when the item has images.
	 */
	public void setHideBottomBar(boolean hideBottomBar) {
		this.hideBottomBar = hideBottomBar;
	}

	public NewsMultiImgViewWrapper(Context context) {
		this(context, false);
	}
	public NewsMultiImgViewWrapper(Context context, boolean hideDesc) {
		super(context);
		this.mHideDesc = hideDesc;
	}
	
	@Override
	public View inflateConvertView(LayoutInflater inflater, int itemPos, int groupPos, boolean isExpanded, boolean isFirstChild, ViewGroup parent) {
		return super.inflateConvertView(inflater, itemPos, groupPos, isExpanded, isFirstChild, parent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.news_multi_image_layout;
	}

	@Override
	protected void inflateViews(View convertView) {
		super.inflateViews(convertView);
		mImagesContainerView = convertView.findViewById(R.id.news_image_parent);
		mFirstImageView = (RecyclingImageView) convertView.findViewById(R.id.news_image_first);
		mSecondImageView = (RecyclingImageView) convertView.findViewById(R.id.news_image_second);
		mThirdImageView = (RecyclingImageView) convertView.findViewById(R.id.news_image_three);
		mImagesCountTv = (TextView) convertView.findViewById(R.id.news_item_image_count);
		mBottomBar = convertView.findViewById(R.id.news_common_part);
	}

	private void initPhotoSize() {
		// Screen width minus 24dp, split three ways. Example: a 1080px screen at density 3 gives
		// (1080 - 72) / 3 = 336 wide and 224 high.
		imgWidth = (SystemUtil.getScreenWidthIntPx()
				- SystemUtil.dpToPx(24)) / 3;
		imgHeight = (int) (imgWidth * 2.0f / 3.0f);
		// The first image spans two rows plus a 1dp gap, giving 224 * 2 + 3 = 451 in the example
		// above.
		ViewUtils.setViewHeight(mFirstImageView, imgHeight * 2 + SystemUtil.dpToPx(1));
		ViewUtils.setViewWH(mSecondImageView, imgWidth, imgHeight);
		ViewUtils.setViewWH(mThirdImageView, imgWidth, imgHeight);
	}

	@Override
	protected void fillData(NewsItem pItem) {
		super.fillData(pItem);
		// Runs even for a null item, so the sizes are reset before any null check.
		initPhotoSize();
		if (pItem != null) {
			String[] images = pItem.getImages3();
			// A null or empty array hides the count label and the image container, but leaves the
			// bottom bar's visibility unchanged.
			if (images != null && images.length > 0) {
				String imageCount = pItem.getImgCount();
				if(TextUtils.isEmpty(imageCount)){
					mImagesCountTv.setVisibility(View.GONE);
				}else {
					mImagesCountTv.setVisibility(View.VISIBLE);
					mImagesCountTv.setText(imageCount);
				}
				if (mBottomBar != null) {
					mBottomBar.setVisibility(!hideBottomBar ? View.VISIBLE : View.GONE);
				}
                mImagesContainerView.setVisibility(View.VISIBLE);
				final int imagesCount = 3;
				for(int i = 0; i < imagesCount; i++) {
					// Slots without a URL become INVISIBLE, so the layout keeps its space. Any
					// URLs after the third are ignored.
					String src = i < images.length ? images[i] : null;
					RecyclingImageView imgView = i == 0 ? mFirstImageView : (i == 1 ? mSecondImageView : mThirdImageView);
					if (src != null) {
						imgView.setVisibility(View.VISIBLE);
						ImageFetcher.loadImage(imgView, src);						
					} else {
						imgView.setVisibility(View.INVISIBLE);
					}
				}
			} else {
                mImagesCountTv.setVisibility(View.GONE);
				mImagesContainerView.setVisibility(View.GONE);
			}
		}
	}
}
