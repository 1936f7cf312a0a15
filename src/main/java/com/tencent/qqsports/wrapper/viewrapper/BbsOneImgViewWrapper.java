/*
 * Renders a forum topic row that shows at most one image under the inherited text content, sized
 * from the screen width. The three size fields are static, so every instance shares them:
 * inflateViews applies the current width and height, and fillImgPart recomputes all three on each
 * bind before choosing between a full-width 16:9 box and a 2/3-width 4:3 box and loading the first
 * image. Until fillImgPart has run once, the statics still hold 0.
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
 * 一图帖子
 */
public class BbsOneImgViewWrapper extends BbsNoneImgViewWrapper{
    private CompoundImageView mImgContainerView;
    protected static int imgWidth = 0;
    protected static int imgHeight=0;
    private static int largeImgHeight =0;

    public BbsOneImgViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int predefStyle, boolean isFirst, boolean isLast, ViewGroup parent) {
        return super.inflateConvertView(inflater, viewType, predefStyle, isFirst, isLast, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_one_img_layout;
    }

    @Override
    protected void inflateViews(View convertView) {
        super.inflateViews(convertView);
        mImgContainerView = (CompoundImageView) convertView.findViewById(R.id.list_item_image);
        ViewGroup.LayoutParams layoutParams = mImgContainerView.getLayoutParams();
        if(layoutParams != null){
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;
            mImgContainerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void fillImgPart(BbsTopicPO dataInfo) {
        initImgWH();
        // The image is removed from layout when the topic asks to hide images or carries none, so
        // getImgInfo(0) is only read when at least one image exists.
        if (dataInfo.isHideAllImg() || dataInfo.getImgSize() == 0) {
            mImgContainerView.setVisibility(View.GONE);
        }else {
            mImgContainerView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mImgContainerView.getLayoutParams();
            if(layoutParams != null){
                // With a 1080 px screen, a large image gets MATCH_PARENT by 607 (1080*9/16 with
                // integer division), otherwise 720 by 540.
                if(dataInfo.isLargeImageScreenWidth()){
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = largeImgHeight;
                }else {
                    layoutParams.width = imgWidth;
                    layoutParams.height = imgHeight;
                }
                mImgContainerView.setLayoutParams(layoutParams);
            }
            loadImageInfo(mImgContainerView, dataInfo.getImgInfo(0));
        }
    }

    private void initImgWH(){
        int screenWidth = SystemUtil.getScreenWidthIntPx();
        // Integer math truncates at each step: a 1080 px screen gives width 720, height 540 and
        // large height 607.
        imgWidth = (screenWidth * 2) /3;//默认为屏幕的2/3宽度
        imgHeight = imgWidth*3/4;
        largeImgHeight = screenWidth*9/16;
        // The default size is applied here on every bind, even when fillImgPart later hides the
        // view or switches it to the large size.
        ViewUtils.setViewWH(mImgContainerView,imgWidth,imgHeight);
    }
}
