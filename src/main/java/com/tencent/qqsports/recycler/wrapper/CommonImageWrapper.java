/*
 * Renders a full-width image that opens a jump target when tapped. Binding takes a JumpDataLink,
 * sizes the image from the screen width and the item's width-to-height ratio, then loads its image
 * URL. Any other item, or a link without a positive ratio or an image, collapses the image to zero
 * height and clears the stored link, so taps do nothing.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.RecyclerWrapperConfig;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

/**
 * 通用的显示图片的wrapper（支持跳转）
 */
public class CommonImageWrapper extends ListViewBaseWrapper implements View.OnClickListener {
    /**
     * Link of the currently bound item, or null after reset; onClick reads it.
     */
    private JumpDataLink mDataLink;
    private RecyclingImageView mImage;

    public CommonImageWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.common_image_view_wrapper_layout, parent, false);
        mImage = (RecyclingImageView) convertView.findViewById(R.id.image);
        mImage.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void fillDataToView(Object groupObj, Object childObj, int groupPos, int childPos, boolean isLast, boolean isExpand) {
        if (!(childObj instanceof JumpDataLink)) {
            reset();
            return;
        }
        mDataLink = (JumpDataLink) childObj;
        float widthHeightRatio = mDataLink.getWhRatio();
        if (widthHeightRatio > 0 && !TextUtils.isEmpty(mDataLink.image)) {
            // Height is the screen width divided by the ratio, truncated. For example, a width of
            // 1080 px at ratio 2.0 gives 540 px.
            int height = (int) (SystemUtil.getScreenWidthIntPx() / widthHeightRatio);
            ViewUtils.setViewHeight(mImage, height);
            ImageFetcher.loadImage(mImage, mDataLink.image);
        } else {
            reset();
        }
    }

    /**
     * Does not clear the image already shown; setting the height to zero hides it instead.
     */
    private void reset() {
        mDataLink = null;
        ViewUtils.setViewHeight(mImage, 0);
    }

    @Override
    public void onClick(View v) {
        if (mDataLink != null && mDataLink.jumpData != null) {
            RecyclerWrapperConfig.onClickJump(mContext, mDataLink.jumpData);
        }
    }
}
