/*
 * Sizes and sets scaling for single post images shown in CompoundImageView, and builds a clickable
 * icon label for links. Each image method reads the raw size when the image type is 1 and the
 * current size otherwise. It classes the image by width minus height, picks a crop mode and a box
 * size in dp, and writes that size in pixels through updateLayoutParams. updateImageSize2 sizes
 * the long edge of the box from the image's own ratio via getWideSize, capped at WIDE_STANDARD_DP.
 */
package com.tencent.qqsports.wrapper.util;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.fresco.scale.CustomScalingUtils;
import com.tencent.qqsports.imagefetcher.view.CompoundImageView;
import com.tencent.qqsports.servicepojo.bbs.BbsImageInfo;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;
import com.tencent.qqsports.wrapper.R;

public class BbsViewUtils {

    /**
     * Longest edge in dp: the square size in updateImageSize2, the default width, and the cap that
     * getWideSize returns.
     */
    public static final int WIDE_STANDARD_DP = 200;

    /**
     * Fixed width in dp of a portrait box in updateImageSize2, and also the default height in
     * updateDefault.
     */
    private static final int NARROW_VER_DP = 150;
    /**
     * Fixed height in dp of a landscape box in updateImageSize2.
     */
    private static final int NARROW_HOR_DP = 150;


    /**
     * The icon span in getLinkSpannableStrBuilder covers this text, so its characters are drawn as
     * the icon and not shown.
     */
    public static final String LINK_ICON_PLACEHOLDER = "[图片]";
    /**
     * LINK_TYPE_NONE, or any value other than video or image, makes getLinkSpannableStrBuilder
     * return null.
     */
    public static final int LINK_TYPE_NONE = 0;
    public static final int LINK_TYPE_VIDEO = 1;
    public static final int LINK_TYPE_IMAGE = 2;

