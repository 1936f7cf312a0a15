/*
 * Shows text built from a base string plus a list of span descriptors, turning each valid
 * descriptor into Android spans: a ClickableSpan that reports taps to OnSpanClickCallback, a link
 * style, or an image span. setText(text, spanList) stores the base text and the descriptors, and
 * constructFullSpannableBuilder rebuilds the styled copy from them. This lets an image that
 * arrives later from DrawableManager trigger a fresh build. The view can also shorten text to a
 * width or to a line limit with an ellipsis while carrying existing spans over. During measuring,
 * it reports changes in the ellipsized state to an EllipsizedCallback.
 */
package com.tencent.qqsports.widgets.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.imagefetcher.DrawableManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.spans.AlignParentImageSpan;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;
import com.tencent.qqsports.widgets.spans.at.CircleCenterImageSpan;

import java.util.List;

/**
 * @discription:一个支持：1、支持指定链接。2、指定任意网络图片或本地图片显示。
 * 3、点击图片、链接等返回一个文本区域范围的回调，并携带一些额外的信息
 *      4、自动换行和超出自定义行数的 部分隐藏，显示省略号 的新闻列表文本控件
 */
public class TextViewEx extends TextView implements DefaultLifecycleObserver, DrawableManager.IDrawableCallback {

    private static final String TAG = "TextViewEx";

    private static final int mMaxLines = 2;
    /**
     * Output buffer of the custom truncation in onDraw; it is reused and cleared at the start of
     * every draw.
     */
    private SpannableStringBuilder mEllipseBuilder = null;
    // 标记是否是自定义文本截断处理，如果标记为否，则使用系统提供的截断处理
    private boolean mNeedCustomEllipse = false;

    private static final String ELLIPSIS_NORMAL = "\u2026";

    /**
     * When set, two full-width spaces (U+3000) are put in front of each built text.
     */
    private boolean hasIndent;
    private static final String SPACING_CHARS = "\u3000\u3000";

    /**
     * Controls whether images are loaded through DrawableManager; when false, image descriptors
     * fall back to their placeholder resource.
     */
    private boolean enableDynamicImage;
    private OnSpanClickCallback mOnSpanClickCallback;
    /**
     * Unstyled text from the last setText(text, spanList) call; descriptor offsets are checked
     * against its length, not against the indented result.
     */
    private SpannableStringBuilder mBaseSpannableBuilder;
    private List<ISpanInterface> mSpanList;
    private EllipsizedCallback mEllipsizedCallback;
    /**
     * Values last reported to mEllipsizedCallback, kept so the callback fires only on a change.
     * Because they start as false and 0, empty text that is not ellipsized never triggers a first
     * report.
     */
    private boolean mLastEllipsizeState;
    private int mLastEllipsizeOffset;

