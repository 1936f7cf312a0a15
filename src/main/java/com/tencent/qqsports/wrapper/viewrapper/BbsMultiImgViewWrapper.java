/*
 * Renders a topic list item that adds a row of up to three thumbnails to the parent item's header,
 * title and bottom bar. It reuses the parent's inflate-and-fill flow: getLayoutId swaps in the
 * multi-image layout, inflateViews binds the three slots, and the parent's fillData calls
 * fillImgPart. fillImgPart sizes the row from the screen width and then shows or hides each slot
 * by the topic's image count.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.view.CompoundImageView;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.wrapper.R;

/**
 * 多图片帖子列表项Wrapper
 */

public class BbsMultiImgViewWrapper extends BbsNoneImgViewWrapper {
    /**
     * The slot ids in display order; the array length caps how many images can show, so a topic
     * with five images shows only its first three.
     */
    private static final int[] GIF_VIEW_IDS = {R.id.bbs_image_first, R.id.bbs_image_second, R.id.bbs_image_third};
    /**
     * Static, so shared by every instance, and recomputed by initImgWH on each fill.
     */
    protected static int imgWidth = 0;
    protected static int imgHeight = 0;
    private View mGifImgsContainer;
    private CompoundImageView[] mGifImgViews = new CompoundImageView[GIF_VIEW_IDS.length];

    public BbsMultiImgViewWrapper(Context p_context) {
        super(p_context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int itemViewType, int layoutPosition, boolean isLastViewType,
                                   boolean isLineIncluded, ViewGroup parentView) {
        // Delegates unchanged; the parent inflates getLayoutId(), so this class's override picks
        // the multi-image layout.
        return super.inflateConvertView(inflater, itemViewType, layoutPosition, isLastViewType, isLineIncluded,
                parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_multi_img_layout;
    }

    @Override
    protected void inflateViews(View convertView) {
        super.inflateViews(convertView);
        mGifImgsContainer = convertView.findViewById(R.id.bbs_image_parent);
        for (int i = 0; i < GIF_VIEW_IDS.length; i++) {
            mGifImgViews[i] = (CompoundImageView) convertView.findViewById(GIF_VIEW_IDS[i]);
        }
    }

    @Override
    protected void fillImgPart(BbsTopicPO p_bbsTopic) {
        initImgWH();
        // A hide flag or zero images collapses the whole row, so no slot is loaded.
        if (p_bbsTopic.isHideAllImg() || p_bbsTopic.getImgSize() == 0) {
            mGifImgsContainer.setVisibility(View.GONE);
        } else {
            mGifImgsContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < GIF_VIEW_IDS.length; i++) {
                if (i < p_bbsTopic.getImgSize()) {
                    mGifImgViews[i].setVisibility(View.VISIBLE);
                    loadImageInfo(mGifImgViews[i], p_bbsTopic.getImgInfo(i));
                } else {
                    // INVISIBLE rather than GONE keeps the slot's space in the layout; with two
                    // images the third slot is blank but the first two keep their positions.
                    mGifImgViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void initImgWH() {
        // Three columns across the screen less 30dp; at 1080px wide and density 3, (1080 - 90) / 3
        // = 330px wide and (int)(330 * 33 / 50) = 217px high.
        imgWidth = (SystemUtil.getScreenWidthIntPx() - SystemUtil.dpToPx(30)) / 3;
        imgHeight = (int) (imgWidth * 1.0f * 33 / 50);
        ViewUtils.setViewHeight(mGifImgsContainer, imgHeight);
    }

}