    /**
     * 根据图片的方向设置CustomScaleType,CompoundImageView专属
     * @param singleImg 图片
     * @param info 图片数据
     *
     */
    public static void updateImageScaleType(CompoundImageView singleImg, BbsImageInfo info) {
        if (singleImg == null || info == null) {
            return;
        }
        // Type 1 uses the raw size and any other type uses the current size.
        final int divW = info.getImgType() == 1 ? info.getRawWidth() : info.getCurWidth();
        final int divH = info.getImgType() == 1 ? info.getRawHeight() : info.getCurHeight();
        final int divFactor = (divW - divH);
        // An image wider by more than 1 gets a centered crop. Any smaller difference, portrait
        // included, crops from the top-left corner. A difference of exactly 1 leaves the scale
        // type as it was.
        if (divFactor > 1) {
            singleImg.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP);
        } else if (divFactor < 1) {
            singleImg.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            singleImg.setActualImageFocusPoint(new PointF(0, 0));
        }
    }

    /**
     * 动态更新帖子图片大小，根据图片的方向，取值固定为高宽的其中一个
     * @param singleImg 图片
     * @param info 图片数据
     * @param standardDp 标准高或宽，具体根据方向
     */
    public static void updateImageSize(CompoundImageView singleImg, BbsImageInfo info, int standardDp) {
        if (singleImg == null || info == null) {
            return;
        }
        int curWidth = standardDp;
        int curHeight = standardDp;
        final int divW = info.getImgType() == 1 ? info.getRawWidth() : info.getCurWidth();
        final int divH = info.getImgType() == 1 ? info.getRawHeight() : info.getCurHeight();
        final int divFactor = (divW - divH);
        // Portrait or near-square images take this branch, unless both sizes are 0, which falls to
        // the landscape branch.
        if (divFactor <= 1 && (divW != 0 || divH != 0)) {
            // An image taller by more than 1 gets a box 3/4 as wide, cropped from the top center;
            // e.g. standardDp 200 gives 150 x 200 dp. A difference of -1 to 1 keeps the square
            // box.
            if (Math.abs(divFactor) > 1) {
                curWidth = standardDp * 3 / 4;
                singleImg.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                singleImg.setActualImageFocusPoint(new PointF(0.5f, 0));
            } else {
                singleImg.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP);
            }

        } else {
            // Landscape or unknown sizes get full width and 3/4 height, e.g. 200 x 150 dp; integer
            // division floors, so 150 gives 112.
            curWidth = standardDp;
            curHeight = standardDp * 3 / 4;
            singleImg.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP);
        }
        // The sizes are still in dp and are converted to pixels only here.
        updateLayoutParams(singleImg, SystemUtil.dpToPx(curWidth), SystemUtil.dpToPx(curHeight));
    }

    /**
     * 根据图片属性动态更新帖子图片的宽高
     * @param singleImg 要更新的图片
     * @param info
     */
    public static void updateImageSize2(CompoundImageView singleImg, BbsImageInfo info) {
        if (singleImg == null || info == null) {
            return;
        }
        int curWidth, curHeight;
        final int divW, divH;
        if (info.getImgType() == 1) {
            divW = info.getRawWidth();
            divH = info.getRawHeight();
        } else {
            divW = info.getCurWidth();
            divH = info.getCurHeight();
        }
        final int divFactor = (divW - divH);
        // Same split as updateImageSize, but the long edge follows the image ratio through
        // getWideSize instead of a fixed 3/4.
        if (divFactor <= 1 && (divW != 0 || divH != 0)) {
            if (Math.abs(divFactor) > 1) {
                // 显示150dp宽，整个图片，可能竖着很长
                curWidth = SystemUtil.dpToPx(NARROW_VER_DP);
                // E.g. a 400 x 1000 px image has ratio 2.5, above 200/150, so its height caps at
                // 200 dp; a 180 x 200 px image gives 150 x 1.11 = 166 dp.
                curHeight = SystemUtil.dpToPx(getWideSize(NARROW_VER_DP, divW, divH)); // 保持原图比例居中，可能缩小显示
                singleImg.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                singleImg.setActualImageFocusPoint(new PointF(0.5f, 0));
            } else {
                // An image within 1 px of square gets a 200 dp square.
                curHeight = curWidth = SystemUtil.dpToPx(WIDE_STANDARD_DP);
                singleImg.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP);
            }
        } else {
            // Wider by more than 1, or both sizes 0; getWideSize returns 200 for a zero size, so
            // an unknown image gets 200 x 150 dp.
            curHeight = SystemUtil.dpToPx(NARROW_HOR_DP);
            curWidth = SystemUtil.dpToPx(getWideSize(NARROW_HOR_DP, divW, divH)); // 图片需要保持原比例！！！
            singleImg.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP);
        }
        updateLayoutParams(singleImg, curWidth, curHeight);
    }

    /**
     * 动态设置单图的默认宽高
     * @param singleImg CompoundImageView
     */
    public static void updateDefault(CompoundImageView singleImg) {
        // singleImg must not be null here; the default box is 200 x 150 dp.
        int curWidth, curHeight;
        curWidth = SystemUtil.dpToPx(WIDE_STANDARD_DP);
        curHeight = SystemUtil.dpToPx(NARROW_VER_DP);
        singleImg.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP);
        updateLayoutParams(singleImg, curWidth, curHeight);
    }

    /**
     * 更新指定View的布局参数的宽高信息
     * @param v
     * @param w
     * @param h
     */
    public static void updateLayoutParams(View v, int w, int h) {
        if (v != null) {
            // A view with no layout params yet is left unchanged; setLayoutParams is called again
            // so the new size triggers a relayout.
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp !=  null) {
                lp.width = w;
                lp.height = h;
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * 构建含有视频/图片标签文案的Spannable
     * @param linkType 链接类型: 0啥都没有, 1视频类型， 2图片类型
     * @param iconWidthDp 标签文字的大小
     * @return 拼装后的Spannable
     */
    public static SpannableStringBuilder getLinkSpannableStrBuilder(int linkType, int iconWidthDp, View.OnClickListener listener) {
        Drawable iconDrawable;
        // Picks the icon for image or video; any other type returns null before anything is built.
        if (linkType == LINK_TYPE_IMAGE) {
            iconDrawable = CApplication.getDrawableFromRes(R.drawable.match_img_blue2);
        } else if (linkType == LINK_TYPE_VIDEO) {
            iconDrawable = CApplication.getDrawableFromRes(R.drawable.match_video_blue2);
        } else {
            return null;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(LINK_ICON_PLACEHOLDER);
        final int length = spannable.length();
        // Replace the text with specified image
        CenterImageSpan imageSpan = new CenterImageSpan(iconDrawable);
        // A new drawable's bounds are empty, so the drawable gets its intrinsic size to draw at.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        spannable.setSpan(imageSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // set listener
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clicks on the placeholder go to the listener; with a null listener a click does
                // nothing.
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The trailing space separates the icon from the text that follows, and the size span then
        // covers both icon and space.
        spannable.append(" ");
        final int length2 = spannable.length();
        spannable.setSpan(new AbsoluteSizeSpan(iconWidthDp), 0, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }



    /**
     * 根据要求的方块宽度，获取指定原图宽高成比例的宽度，用于CustomImgView主动设置的宽度
     * @param squareWidth 要求的方块宽度
     * @param imgW 原始图片宽度
     * @param imgH 原始图片高度
     * @return 要设置的宽度
     */
    private static int getWideSize(int squareWidth, int imgW, int imgH) {
        // A zero width or height falls through to the 200 dp cap.
        if (imgW != 0 && imgH != 0) {
            // squareRatio is the widest long-to-short ratio the box allows, e.g. 200/150 = 1.33;
            // imageRatio is the long side over the short side, whatever the orientation.
            float squareRatio = WIDE_STANDARD_DP / (float)squareWidth;
            float imageRatio = imgW > imgH ? (float)imgW / (float)imgH : (float)imgH / (float)imgW;
            // Above that ratio the long edge caps at 200 dp; otherwise it is squareWidth times the
            // ratio, e.g. 240 x 200 px gives 150 x 1.2 = 180 dp.
            if (squareRatio < imageRatio) {
                // 原始图片比方块更加宽,返回方块宽度
                return WIDE_STANDARD_DP;
            } else {
                return (int) (squareWidth * imageRatio);
            }
        }
        return WIDE_STANDARD_DP;
    }
}
