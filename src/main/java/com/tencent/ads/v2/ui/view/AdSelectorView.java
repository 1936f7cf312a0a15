/*
 * Overlay that lets the user pick one of several ads. It has a centered caption at the top and a
 * single row of option cards below it, and each card shows a picture, a line of text and a play
 * icon. Every size is defined against a 1080 px portrait or 1920 px landscape reference width and
 * scaled to the screen. Cards are enlarged 1.2 times when there are two or fewer. setAdItems
 * rebuilds the cards from each AdItem's selector image and text, and a click reports the card's
 * index to AdSelectorListener. onOrientationChanged recomputes the sizes and writes them into the
 * existing layout params without recreating any views.
 */
package com.tencent.ads.v2.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.utility.SLog;

import java.util.ArrayList;

public class AdSelectorView extends RelativeLayout {
    private static final String TAG = "ADSELECTOR";

    private static final String ADSELECTOR_CAPTION = "选择喜欢的广告播放吧";
    /**
     * Card i gets id 90000 + i, so each card can be placed RIGHT_OF the card before it, and every
     * card sits BELOW the caption id. All cards reuse one image id, which works because
     * RelativeLayout resolves rules only among its own children.
     */
    private static final int AD_OPTION_LAYOUT_ID_BASE = 90000;
    private static final int AD_OPTION_IMAGE_ID = 100000;
    private static final int CAPTION_TEXTVIEW_ID = 80000;
    /**
     * Reference screen widths that the design sizes below were drawn for; each size is scaled by
     * the real width divided by these.
     */
    private static final int WIDTH_NORMALIZER_PORT = 1080;
    private static final int WIDTH_NORMALIZER_LAND = 1920;

    private static final int CAPTION_TEXT_COLOR = Color.WHITE;
    private static final int AD_OPTION_TEXT_COLOR = Color.BLACK;
    private static final int AD_OPTION_BACKGROUND_COLOR = 0xfff3f4f4;
    private static final int AD_OPTION_TEXT_FONT_SIZE_DP_PORT = 12;
    private static final int AD_OPTION_TEXT_LEFT_MARGIN_PORT = 12;
    private static final int AD_OPTION_SIDE_MARGIN_PORT = 8;
    private static final int AD_OPTION_TEXT_FONT_SIZE_DP_LAND = 12;
    private static final int AD_OPTION_TEXT_LEFT_MARGIN_LAND = 12;
    private static final int AD_OPTION_SIDE_MARGIN_LAND = 13;
    private static final int CAPTION_TOP_MARGIN_PORT = 98;
    private static final int CAPTION_TOP_MARGIN_LAND = 160;
    private static final int CAPTION_BOTTOM_MARGIN_PORT = 39;
    private static final int CAPTION_BOTTOM_MARGIN_LAND = 108;
    private static final int AD_OPTION_WIDTH_PORT = 338;
    private static final int AD_OPTION_HEIGHT_PORT = 262;
    private static final int AD_OPTION_IMAGE_WIDTH_PORT = 338;
    private static final int AD_OPTION_IMAGE_HEIGHT_PORT = 190;
    private static final int AD_PLAY_TOP_MARGIN_PORT = 55;
    private static final int AD_PLAY_SIZE_PORT = 108;
    private static final int AD_OPTION_WIDTH_LAND = 600;
    private static final int AD_OPTION_HEIGHT_LAND = 410;
    private static final int AD_OPTION_IMAGE_WIDTH_LAND = 600;
    private static final int AD_OPTION_IMAGE_HEIGHT_LAND = 338;
    private static final int AD_PLAY_TOP_MARGIN_LAND = 140;
    private static final int AD_PLAY_SIZE_LAND = 108;
    /**
     * Factor applied to card sizes and font when the ad count is at most MAGNIFY_THRESHOLD. The
     * caption margins are not enlarged.
     */
    private static final double MAGNIFY_RATIO = 1.2;
    private static final int MAGNIFY_THRESHOLD = 2;

