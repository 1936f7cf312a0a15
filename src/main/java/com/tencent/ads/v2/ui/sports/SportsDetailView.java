/*
 * Detail-text pill for sports ads, built on the shared detail view. In non-fullscreen mode, show()
 * schedules highlightRunnable, which turns the rounded background blue after 3 seconds; setText
 * and repeated show calls cancel a pending switch. slideOut shrinks the pill over 500 ms to the
 * width of the text after the first full-width comma, and then applyShortVersionStyle hides the
 * image and shows only that short text in the highlight color. A click in fullscreen jumps
 * straight to the short style and then forwards to the listener's onDetailClick.
 */
package com.tencent.ads.v2.ui.sports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.ui.PlayerAdUIBase;
import com.tencent.ads.v2.ui.view.VideoAdDetailView;

/**
 * 体育赛事广告的详情文案区域
 */
public class SportsDetailView extends VideoAdDetailView {

    /**
     * 当前展示的完整文案
     */
    private CharSequence currentText;
    /**
     * 非全屏时的高亮态
     */
    private boolean nonFullscreenHighlightState = false;
    /**
     * Runs only if sd is not null. It sets sd's paint to the highlight blue and records the state,
     * so that backgroundUpColor and backgroundDownColor return blue from then on. It then redraws
     * detailView.
     */
    private final Runnable highlightRunnable = new Runnable() {
        @Override
        public void run() {
            if (sd != null) {
                sd.getPaint().setColor(backgroundColorHighlight());
                nonFullscreenHighlightState = true;
                detailView.invalidate();
            }
        }
    };