    public TextViewEx(Context context) {
        super(context);
        init();
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Lets the owner's onDestroy unregister this view from DrawableManager; a null owner is
     * ignored.
     */
    public void bindLifeCycle(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public void setEllipsizedCallback(EllipsizedCallback ellipsizedCallback) {
        this.mEllipsizedCallback = ellipsizedCallback;
    }

    private void init() {
    }

    @Override
    protected void onAttachedToWindow() {
        // After a detach, the view registers again only when dynamic images are on, while
        // detaching always unregisters.
        super.onAttachedToWindow();
        if (enableDynamicImage) {
            DrawableManager.getInstance().registerListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DrawableManager.getInstance().unregisterListener(this); // 一定要解除
    }

    /**
     * Registers or unregisters right away but does not rebuild the current text, so images already
     * built keep whatever drawable they got.
     */
    public void setEnableDynamicImage(boolean enableDynamicImage) {
        this.enableDynamicImage = enableDynamicImage;
        if (enableDynamicImage) {
            DrawableManager.getInstance().registerListener(this);
        } else {
            DrawableManager.getInstance().unregisterListener(this);
        }
    }

    /**
     * Takes effect on the next build of the text, not on text already shown.
     */
    public void setIndent(boolean hasIndent) {
        this.hasIndent = hasIndent;
    }

    public void setOnSpanClickCallback(OnSpanClickCallback callback) {
        this.mOnSpanClickCallback = callback;
    }

    /**
     * Null text becomes empty. The list is kept by reference, so later rebuilds after image loads
     * read whatever it holds then.
     */
    public void setText(CharSequence text, List<ISpanInterface> spanList) {
        mBaseSpannableBuilder = new SpannableStringBuilder(text !=null ? text : "");
        mSpanList = spanList;
        setText(constructFullSpannableBuilder());
    }

    /**
     * Each build starts from a fresh copy of the base text, so a rebuild after an image load does
     * not stack spans on top of the previous build's.
     */
    private SpannableStringBuilder constructFullSpannableBuilder() {
        if (mBaseSpannableBuilder == null) {
            return null;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mBaseSpannableBuilder);
        if (!CommonUtil.isEmpty(mSpanList)) {
            for (final ISpanInterface span : mSpanList) {
                if (isSpanValid(span)) {
                    processSpan(stringBuilder, span);
                }
            }
        }

        // The indent is inserted after the spans are placed, and the builder shifts span offsets
        // along with the text, so descriptor offsets stay relative to the unindented text.
        return hasIndent ? stringBuilder.insert(0, SPACING_CHARS) : stringBuilder;
    }

    /**
     * A clickable descriptor gets a ClickableSpan over its range. Its onClick reads
     * mOnSpanClickCallback at click time, so the callback can be set after the text. Its empty
     * updateDrawState keeps the ClickableSpan from adding a default link color or underline. Link
     * descriptors then get styling and image descriptors get an image span. A clickable descriptor
     * that is neither gets only the click span.
     */
    private void processSpan(SpannableStringBuilder spannableStringBuilder, final ISpanInterface span) {
        ClickableSpan clickableSpan = null;
        if (span instanceof IClickSpanInterface && ((IClickSpanInterface) span).isEnableClick()) {
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnSpanClickCallback != null) {
                        mOnSpanClickCallback.onSpanClick(span);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {

                }
            };
            spannableStringBuilder.setSpan(clickableSpan, span.getStart(), span.getEnd(), span.getFlag());
            // Taps on a ClickableSpan need a movement method; it is installed only when at least
            // one clickable span is built.
            setMovementMethod(LinkMovementMethodEx.getInstance());
        }

        if (span instanceof ILinkSpanInterface) {
            processLinkSpan(spannableStringBuilder, clickableSpan, (ILinkSpanInterface) span);
        } else if (span instanceof IImageSpanInterface) {
            processImageSpan(spannableStringBuilder, (IImageSpanInterface) span);
        }
    }

    /**
     * Keeps the first layout line as it is and squeezes everything after it into targetWidth
     * pixels with a trailing ellipsis, then sets and returns the result. For example, with 40
     * characters whose first line ends at 15, characters 0 to 14 stay and 15 to 39 are ellipsized
     * to fit targetWidth. A targetWidth of -1 only sets the text. Null or empty text is returned
     * without being set.
     */
    public CharSequence setText(CharSequence text, int targetWidth) {
        if (text == null || text.length() == 0) {
            return text;
        }

        // Clearing ellipsize first makes the layout's line breaks come from the full text rather
        // than from a system-ellipsized version.
        setEllipsize(null);
        setText(text);

        if (targetWidth == -1) {
            return text;
        }

        Layout layout = getLayout();
        // When the view has no layout yet, a StaticLayout at the current content width supplies
        // the line break instead.
        if (layout == null) {
            int width = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
            layout = new StaticLayout(text, 0, text.length(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }

        //get the starting index for the 2th screen line
        int startIndex = layout.getLineStart(1);
        final CharSequence substring = text.subSequence(startIndex, text.length());
        int yourTextViewWidth = targetWidth;

        CharSequence substringForLine2 = TextUtils.ellipsize(substring, getPaint(), yourTextViewWidth, TextUtils.TruncateAt.END);

        SpannableStringBuilder spannedText = new SpannableStringBuilder();
        // The kept prefix and the ellipsized tail are appended as plain strings, which drops their
        // spans; the spans are restored below.
        spannedText.append(text.toString(), 0, startIndex);

        if (!TextUtils.isEmpty(substringForLine2)) {
            spannedText.append(substringForLine2.toString());
        }

        // Each original span is reapplied at its old offsets and clipped to the new length. With a
        // new length of 20, a span over 15 to 25 becomes 15 to 20, and a span starting at 22 is
        // dropped.
        if (text instanceof Spanned) {
            Spanned previousSpannableText = (Spanned) text;
            Object[] spans = previousSpannableText.getSpans(0, previousSpannableText.length(), Object.class);
            int ellipsizedTextLength = spannedText.length();

            for (Object span : spans) {
                int start = previousSpannableText.getSpanStart(span);
                int end = previousSpannableText.getSpanEnd(span);
                int flags = previousSpannableText.getSpanFlags(span);

                if (start <= ellipsizedTextLength) {
                    spannedText.setSpan(span, start, Math.min(end, ellipsizedTextLength), flags);
                }
            }
        }

        this.setText(spannedText);
        return spannedText;
    }

    /**
     * CharacterStyleEx receives the descriptor, plus the ClickableSpan for clickable ones, and is
     * placed over the same range. A positive font style also adds a StyleSpan. The method returns
     * false only when the builder is null.
     */
    private boolean processLinkSpan(SpannableStringBuilder spannable, ClickableSpan clickableSpan, ILinkSpanInterface iSpan) {
        if (spannable != null) {
            CharacterStyleEx styleEx = new CharacterStyleEx();
            styleEx.setLinkSpanInterface(iSpan);
            if (clickableSpan != null) {
                styleEx.setClickableSpan(clickableSpan);
            }
            if (iSpan != null) {
                spannable.setSpan(styleEx, iSpan.getStart(), iSpan.getEnd(), iSpan.getFlag());
            }
            if (iSpan != null && iSpan.getFontStyle() > 0) { // 字体样式
                spannable.setSpan(new StyleSpan(iSpan.getFontStyle()), iSpan.getStart(), iSpan.getEnd(), iSpan.getFlag());
            }
            return true;
        }

        return false;
    }

    //-----------------------图片处理------------------------
    private boolean processImageSpan(SpannableStringBuilder spannable, IImageSpanInterface iSpan) {
        // The height comes from the descriptor, or from the line height when that value is 0 or
        // less. The width is the height times the width-to-height ratio, or 0 if it is to be
        // filled in from the drawable. For example, height 0 with a 48 px line height and ratio
        // 1.5 gives 72 by 48.
        if (spannable != null) {
            // 依赖高度值
            int drawHeight = (int) (iSpan.getHeight() > 0 ? iSpan.getHeight() : getFontHeight());
            // 依赖宽高比
            int drawWidth = (int) (iSpan.getWhRatio() > 0 ? drawHeight * iSpan.getWhRatio() : 0);
            // Without dynamic images, or when the manager returns nothing, the placeholder
            // resource is used; if that is 0 as well, no span is added and false is returned.
            Drawable drawable = enableDynamicImage ? DrawableManager.getInstance().loadDrawable(iSpan.getUrl(),
                    drawWidth, drawHeight, iSpan.roundImage()) : null;
            if (drawable == null && iSpan.getPlaceHolderRes() != 0) { // 使用占位符
                drawable = CApplication.getDrawableFromRes(iSpan.getPlaceHolderRes());
            }
            if (drawable != null) {
                if (drawWidth == 0) { // 宽高比无值时，按图片原始宽高比计算宽度
                    // For example, a 100 by 50 drawable drawn 48 high gets a width of 100*48/50 =
                    // 96; a drawable with no intrinsic height gets width 0.
                    int height = drawable.getIntrinsicHeight();
                    int width = (height > 0 ? drawable.getIntrinsicWidth() * drawHeight / height : 0);
                    drawWidth = width;
                }
                drawable.setBounds(0, 0, drawWidth, drawHeight); // 设置宽高
                ImageSpan lmageSpan = obtainSpecificImageSpan(iSpan, drawable, drawHeight);
                spannable.setSpan(lmageSpan, iSpan.getStart(), iSpan.getEnd(), iSpan.getFlag());
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the descriptor's alignment type to a span class. Any other type, including
     * ALIGN_CENTER, falls through to CenterImageSpan. Only CIRCLE_CENTER also receives the draw
     * height.
     */
    private ImageSpan obtainSpecificImageSpan(IImageSpanInterface iSpan, Drawable drawable, int drawHeight) {
        if (iSpan.getImageSpanType() == IImageSpanInterface.ImageSpanType.ALIGN_BOTTOM) { // 底部对齐
            return new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        } else if (iSpan.getImageSpanType() == IImageSpanInterface.ImageSpanType.ALIGN_BASELINE) { // baseline对齐
            return new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        } else if (iSpan.getImageSpanType() == IImageSpanInterface.ImageSpanType.ALIGN_PARENT_TOP) { // 顶部对齐
            return new AlignParentImageSpan(drawable);
        } else if (iSpan.getImageSpanType() == IImageSpanInterface.ImageSpanType.CIRCLE_CENTER) {
            return new CircleCenterImageSpan(drawable, drawHeight);
        } else { // 默认垂直居中对齐
            return new CenterImageSpan(drawable);
        }
    }

    /**
     * Accepts a descriptor only if 0 <= start <= end <= base text length, measured before any
     * indent. Image descriptors must also have a url or a placeholder resource.
     */
    private boolean isSpanValid(final ISpanInterface iSpan) { // 判断Span是否有效
        if (iSpan != null && mBaseSpannableBuilder!=null && iSpan.getStart() >= 0 && iSpan.getEnd() >= 0 && iSpan.getStart() <= mBaseSpannableBuilder.length()
                && iSpan.getEnd() <= mBaseSpannableBuilder.length() && iSpan.getEnd() >= iSpan.getStart()) {
            if (iSpan instanceof IImageSpanInterface) { // 图片不可有无效的url
                IImageSpanInterface imageSpanInterface = (IImageSpanInterface) iSpan;
                return !TextUtils.isEmpty(imageSpanInterface.getUrl()) || imageSpanInterface.getPlaceHolderRes() != 0;
            }
            return true;
        }
        return false;
    }

    //--------------------动态ImageSpan，提供更新功能---------------------
    private double getFontHeight() {
        return getLineHeight();
    }


    /**
     * Lets onDrawableLoaded ignore loads for urls that none of the current descriptors show.
     */
    private boolean containImageUrl(String url) {
        if (!CommonUtil.isEmpty(mSpanList) && !TextUtils.isEmpty(url)) {
            for (final ISpanInterface span : mSpanList) {
                if (span instanceof IImageSpanInterface && TextUtils.equals(url, ((IImageSpanInterface) span).getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    //===========自定义文本截断处理============
    public void setCustomEllipse(boolean need) {
        // Read on every draw, so the change applies from the next onDraw.
        mNeedCustomEllipse = need;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
        }
        try {
            initEllipseBuilder();
            CharSequence text = getText();
            if (mNeedCustomEllipse && !TextUtils.isEmpty(text) && layout.getLineCount() > getMaxLines()) {
                int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
                int startIndex = layout.getLineStart(getMaxLines() - 1);
                mEllipseBuilder.append(text.toString(), 0, startIndex);

                CharSequence substring = text.subSequence(startIndex, text.length());
                if (!TextUtils.isEmpty(substring)) {
                    substring = TextUtils.ellipsize(substring, getPaint(), width, TextUtils.TruncateAt.END);
                    if (!TextUtils.isEmpty(substring)) {
                        mEllipseBuilder.append(substring);
                    }
                }

                copyOriginSpan(text);
                setText(mEllipseBuilder);
            }
        } catch (Exception e) {
            Loger.e(TAG, e.toString());
        }
        super.onDraw(canvas);
    }


    private void initEllipseBuilder() {
        if (mEllipseBuilder == null) {
            mEllipseBuilder = new SpannableStringBuilder();
        } else {
            mEllipseBuilder.clear();
        }
    }

    /**
     * Uses the same clipping rule as setText(text, targetWidth), applied to mEllipseBuilder, which
     * must already hold the shortened text.
     */
    private void copyOriginSpan(CharSequence changedText) {
        if (changedText instanceof Spanned) {
            Spanned ssb = (Spanned) changedText;
            Object[] spans = ssb.getSpans(0, ssb.length(), Object.class);
            int mEllipseBuilderLength = mEllipseBuilder.length();

            for (Object span : spans) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                int flags = ssb.getSpanFlags(span);

                if (start <= mEllipseBuilderLength) {
                    mEllipseBuilder.setSpan(span, start, Math.min(end, mEllipseBuilderLength), flags);
                }
            }
        }
    }

    //--------------IDrawableCallback实现（重新设置Text，触发ImageSpan刷新）-------------
    @Override
    public void onDrawableLoaded(String url, Drawable drawable) {
        Loger.d(TAG, "onDrawableLoaded " + url);
        // Rebuilds from the stored base text and descriptors, so processImageSpan asks
        // DrawableManager again for each image. This also replaces any truncation applied earlier
        // through setText(text, targetWidth).
        if (!TextUtils.isEmpty(url) && containImageUrl(url) && drawable != null) {
            setText(constructFullSpannableBuilder());
        }
    }

    @Override
    public void onDrawableFail(String url) {
        Loger.d(TAG, "onDrawableFail " + url);
    }

    //---------------------省略截断回调-----------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the layout left by the previous pass, because this runs before super.onMeasure.
        // The offset is the full text length, or getDisplayedOffset when the last line is
        // ellipsized. The callback fires only when the state or the offset differs from the last
        // report.
        boolean ellipsised = isEllipsized(this);
        if (mEllipsizedCallback != null) {
            int contentLength = getText() == null ? 0 : getText().length(); //未被截断的文本长度
            int offset = contentLength;
            if (ellipsised) {
                offset = getDisplayedOffset();
            }
            Loger.i(TAG, "isEllipsized = " + ellipsised + ", contentLength = " + contentLength + ", offset = " + offset + ", content = " + getText());
            if (ellipsised != mLastEllipsizeState || offset != mLastEllipsizeOffset) {
                mLastEllipsizeOffset = offset;
                mLastEllipsizeState = ellipsised;
                mEllipsizedCallback.onEllipsized(ellipsised, offset);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private int getDisplayedOffset() {
        Layout l = getLayout();
        String content = getText().toString();
        StringBuilder sb = new StringBuilder();
        int offset = 0;
        try {
            int maxline = getMaxLines();
            int startOffset = 0;
            //遍历每一行
            for (int i = 0; i < maxline; i++) {
                int lineEnd = l.getLineEnd(i);
                if (i == maxline - 1) {
                    //最后一行ellipsis
                    sb.append(content, startOffset, startOffset + l.getEllipsisStart(i) - 4);
                    sb.append("全部");
                } else {
                    sb.append(content, startOffset, lineEnd);
                }

                startOffset = lineEnd;
            }
            offset = sb.length();
        } catch (Exception e) {
            Loger.d(TAG, "Compute text offset error");
        }
        return offset;
    }

    /**
     * Only the last layout line's ellipsis count is checked; a missing layout or zero lines counts
     * as not ellipsized.
     */
    private boolean isEllipsized(TextView v) {
        boolean ellipsized = false;
        if (v != null) {
            Layout layout = v.getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                if (lines > 0) {
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        ellipsized = true;
                    }
                }
            }
        }
        return ellipsized;
    }

    /**
     * Unregisters when the bound lifecycle is destroyed, in the same way onDetachedFromWindow
     * does; this runs only after bindLifeCycle.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        DrawableManager.getInstance().unregisterListener(this);
    }

    /**
     * Invoked from onMeasure, and only when the state or the offset has changed since the last
     * call.
     */
    public interface EllipsizedCallback {
        /**
         * Callback
         *
         * @param isEllipsized true if the text is truncated.
         * @param offset       the char length of truncated text
         */
        void onEllipsized(boolean isEllipsized, int offset);
    }

}