    /**
     * Pixel sizes derived by updateUIParams for the current orientation and ad count. New cards
     * and refresh() read them.
     */
    private int displayWidth;
    private int captionTopMargin;
    private int captionBottomMargin;
    private int adOptionWidth;
    private int adOptionHeight;
    private int adOptionImageWidth;
    private int adOptionImageHeight;
    private int adOptionSideMargin;
    private int adPlayTopMargin;
    private int adPlaySize;
    private int adOptionFontSizeDp;
    private int adOptionTextLeftMargin;

    private TextView mCaptionTextView;
    /**
     * Cards in position order; a card's index here is the position passed to the listener.
     */
    private final ArrayList<AdOptionView> mAdOptionList = new ArrayList<AdOptionView>();
    private int durationMillis;
    private AdSelectorListener mListener = null;
    private int curOrientation;

    public interface AdSelectorListener {
        void onAdOptionClicked(int position);
    }

    public AdSelectorView(Context context, int orientation) {
        super(context);
        // The constructor computes unmagnified sizes, because only the caption is laid out now.
        // Cards and their magnify decision come later, in setAdItems.
        curOrientation = orientation;
        updateUIParams(curOrientation, false);
        createCaption();
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void updateUIParams(int orientation, boolean magnify) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the scale base is Utils.sHeight; in portrait it is Utils.sWidth.
            displayWidth = Utils.sHeight;
            captionTopMargin = normalizeDimensionWidth(CAPTION_TOP_MARGIN_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            captionBottomMargin = normalizeDimensionWidth(CAPTION_BOTTOM_MARGIN_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            adOptionWidth = normalizeDimensionWidth(AD_OPTION_WIDTH_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adOptionHeight = normalizeDimensionWidth(AD_OPTION_HEIGHT_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adOptionImageWidth = normalizeDimensionWidth(AD_OPTION_IMAGE_WIDTH_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adOptionImageHeight = normalizeDimensionWidth(AD_OPTION_IMAGE_HEIGHT_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            adOptionSideMargin = normalizeDimensionWidth(AD_OPTION_SIDE_MARGIN_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adPlayTopMargin = normalizeDimensionWidth(AD_PLAY_TOP_MARGIN_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adPlaySize = normalizeDimensionWidth(AD_PLAY_SIZE_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adOptionTextLeftMargin = normalizeDimensionWidth(AD_OPTION_TEXT_LEFT_MARGIN_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            adOptionFontSizeDp = AD_OPTION_TEXT_FONT_SIZE_DP_LAND;
        } else {
            displayWidth = Utils.sWidth;
            captionTopMargin = normalizeDimensionWidth(CAPTION_TOP_MARGIN_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            captionBottomMargin = normalizeDimensionWidth(CAPTION_BOTTOM_MARGIN_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionWidth = normalizeDimensionWidth(AD_OPTION_WIDTH_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionHeight = normalizeDimensionWidth(AD_OPTION_HEIGHT_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionImageWidth = normalizeDimensionWidth(AD_OPTION_IMAGE_WIDTH_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionImageHeight = normalizeDimensionWidth(AD_OPTION_IMAGE_HEIGHT_PORT,
                    displayWidth, WIDTH_NORMALIZER_PORT);
            adOptionSideMargin = normalizeDimensionWidth(AD_OPTION_SIDE_MARGIN_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adPlayTopMargin = normalizeDimensionWidth(AD_PLAY_TOP_MARGIN_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adPlaySize = normalizeDimensionWidth(AD_PLAY_SIZE_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionTextLeftMargin = normalizeDimensionWidth(AD_OPTION_TEXT_LEFT_MARGIN_PORT,
                    displayWidth, WIDTH_NORMALIZER_PORT);
            adOptionFontSizeDp = AD_OPTION_TEXT_FONT_SIZE_DP_PORT;
        }

        // Compound assignment multiplies by the double and truncates back to int. For example, 225
        // px becomes 270 px, and font 12 becomes 14 (14.4 truncated).
        if (magnify) {
            adOptionWidth *= MAGNIFY_RATIO;
            adOptionHeight *= MAGNIFY_RATIO;
            adOptionImageWidth *= MAGNIFY_RATIO;
            adOptionImageHeight *= MAGNIFY_RATIO;
            adOptionSideMargin *= MAGNIFY_RATIO;
            adPlayTopMargin *= MAGNIFY_RATIO;
            adPlaySize *= MAGNIFY_RATIO;
            adOptionTextLeftMargin *= MAGNIFY_RATIO;
            adOptionFontSizeDp *= MAGNIFY_RATIO;
        }
    }

    private int normalizeDimensionWidth(int original, int targetWidth, int baseWidth) {
        // Multiplying before dividing keeps integer precision, and the result is truncated. For
        // example, portrait width 720: 338 × 720 / 1080 = 225 px, and caption top 98 × 720 / 1080
        // = 65 px (65.33 truncated).
        return original * targetWidth / baseWidth;
    }

    private void createCaption() {
        TextView captionView = new TextView(getContext());
        captionView.setId(CAPTION_TEXTVIEW_ID);
        captionView.setText(ADSELECTOR_CAPTION);
        captionView.setTextColor(CAPTION_TEXT_COLOR);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The caption is pinned to the top and centered horizontally. The cards use its id as
        // their BELOW anchor.
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = captionTopMargin;
        layoutParams.bottomMargin = captionBottomMargin;
        addView(captionView, layoutParams);
        mCaptionTextView = captionView;
    }

    private void refresh() {
        // Params are changed in place without setLayoutParams; the requestLayout at the end is
        // what applies the new sizes.
        LayoutParams layoutParams = (LayoutParams) mCaptionTextView.getLayoutParams();
        layoutParams.topMargin = captionTopMargin;
        layoutParams.bottomMargin = captionBottomMargin;

        for (int i = 0; i < mAdOptionList.size(); ++i) {
            LayoutParams params = (LayoutParams) mAdOptionList.get(i)
                    .getLayoutParams();
            params.width = adOptionWidth;
            params.height = adOptionHeight;
            params.leftMargin = params.rightMargin = adOptionSideMargin;
            mAdOptionList.get(i).updateLayout();
        }
        requestLayout();
    }

    private void createAdOptions(AdItem[] adItems) {
        // setAdItems clears the cards first, so this warning only fires if cards remain when this
        // method runs.
        if (mAdOptionList.size() != 0) { //Already exists
            SLog.w(TAG, "Ad options already exist!");
            removeAllAdOptions();
        }
        // One or two items are magnified. An empty array also magnifies but adds no cards.
        updateUIParams(curOrientation, adItems.length <= MAGNIFY_THRESHOLD);
        // One play-button bitmap is loaded from assets and shared by every card.
        Bitmap playButton = Utils
                .bitmapFromAssets(getContext(), "images/ad_play.png");
        int adCount = adItems.length;
        AdOptionView prevOptionView = null;
        ArrayList<AdOptionView> adOptionViewList = new ArrayList<AdOptionView>(
                adCount);
        for (int i = 0; i < adCount; ++i) {
            final AdItem adItem = adItems[i];
            Bitmap image = adItem.getAdSelectorImage();
            String text = adItem.getAdSelectorText();
            AdOptionView layout = new AdOptionView(getContext(), image, text,
                    playButton);
            final int id = AD_OPTION_LAYOUT_ID_BASE + i;
            layout.setId(id);
            layout.setBackgroundColor(AD_OPTION_BACKGROUND_COLOR);
            RelativeLayout.LayoutParams adOptionParams = new RelativeLayout.LayoutParams(
                    adOptionWidth, adOptionHeight);

            adOptionParams.leftMargin = adOptionParams.rightMargin = adOptionSideMargin;
            // Every card sits below the caption. The first card has no horizontal rule, so it
            // starts at the left edge, and each later card follows the previous id. The row does
            // not wrap.
            adOptionParams.addRule(BELOW, CAPTION_TEXTVIEW_ID);
            if (prevOptionView != null) {
                adOptionParams.addRule(RIGHT_OF, id - 1);
            }
            // Each listener stores its own loop index, so it reports that card's position.
            layout.setOnClickListener(new AdOptionOnClickListener(i));
            addView(layout, adOptionParams);
            adOptionViewList.add(layout);
            prevOptionView = layout;
        }
        // Cards are added to the shared list only after all of them have been attached to the
        // layout.
        mAdOptionList.addAll(adOptionViewList);
    }

    private void removeAllAdOptions() {
        for (int i = 0; i < mAdOptionList.size(); ++i) {
            removeView(mAdOptionList.get(i));
        }
        mAdOptionList.clear();
    }

    class AdOptionOnClickListener implements OnClickListener {
        private final int index;

        public AdOptionOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // mListener is read at click time, so calling setAdSelectorListener later still
            // reaches cards that already exist.
            if (mListener != null) {
                mListener.onAdOptionClicked(index);
            }
        }
    }

    class AdOptionView extends RelativeLayout {

        private final RelativeLayout.LayoutParams optionImageParams;
        private final RelativeLayout.LayoutParams optionTextParams;
        private final ImageView optionImageView;
        private final TextView optionTextView;
        private final RelativeLayout.LayoutParams playImageParams;
        private final ImageView playImageView;

        AdOptionView(Context context, Bitmap image, String text,
                     Bitmap playButton) {
            super(context);
            optionImageView = new ImageView(getContext());
            optionImageView.setId(AD_OPTION_IMAGE_ID);
            optionImageView.setImageBitmap(image);
            optionImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Image, text and play sizes are taken from the outer view's fields at construction,
            // so updateUIParams must run before any card is built.
            optionImageParams = new RelativeLayout.LayoutParams(adOptionImageWidth,
                    adOptionImageHeight);
            optionImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            optionImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(optionImageView, optionImageParams);

            optionTextView = new TextView(getContext());
            optionTextView.setText(text);
            optionTextView.setTextColor(AD_OPTION_TEXT_COLOR);
            optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adOptionFontSizeDp);
            optionTextView.setGravity(Gravity.CENTER_VERTICAL);
            optionTextParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            optionTextParams.leftMargin = adOptionTextLeftMargin;
            // The text spans the card's full width and fills the space from the image's bottom to
            // the card's bottom, centered vertically in that strip.
            optionTextParams.addRule(RelativeLayout.BELOW, AD_OPTION_IMAGE_ID);
            optionTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            optionTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            optionTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(optionTextView, optionTextParams);

            playImageView = new ImageView(getContext());
            playImageView.setImageBitmap(playButton);
            playImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            playImageParams = new RelativeLayout.LayoutParams(adPlaySize, adPlaySize);
            playImageParams.topMargin = adPlayTopMargin;
            // The play icon sits at the top center, lowered by adPlayTopMargin, so it overlays the
            // image.
            playImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            playImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(playImageView, playImageParams);
        }

        void updateLayout() {
            // Mutates the stored params objects directly; the size change only takes effect when
            // the enclosing view's refresh() requests a layout.
            optionImageParams.width = adOptionImageWidth;
            optionImageParams.height = adOptionImageHeight;
            optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adOptionFontSizeDp);
            optionTextParams.leftMargin = adOptionTextLeftMargin;
            playImageParams.width = playImageParams.height = adPlaySize;
            playImageParams.topMargin = adPlayTopMargin;
        }
    }

    public void setDuration(int durationMillis) {
        // Only stored and returned here; nothing in this class uses it.
        this.durationMillis = durationMillis;
    }

    public int getDuration() {
        return this.durationMillis;
    }

    public void setCaption(String text) {
        mCaptionTextView.setText(text);
    }

    public void setAdItems(AdItem[] items) {
        // Clears the old cards before building new ones. A null array fails at items.length inside
        // createAdOptions.
        removeAllAdOptions();
        createAdOptions(items);
    }

    public void setAdSelectorListener(AdSelectorListener listener) {
        mListener = listener;
    }

    public void postSetVisibility(final int visibility) {
        // Posting defers the change to the view's UI-thread message queue, so the caller does not
        // need to be on that thread.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility);
            }
        });
    }

    public void onOrientationChanged(int orientation) {
        curOrientation = orientation;
        // The magnify decision is remade from the current card count, so a row of one or two cards
        // stays enlarged after rotation.
        updateUIParams(orientation, mAdOptionList.size() <= MAGNIFY_THRESHOLD);
        refresh();
    }
}