    /**
     * The callback is resolved on every click, so the listener can change after construction; a
     * null callback or a null result is skipped.
     */
    public SportsDetailView(Context context, AdItem adItem,
                            Callback<PlayerAdUIBase.VideoAdUIListener> listenerCallback) {
        super(context, adItem);
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the running slide animation and the pending autoSlideRunnable before
                // jumping to the short style, so that neither resizes the pill afterwards.
                if (isFullscreenClick && detailText != null) {
                    detailText.clearAnimation();
                    detailText.removeCallbacks(autoSlideRunnable);
                    applyShortVersionStyle();
                }
                if (listenerCallback != null && listenerCallback.get() != null) {
                    listenerCallback.get().onDetailClick();
                }
            }
        };
    }

    @Override
    protected int textLeftMargin() {
        // The left margin is 10 dp when there is no image or it is GONE, and 1 dp next to a shown
        // image. At density 3 that is 30 px or 3 px. An INVISIBLE image still counts as present.
        return (int) ((detailImg == null || detailImg.getVisibility() == View.GONE ? 10 : 1) * Utils.sDensity);
    }

    @Override
    protected int textRightMargin() {
        return (int) (10 * Utils.sDensity);
    }

    @Override
    protected int roundCorner() {
        return (int) (26 * Utils.sDensity);
    }

    @Override
    protected int layoutHeight() {
        return (int) (20 * Utils.sDensity);
    }

    @Override
    protected int layoutHeightDump() {
        return (int) (20 * Utils.sDensity);
    }

    @Override
    protected int imgLeftMargin() {
        return (int) (10 * Utils.sDensity);
    }

    @Override
    protected int backgroundUpColor() {
        // Both hooks return the same color, so the pill looks the same in either state until the
        // highlight flag turns it blue.
        return backgroundColorNonFullscreen();
    }

    @Override
    protected int backgroundDownColor() {
        return backgroundColorNonFullscreen();
    }

    private int backgroundColorNonFullscreen() {
        if (nonFullscreenHighlightState) {
            return backgroundColorHighlight();
        }
        return backgroundColor();
    }

    @Override
    protected float textSize() {
        return 15;
    }

    @Override
    protected void init(Context context, AdItem adItem) {
        super.init(context, adItem);
        // Adds 3 dp of top and bottom padding, truncated to whole pixels; for example, density
        // 2.75 gives 8 px.
        int h = (int) (3 * Utils.sDensity);
        detailView.setPadding(0, h, 0, h);
        overrideTextDefaultMargin();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // Stores the text as the TextView reports it. The comma-based short text and the width
        // calculation both read this copy.
        currentText = detailText.getText();
        removeCallbacks(highlightRunnable);
    }

    @Override
    public void show() {
        super.show();
        // Cancels before scheduling, so repeated show calls never leave two highlight switches
        // queued. Fullscreen shows schedule none.
        removeCallbacks(highlightRunnable);
        if (!isFullscreenClick) {
            nonFullscreenHighlightState = false;
            postDelayed(highlightRunnable, 3000);
        }
    }

    @Override
    protected void slideOut() {
        // All three views must exist before any layout change; otherwise nothing happens.
        if (detailView == null || detailImg == null || detailText == null) {
            return;
        }
        detailText.clearAnimation();
        final int width = detailView.getWidth();
        final int imgMargin = imgLeftMargin();
        // The pill loses its full width minus the short-text width. For example, 600 − 250 = 350
        // px. If there is no comma, getSlideOutWidth returns 0 and the whole width is removed.
        final int slideDistance = width - getSlideOutWidth();
        Animation slideOutAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1. Halfway through the example above, the width
                // is 600 − 175 = 425 px, and the image margin of 30 px becomes −145 px, which
                // slides the image out to the left.
                int currentDistance = (int) (slideDistance * interpolatedTime);
                applyLayoutChange(width, imgMargin, currentDistance);
            }
        };
        slideOutAnimation.setDuration(500);
        detailText.startAnimation(slideOutAnimation);
        // 动画结束后切换为短文案
        detailText.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyShortVersionStyle();
            }
        }, 500);
    }

    @Override
    protected void resetFullscreen() {
        super.resetFullscreen();
        overrideTextDefaultMargin();
    }

    @Override
    protected void resetNormal() {
        // The highlight flag is cleared before the base reset, so any background color it reads
        // through the color hooks is the normal one.
        nonFullscreenHighlightState = false;
        super.resetNormal();
        overrideTextDefaultMargin();
    }

    /**
     * 计算收起后只展示全角逗号之后文案时所需的宽度
     *
     * @return 宽度（像素），文案中没有全角逗号时返回0
     */
    private int getSlideOutWidth() {
        if (detailView == null) {
            return 0;
        }
        if (currentText == null || detailText == null) {
            return 0;
        }
        if (detailText.getPaint() == null) {
            return 0;
        }
        String text = currentText.toString();
        // Only the first full-width comma splits the text; an ASCII comma does not count.
        int centerPunctuationIndex = text.indexOf("，");
        if (centerPunctuationIndex < 0) {
            return 0;
        }
        // Width = measured short text + detailView's horizontal padding + imgLeftMargin +
        // textRightMargin. For example, 200 + 0 + 30 + 30 = 260 px at density 3. imgLeftMargin
        // here equals the 10 dp text margin that applies once the image is gone.
        return (int) detailText.getPaint().measureText(text.substring(centerPunctuationIndex + 1))
                + detailView.getPaddingLeft() + detailView.getPaddingRight()
                + imgLeftMargin() + textRightMargin();
    }

    private void applyLayoutChange(int originalWidth, int originalLeftMargin, int translation) {
        // Resizes only while the image is VISIBLE. Once the short style hides it, any remaining
        // animation frames do nothing.
        if (detailImg == null || detailImg.getVisibility() != View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        layoutParams.width = originalWidth - translation;
        detailView.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) detailImg.getLayoutParams();
        // The margin goes negative as translation grows, which pushes the image past the pill's
        // left edge.
        lp.leftMargin = originalLeftMargin - translation;
        detailImg.setLayoutParams(lp);
    }

    private void applyShortVersionStyle() {
        // Null only when no text has been set. Text without a comma falls through and is shown in
        // full.
        if (getShortVersionText() == null) {
            return;
        }
        detailImg.setVisibility(View.GONE);
        detailText.setText(getShortVersionText());
        overrideTextDefaultMargin();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        int slideOutWidth = getSlideOutWidth();
        // With no comma the measured width is 0, so the pill falls back to WRAP_CONTENT instead of
        // collapsing.
        layoutParams.width = slideOutWidth > 0 ? slideOutWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        detailView.setLayoutParams(layoutParams);

        // The short style always uses the highlight color, but nonFullscreenHighlightState is left
        // unchanged.
        sd.getPaint().setColor(backgroundColorHighlight());
        invalidate();
    }

    /**
     * 用自定义的左右间距覆盖文字的默认间距
     */
    private void overrideTextDefaultMargin() {
        if (detailText != null) {
            ViewGroup.MarginLayoutParams textPlayoutParams = (ViewGroup.MarginLayoutParams) detailText.getLayoutParams();
            textPlayoutParams.leftMargin = textLeftMargin();
            textPlayoutParams.rightMargin = textRightMargin();
            detailText.setLayoutParams(textPlayoutParams);
        }
    }

    /**
     * 例子：红方23-31蓝方领先，20pt 一流边锋主宰赛场！
     * 收起时：20pt 一流边锋主宰赛场！
     * @return 文案为空时返回null，没有全角逗号时返回完整文案
     */
    private String getShortVersionText() {
        if (currentText == null) {
            return null;
        }
        String text = currentText.toString();
        int centerPunctuationIndex = text.indexOf("，");
        if (centerPunctuationIndex < 0) {
            return text;
        }
        return text.substring(centerPunctuationIndex + 1);
    }

    @Override
    protected int backgroundColor() {
        return 0x80000000;
    }

    private int backgroundColorHighlight() {
        return 0xFF1266EF;
    }

    /**
     * 不使用内边距，收起效果通过改变宽度实现
     */
    @Override
    protected int padding() {
        return 0;
    }

    @Override
    protected void slideIn() {
        // 不执行父类的展开动画
    }

    public interface Callback<T> {
        T get();
    }
}
