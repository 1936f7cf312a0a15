/*
 * Builds a pause-ad overlay from an AdItem: setData puts a fixed-width vertical column at the
 * centre holding the image frame, adds a close button in the top-right corner, and puts the ad tag
 * row inside the image frame just below the image. Image and close taps are passed on to listeners
 * stored by the two setters. Those fields are read at tap time, so the setters work whether they
 * are called before or after setData. Subclasses can add views under the image through
 * addPauseTipsView, which setData calls right after the image frame is added.
 */
package com.tencent.ads.v2.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdTagView;
import com.tencent.ads.view.DSPTagView;
import com.tencent.ams.adcore.common.utils.OpenAppUtil;
import com.tencent.ams.adcore.miniprogram.AdMiniProgramManager;

/**
 * Full-screen overlay for a pause ad: a centred column holding the ad image and optional tips, a
 * close button in the top-right corner, and an ad tag row at the image's lower left corner.
 */
public class PauseImageView extends FrameLayout {

    /**
     * Both listeners may stay null; the click wrappers in setData check for null before passing a
     * tap on.
     */
    private OnClickListener closeClickListener;
    private OnClickListener imageClickListener;

    public PauseImageView(Context context) {
        super(context);
    }

    public void setImageClickListener(OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setCloseClickListener(OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    /**
     * Frame that holds the image and the tag row; null until setData has run with an item that has
     * a bitmap.
     */
    private FrameLayout adImageContainer;

    public FrameLayout getAdImageContainer() {
        return adImageContainer;
    }

    /**
     * Does nothing when the item or its bitmap is null, so no view is added and
     * getAdImageContainer keeps its previous value.
     */
    public void setData(AdItem adItem) {
        if (adItem == null) {
            return;
        }

        Bitmap adImage = adItem.getAdImage();
        if (adImage == null) {
            return;
        }

        int imgW = adImage.getWidth();
        int imgH = adImage.getHeight();
        // Column width is half of Utils.sHeight less 50; for example, with sHeight 1080 it is 490.
        int containerWidth = Utils.sHeight / 2 - 50;

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // The 30 dp top padding pushes the image down inside the column, and the tag margin below
        // has to take it into account.
        container.setPadding(0, (int) (30 * Utils.sDensity), 0, 0);
        android.widget.FrameLayout.LayoutParams containerParams = new android.widget.FrameLayout.LayoutParams(
                                                                                                              containerWidth,
                                                                                                              LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        addView(container, containerParams);

        adImageContainer = new FrameLayout(getContext());
        // The image is 60 dp narrower than the column and keeps the bitmap's aspect ratio through
        // integer division. For example, with column 490, density 2 and an 800x450 bitmap, the
        // width is 370 and the height is 450*370/800 = 208.
        int adImageWidth = containerWidth - (int) (60 * Utils.sDensity);
        int adImageHeight = imgH * adImageWidth / imgW;
        LinearLayout.LayoutParams adImageParams = new LinearLayout.LayoutParams(adImageWidth, adImageHeight);
        adImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(adImageContainer, adImageParams);

        // Corners are rounded by 3 dp, and the bitmap fills the whole image frame.
        ImageView adImageView = new RoundedImageView(getContext(), (int) (3 * Utils.sDensity));
        adImageView.setImageBitmap(adImage);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                        LayoutParams.MATCH_PARENT);
        adImageContainer.addView(adImageView, imageViewParams);
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onClick(v);
                }
            }
        });

        // Called after the image frame is added, so anything a subclass adds sits below the image
        // in the vertical column.
        addPauseTipsView(container);

        // A 60 dp square touch area in the top-right corner of the overlay with a 25 dp icon at
        // its centre, so the tap target is larger than the icon.
        FrameLayout closeContainer = new FrameLayout(getContext());
        android.widget.FrameLayout.LayoutParams closeContainerParams = new android.widget.FrameLayout.LayoutParams(
                                                                                                                   (int) (60 * Utils.sDensity),
                                                                                                                   (int) (60 * Utils.sDensity));
        closeContainerParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(closeContainer, closeContainerParams);
        ImageView closeView = new ImageView(getContext());
        Drawable closeDrawable = Utils.drawableFromAssets("adcore/images/ad_close_normal.png",
                                                          Utils.sDensity / 2f);
        closeView.setImageDrawable(closeDrawable);
        LayoutParams closeViewParams = new LayoutParams((int) (25 * Utils.sDensity),
                                                        (int) (25 * Utils.sDensity));
        closeViewParams.gravity = Gravity.CENTER;
        closeContainer.addView(closeView, closeViewParams);
        // Taps are taken on the whole 60 dp container, not only on the icon.
        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });

        // The tag's look depends on whether the item is a download ad and whether opening an app
        // or a WeChat mini program is enabled for it.
        AdTagView adTagView = new AdTagView(getContext()).getBuilder()
                .setIsDownloadAD(adItem.isDownload())
                .setIsEnableOpenApp(OpenAppUtil.isOpenAppEnable(adItem, getContext()))
                .setIsEnableOpenWechat(AdMiniProgramManager.getInstance()
                        .isOpenWeChatMiniProgramEnable(adItem))
                .setDefaultBackgroundShadow().build();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal row: the ad tag first, then the optional DSP tag to its right.
        LinearLayout adTagContainer = new LinearLayout(getContext());
        adTagContainer.setLayoutParams(layoutParams);
        adTagContainer.addView(adTagView);

        // DSP logo
        if (!TextUtils.isEmpty(adItem.getDspName())) {
            // The DSP tag is added only when the item has a non-empty DSP name; it sits 2 dp to
            // the right of the ad tag and is centred vertically.
            int gap = Utils.dip2px(2);
            LinearLayout.LayoutParams visibleParams = new LinearLayout.LayoutParams(
                                                                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
            visibleParams.gravity = Gravity.CENTER_VERTICAL;
            visibleParams.leftMargin = gap;
            DSPTagView dspTagView = new DSPTagView(getContext());
            adTagContainer.addView(dspTagView.build(adItem.getDspName()), visibleParams);
        }

        android.widget.FrameLayout.LayoutParams tagLP = new android.widget.FrameLayout.LayoutParams(
                                                                                                    LayoutParams.WRAP_CONTENT,
                                                                                                    LayoutParams.WRAP_CONTENT);
        tagLP.gravity = Gravity.LEFT;
        // The tag sits in the image's frame, so it follows the centred column. The margin is the
        // computed image height plus 10 dp, less the column's 30 dp top padding above the image.
        tagLP.topMargin = adImageHeight + Utils.dip2px(10) - (int) (30 * Utils.sDensity);
        // The image already sits 30 dp inside the column, so only the 3 dp gap is left.
        tagLP.leftMargin = Utils.dip2px(3);
        adImageContainer.addView(adTagContainer, tagLP);
    }

    /**
     * Empty here; setData calls it with the vertical column while building, so subclass views land
     * between the image and the bottom of the column.
     */
    protected void addPauseTipsView(ViewGroup container) {
        // hook for subclasses to add a tips view
    }
}
