/*
 * Measures and draws danmaku onto a canvas supplied through setCanvas. measure fills in a
 * danmaku's text, content and paint sizes, and draw relies on those sizes, so measure must run
 * first. draw either copies a per-danmaku bitmap cache, repainting it when marked dirty, or paints
 * directly onto the target canvas. Both paths go through drawDanmaku, which lays out background,
 * border, left image, text, underline and right image from left to right. Paints are shared by all
 * instances through a static map keyed by style strings. Images load asynchronously and flag the
 * danmaku dirty once they arrive.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.widget.CircleDrawable;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DanmakuDrawer {
    private static final String TAG = "DanmakuDrawer";
    /**
     * Scratch rectangle for the rounded background and border; it is overwritten before each
     * drawRoundRect, so it holds no state between calls.
     */
    private static final RectF RECT_F = new RectF();
    private static final TextPaint TEXT_PAINT = new TextPaint();
    /**
     * Never evicted: one entry is added for each distinct text size ever measured.
     */
    private static final Map<Float, Float> TEXT_HEIGHT_CACHE = new HashMap<>(); // 各个textSize的行高缓存
    /**
     * Reused by getPaintKey to avoid allocating a builder per lookup; it is cleared at the start
     * of each call.
     */
    private static final StringBuilder STRING_BUILDER = new StringBuilder();
    private static final int MAX_PAINT_CACHE_COUNT = 48;
    /**
     * Uses the default insertion order, not access order, so once a put pushes the size past 48,
     * the entry inserted earliest is dropped even if it was read recently.
     */
    private static LinkedHashMap<String, Paint> sPaintMap = new LinkedHashMap<String, Paint>() {
        private static final long serialVersionUID = -1401613598775850882L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Paint> eldest) {
            // Runs after every insertion of a new key, so this log fires on each new paint, not
            // only on eviction.
            Loger.v(TAG, "removeEldestEntry: size:" + size() + ",max:" + MAX_PAINT_CACHE_COUNT + ",eldest:" + eldest);
            return size() > MAX_PAINT_CACHE_COUNT;
        }
    };

    /**
     * Source and destination rectangles plus a default Paint for copying a cached bitmap onto
     * mCanvas; reused on every cached draw.
     */
    private final Rect mCacheSrcRect = new Rect();
    private final Rect mCacheDesRect = new Rect();
    private final Paint mCachePaint = new Paint();
    /**
     * Holds decoded image drawables by the danmaku's image key; the default LruCache sizing counts
     * entries, so it keeps at most 128 drawables.
     */
    private LruCache<String, Drawable> mDrawableCache;
    /**
     * Target of draw; while it is null, draw does nothing.
     */
    private Canvas mCanvas;
    /**
     * Supplies and takes back the per-danmaku cache bitmaps used by draw.
     */
    private final DrawCacheManager mDrawCacheManager;
    private static final int DRAWABLE_CACHE_COUNT = 128;
    /**
     * Shared bounds rectangle for drawImage, reset before each image is drawn.
     */
    private static final Rect drawableRect = new Rect();

    DanmakuDrawer(final DrawCacheManager drawCacheManager) {
        mDrawCacheManager = drawCacheManager;
        mDrawableCache = new LruCache<>(DRAWABLE_CACHE_COUNT);
    }

    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    /**
     * Returns the cached drawable for key, or null on a miss. A miss also starts an asynchronous
     * load at the requested size, so the first draw of an image shows nothing. A later draw shows
     * it once the callback has filled the cache.
     */
    private Drawable getDrawable(final AbsDanmaku dm, final String url, final String key, final int shape, final int w, final int h) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        Drawable ret = mDrawableCache.get(key);
        if (null != ret) {
            return ret;
        }
        ImageFetcher.loadBitmap(url, w, h, new IBitmapLoadListener() {
            @Override
            public void onBitmapLoaded(String iUrl, Bitmap iBitmap) {
                Loger.e(TAG, "..onBitmapLoaded.." + iUrl);
                Drawable drawable = null;
                // 1 表示圆形图片
                if (shape == 1) {
                    drawable = new CircleDrawable(iBitmap);
                    mDrawableCache.put(key, drawable);
                } else {
                    drawable = new BitmapDrawable(CApplication.getAppContext().getResources(), iBitmap);
                    mDrawableCache.put(key, drawable);
                }

                // Marks the danmaku so that the next cached draw repaints its bitmap with the
                // newly available image; without this, the cache would keep the version drawn
                // before the image arrived.
                dm.setDrawCacheDirty(true);
            }

            @Override
            public void onBitmapLoadFailed(String iUrl) {
                Loger.e(TAG, "..onBitmapLoadFailed.." + iUrl);
            }
        });
        return null;
    }

    /**
     * Draws nothing until getDrawable returns a drawable. Coordinates are truncated to int, e.g.
     * left 10.7 and width 20.6 give bounds from 10 to 31.
     */
    private void drawImage(final AbsDanmaku dm, Canvas canvas, final String url, final String key, final int shape,
                           float contentLeft, float contentTop, float contentW, float contentH) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Drawable drawable = getDrawable(dm, url, key, shape, (int)contentW, (int)contentH);
        if (null == drawable) {
            return;
        }
        drawableRect.set((int)contentLeft, (int)contentTop, (int)(contentLeft + contentW), (int)(contentTop + contentH));
        drawable.setBounds(drawableRect);
        drawable.draw(canvas);
    }

    /**
     * Either uses the danmaku's cache bitmap, when both the danmaku and the global switch allow
     * it, or falls through to drawing directly. Any break out of the do-while means no bitmap
     * could be obtained.
     */
    public void draw(AbsDanmaku danmaku) {
        if (null == mCanvas) {
            return;
        }
        boolean useDrawCache = danmaku.isDrawCacheEnable() && Config.isGlobalDrawCacheEnable(); // 是否开启缓存
        if (useDrawCache) {
            // 使用缓存
            do {
                // 获取缓存可能会为空, 直接画就好
                Bitmap bitmap = danmaku.getDrawCache();
                if (null == bitmap) {
                    // First use: asks the manager for a bitmap sized to the measured paint size
                    // and keeps it on the danmaku for later frames.
                    bitmap = mDrawCacheManager.getBitmap((int) danmaku.getPaintWidth(), (int) danmaku.getPaintHeight());
                    danmaku.setDrawCache(bitmap);
                }
                if (null == bitmap) {
                    break;
                }

                if (danmaku.isDrawCacheDirty()) {
                    // 脏缓存, 需要重新向缓存bitmap上写
                    danmaku.setDrawCacheDirty(false);
                    // 检查一下大小, 万一尺寸变了还要重新申请
                    if (bitmap.getWidth() < (int) danmaku.getPaintWidth()
                            || bitmap.getHeight() < (int) danmaku.getPaintHeight()) {
                        // 先回收再申请
                        mDrawCacheManager.recycle(bitmap);
                        bitmap = mDrawCacheManager.getBitmap((int) danmaku.getPaintWidth(), (int) danmaku.getPaintHeight());
                        danmaku.setDrawCache(bitmap);
                        if (null == bitmap) {
                            break;
                        }
                    }

                    // Each danmaku keeps its own Canvas bound to its cache bitmap; it is rebound
                    // with setBitmap in case the bitmap was replaced above.
                    Canvas canvas = danmaku.getDrawCacheCanvas();
                    if (null == canvas) {
                        canvas = new Canvas(bitmap);
                        danmaku.setDrawCacheCanvas(canvas);
                    } else {
                        canvas.setBitmap(bitmap);
                    }
                    bitmap.eraseColor(0); // 表示将bitmap清空为透明色
                    // The cache bitmap covers the content plus the margins on both sides, so the
                    // content starts at the margin offsets inside it rather than at the screen
                    // position.
                    float contentLeft =  danmaku.getMarginHorizontal();
                    float contentTop =  danmaku.getMarginVertical();
                    drawDanmaku(canvas, danmaku, contentLeft, contentTop);
                }
                // Saved and restored around the rotation so that one danmaku's rotation does not
                // affect the next one drawn on mCanvas.
                int saveCount = mCanvas.save();
                // 按rotationY绕弹幕中心旋转画布
                if (danmaku.getRotationY() != 0) {
                    mCanvas.rotate(danmaku.getRotationY(), danmaku.getLeft() + danmaku.getCenterX(), danmaku.getTop() + danmaku.getCenterY());
                }
                // Only the paint-sized area is copied, because the bitmap may be larger than the
                // danmaku.
                mCacheSrcRect.set(0, 0, (int) danmaku.getPaintWidth(), (int) danmaku.getPaintHeight());
                // The destination is the danmaku's bounds on screen; if these differ from the
                // paint size, drawBitmap scales the copied area to fit.
                mCacheDesRect.set((int) danmaku.getLeft(), (int) danmaku.getTop(), (int) danmaku.getRight(), (int) danmaku.getBottom());
                mCanvas.drawBitmap(bitmap, mCacheSrcRect, mCacheDesRect, mCachePaint);
                mCanvas.restoreToCount(saveCount);

                return;
            } while (false);

            // 没拿到缓存就关闭后去正常画
            Config.setsGlobalDrawCacheEnable(false);
        }

        int saveCount = mCanvas.save();
        // 按rotationY绕弹幕中心旋转画布
        if (danmaku.getRotationY() != 0) {
            mCanvas.rotate(danmaku.getRotationY(), danmaku.getLeft() + danmaku.getCenterX(), danmaku.getTop() + danmaku.getCenterY());
        }
        // The direct path draws at the danmaku's content position on screen, where the cached path
        // uses the margin offsets.
        float contentLeft = danmaku.getContentLeft();
        float contentTop = danmaku.getContentTop();
        drawDanmaku(mCanvas, danmaku, contentLeft, contentTop);
        mCanvas.restoreToCount(saveCount);
    }

    /**
     * Draws in a fixed left-to-right order, moving contentLeft forward past each part. The widths
     * added here must match those that calcPaintWH summed into contentWidth.
     */
    private void drawDanmaku(Canvas canvas, AbsDanmaku danmaku, float contentLeft, float contentTop) {
        float contentWidth = danmaku.getContentWidth();
        float contentHeight = danmaku.getContentHeight();

        TextPaint textPaint = (TextPaint) getPaint(danmaku, PaintType.Normal);

        // 画背景
        if (!TextUtils.isEmpty(danmaku.getBackgroundImageUrl())) {
            // Shape 0 gives a plain bitmap drawable stretched over the whole content box; when a
            // background image URL is set, the fill color is not drawn.
            drawImage(danmaku, canvas, danmaku.getBackgroundImageUrl(), danmaku.getBackgroundImageKey(),
                    0, contentLeft, contentTop, contentWidth, contentHeight);
        } else {
            // A fill color of -1 means no background fill.
            if (danmaku.getBorderFillColor() != -1) {
                Paint borderFillPaint = getPaint(danmaku, PaintType.Border_FILL);
                float radius =  danmaku.getBorderRadio();
                float contentRight = contentLeft + contentWidth;
                float contentBottom = contentTop + contentHeight;
                RECT_F.set(contentLeft, contentTop, contentRight, contentBottom);
                canvas.drawRoundRect(RECT_F, radius, radius, borderFillPaint);
            }
        }

        // 画边框
        if (danmaku.getBorderWidth() > 0) {
            Paint borderPaint = getPaint(danmaku, PaintType.Border);
            float radius =  danmaku.getBorderRadio();
            float contentRight = contentLeft + contentWidth;
            float contentBottom = contentTop + contentHeight;
            RECT_F.set(contentLeft, contentTop, contentRight, contentBottom);
            canvas.drawRoundRect(RECT_F, radius, radius, borderPaint);
        }
        // Text and images start inside the border, so contentLeft moves past its width, then past
        // the left padding.
        contentLeft = contentLeft + danmaku.getBorderWidth();

        // 左侧图
        contentLeft += danmaku.getPaddingHorizontalLeft();
        if (!TextUtils.isEmpty(danmaku.getLeftImageUrl())) {
            contentLeft += danmaku.getLeftImagePaddingLeft();
            // The left image is a square whose side is the content height plus its outer top and
            // bottom insets. For example, height 40 with insets 4 and 4 gives a 48x48 square drawn
            // from contentTop - 4, overhanging both edges by 4.
            float leftImgW = contentHeight + danmaku.getLeftImageOutterTop() + danmaku.getLeftImageOutterBottom();
            drawImage(danmaku, canvas, danmaku.getLeftImageUrl(), danmaku.getLeftImageKey(), danmaku.getLeftImageShape(),
                    contentLeft, contentTop-danmaku.getLeftImageOutterTop(), leftImgW, leftImgW);
            contentLeft += leftImgW;
            contentLeft += danmaku.getLeftImagePaddingRight();
        }

        // 文字
        String textStr = danmaku.getTextStr();
        float textWidth = danmaku.getTextWidth();
        // For plain strings the modified value is -ascent, which turns the top into a baseline for
        // drawText; e.g. ascent -30 puts the baseline 30 below the top. For layouts the value is
        // 0, because a StaticLayout draws from its top.
        float textTop = contentTop + danmaku.getBorderWidth() + danmaku.getPaddingVerticalTop() + danmaku.getTextTopModifiedValue();

        // 绘制文字/图文混排 只能是一个
        if (textStr != null) {
            // The stroke is drawn first so that the fill text is painted over it and stays
            // readable.
            if (danmaku.getStrokeWidth() > 0) {
                Paint strokePaint = getPaint(danmaku, PaintType.Stroke);
                canvas.drawText(textStr, contentLeft, textTop, strokePaint);
            }
            canvas.drawText(textStr, contentLeft, textTop, textPaint);
        } else {
            // The layout's own paint is switched to stroke and back to fill for the two passes; it
            // is left in fill style with the text color set.
            StaticLayout layout = danmaku.getTextLayout();
            if (null != layout) {
                int renderingSaveCount = canvas.save();
                canvas.translate(contentLeft, textTop);
                TextPaint textPaintForLayout = (TextPaint)layout.getPaint();
                if (danmaku.getStrokeWidth() > 0) {
                    textPaintForLayout.setStyle(Paint.Style.STROKE);
                    textPaintForLayout.setColor(danmaku.getStrokeColor());
                    textPaintForLayout.setStrokeWidth(danmaku.getStrokeWidth());
                    layout.draw(canvas);
                }
                textPaintForLayout.setStyle(Paint.Style.FILL);
                textPaintForLayout.setColor(danmaku.getTextColor());
                layout.draw(canvas);
                canvas.restoreToCount(renderingSaveCount);
            }
        }

        // 画下划线
        if (danmaku.getUnderLineHeight() > 0) {
            Paint linePaint = getPaint(danmaku, PaintType.UnderLine);
            float startX = contentLeft;
            float startY = contentTop + contentHeight;
            float stopX = startX + textWidth;
            canvas.drawLine(startX, startY, stopX, startY, linePaint);
        }
        // Advances past the text so that the right image starts after it.
        contentLeft += textWidth;

        // 右侧图
        if (!TextUtils.isEmpty(danmaku.getRightImageUrl())) {
            contentLeft += danmaku.getRightImagePaddingLeft();
            float rightImgW = contentHeight + danmaku.getRightImageOutterTop() + danmaku.getRightImageOutterBottom();
            drawImage(danmaku, canvas, danmaku.getRightImageUrl(), danmaku.getRightImageKey(), danmaku.getRightImageShape(),
                    contentLeft, contentTop - danmaku.getRightImageOutterTop(), rightImgW, rightImgW);
        }
    }

    /**
     * Builds a string that identifies every paint attribute getPaint sets for this type, so
     * danmaku with equal styles share one Paint. Measure is keyed by text size alone. The default
     * branch, which handles Normal and StaticLayout, includes the type ordinal, so those two types
     * build different keys.
     */
    private static String getPaintKey(final AbsDanmaku item, PaintType type) {
        STRING_BUILDER.delete(0, STRING_BUILDER.length());
        if (type == PaintType.Measure) {
            STRING_BUILDER.append(item.getTextSize());
            return STRING_BUILDER.toString();
        }

        // 通用样式
        STRING_BUILDER.append('n');
        STRING_BUILDER.append(item.getAlpha());
        STRING_BUILDER.append(item.hasAntiAlias());
        STRING_BUILDER.append(item.isQuickDrawEnable());

        switch (type) {
            default:
                STRING_BUILDER.append(type.ordinal());
                STRING_BUILDER.append(item.getTextSize());
                STRING_BUILDER.append(item.getTextColor());
                if (item.getShadowWidth() > 0) {
                    STRING_BUILDER.append('w');
                    STRING_BUILDER.append(item.getShadowWidth());
                    STRING_BUILDER.append(item.getShadowColor());
                }
                break;
            case Stroke:
                STRING_BUILDER.append('s');
                STRING_BUILDER.append(item.getTextSize());
                STRING_BUILDER.append(item.getStrokeWidth());
                STRING_BUILDER.append(item.getStrokeColor());
                break;
            case UnderLine:
                STRING_BUILDER.append("u");
                STRING_BUILDER.append(item.getUnderLineHeight());
                STRING_BUILDER.append(item.getUnderlineColor());
                break;
            case Border:
                STRING_BUILDER.append("b");
                STRING_BUILDER.append(item.getBorderWidth());
                STRING_BUILDER.append(item.getBorderColor());
                break;
            case Border_FILL:
                STRING_BUILDER.append("bf");
                STRING_BUILDER.append(item.getBorderFillColor());
                break;
        }
        return STRING_BUILDER.toString();
    }

    /**
     * Looks up a shared paint by style key and builds and stores one on a miss. For every type
     * except Measure, the key is stored on the danmaku, and once stored it is reused as is instead
     * of being rebuilt. Normal and StaticLayout share a single stored key.
     */
    private static Paint getPaint(AbsDanmaku item, PaintType type) {
        String paintKey = null;
        switch(type) {
            case Normal:
            case StaticLayout:
                if (null == (paintKey = item.getTextPaintKey())) {
                    paintKey = getPaintKey(item, type);
                    item.setTextPaintKey(paintKey);
                }
                break;
            case Stroke:
                if (null == (paintKey = item.getStrokePaintKey())) {
                    paintKey = getPaintKey(item, type);
                    item.setStrokePaintKey(paintKey);
                }
                break;
            case Measure:
                paintKey = getPaintKey(item, type);
                break;
            case UnderLine:
                if (null == (paintKey = item.getUnderLinePaintKey())) {
                    paintKey = getPaintKey(item, type);
                    item.setUnderLinePaintKey(paintKey);
                }
                break;
            case Border:
                if (null == (paintKey = item.getBorderPaintKey())) {
                    paintKey = getPaintKey(item, type);
                    item.setBorderPaintKey(paintKey);
                }
                break;
            case Border_FILL:
                if (null == (paintKey = item.getBorderFillPaintKey())) {
                    paintKey = getPaintKey(item, type);
                    item.setBorderFillPaintKey(paintKey);
                }
                break;
        }

        Paint paint = sPaintMap.get(paintKey);
        if (paint != null) {
            return paint;
        }

        // Underline, border and fill only need a plain Paint; text types get a TextPaint, because
        // measure and drawDanmaku cast their results to TextPaint.
        if(type == PaintType.UnderLine || type == PaintType.Border || type == PaintType.Border_FILL)
            paint = new Paint();
        else
            paint = new TextPaint();
        // Measure paints return before the put below, so they are never stored in sPaintMap, and
        // each Measure request builds a new paint.
        if (type == PaintType.Measure) {
            paint.setTextSize(item.getTextSize());
            return paint;
        }

        paint.setTextSize(item.getTextSize());
        paint.setAlpha(item.getAlpha());
        paint.setAntiAlias(item.hasAntiAlias());
        switch (type) {
            case Stroke:
                paint.setStyle(Paint.Style.STROKE);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setStrokeWidth(item.getStrokeWidth());
                paint.setColor(item.getStrokeColor());
                break;
            case UnderLine:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(item.getUnderLineHeight());
                paint.setColor(item.getUnderlineColor());
                break;
            case Border: {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(item.getBorderWidth());
                paint.setColor(item.getBorderColor());
                break;
            }
            case Border_FILL: {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.getBorderFillColor());
                break;
            }
            default:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.getTextColor());
                paint.setTypeface(Typeface.DEFAULT);
                if (item.getShadowWidth() > 0) {
                    paint.setShadowLayer(item.getShadowWidth(), 0.0F, 0.0F, item.getShadowColor());
                } else {
                    paint.clearShadowLayer();
                }
                break;
        }

        // Applied again because setColor above replaces the whole ARGB value, including alpha,
        // which would discard the alpha set earlier.
        paint.setAlpha(item.getAlpha());
        // The storage key is rebuilt from the danmaku's current fields instead of reusing
        // paintKey.
        sPaintMap.put(getPaintKey(item, type), paint);
        return paint;
    }

    // 计算文本所占的图文混排宽高值
    public static void measure(AbsDanmaku danmaku) {
        TextPaint paint;
        if (danmaku.getText() instanceof SpannableString) {
            paint = (TextPaint) getPaint(danmaku, PaintType.StaticLayout);
        } else {
            paint = (TextPaint) getPaint(danmaku, PaintType.Normal);
        }
        calcPaintWH(danmaku, paint);
    }

    /**
     * Row height for the given config: text height plus vertical paddings, twice the vertical
     * margin and twice the border. For example, 40 + 2 + 2 + 6 (margin 3 doubled) + 2 (border 1) =
     * 52.
     */
    static float getDefaultLineHeight(Config config) {
        float height = getTextHeight(config.getTextSize()) + config.getPaddingVerticalTop() + config.getPaddingVerticalBottom()
                + (config.getMarginVertical() << 1);
        height += (config.getBorderWidth() * 2F);
        return height;
    }

    private static float getTextHeight(TextPaint paint) {
        return getTextHeight(paint.getTextSize());
    }

    /**
     * Line height is descent minus ascent plus leading, where ascent is negative; e.g. ascent -28,
     * descent 7 and leading 0 give 35. The result is cached per text size.
     */
    private static float getTextHeight(float textSize) {
        Float textHeight = TEXT_HEIGHT_CACHE.get(textSize);
        if (null == textHeight) {
            TEXT_PAINT.setTextSize(textSize);
            Paint.FontMetrics fm = TEXT_PAINT.getFontMetrics();
            textHeight = fm.descent - fm.ascent + fm.leading;
            TEXT_HEIGHT_CACHE.put(textSize, textHeight);
        }
        return textHeight;
    }

    /**
     * Width is twice the border plus the horizontal paddings, the text width and the width of each
     * image. Height is the text line height plus twice the border and the vertical paddings. Twice
     * the margins are then added to give the paint size that the cache bitmap and the bounds use.
     */
    private static void calcPaintWH(AbsDanmaku danmaku, final TextPaint paint) {
        float contentWidth;
        float contentHeight;
        float borderWidth = danmaku.getBorderWidth() * 2F;

        // 计算宽度: borderW + paddingLeft + content + paddingRight
        contentWidth = (borderWidth + danmaku.getPaddingHorizontalLeft() + danmaku.getPaddingHorizontalRight());
        // 计算高度: borderH + paddingTop + content + paddingBottom
        contentHeight = getTextHeight(paint) + (borderWidth + danmaku.getPaddingVerticalTop() + danmaku.getPaddingVerticalBottom());

        CharSequence text = danmaku.getText();
        if (text instanceof SpannableString || text instanceof SpannableStringBuilder) {
            StaticLayout staticLayout = new StaticLayout(text, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            danmaku.setTextLayout(staticLayout);
            float textW = staticLayout.getLineWidth(0);
            contentWidth += textW;
            danmaku.setTextWidth(textW);
            danmaku.setTextTopModifiedValue(0.0F);
        } else if (text != null) {
            boolean quickDrawEnable=danmaku.isQuickDrawEnable();
            if(quickDrawEnable){
                StaticLayout staticLayout = new StaticLayout(text, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                danmaku.setTextLayout(staticLayout);
                float textW = staticLayout.getLineWidth(0);
                contentWidth += textW;
                danmaku.setTextWidth(textW);
                danmaku.setTextTopModifiedValue(0.0F);
            }else{
                // This path stores the plain string, which makes drawDanmaku use drawText with a
                // baseline offset rather than a layout.
                String textStr = text.toString();
                danmaku.setTextStr(textStr);
                float textWidth = paint.measureText(textStr);
                contentWidth += textWidth;
                danmaku.setTextWidth(textWidth);
                danmaku.setTextTopModifiedValue(-paint.ascent());
            }
        }

        // 计算左右图之和的长度, contentH + margin*2 + padding*2
        boolean hasLeftImg = !TextUtils.isEmpty(danmaku.getLeftImageUrl());
        boolean hasRightImg = !TextUtils.isEmpty(danmaku.getRightImageUrl());
        if (hasLeftImg || hasRightImg) {
            if (hasLeftImg) {
                // Each image adds the content height plus its outer insets and paddings, the same
                // amounts drawDanmaku advances by. For example, height 40, insets 4+4 and paddings
                // 2+2 add 52.
                contentWidth = contentWidth + contentHeight + danmaku.getLeftImageOutterTop()
                        + danmaku.getLeftImageOutterBottom()
                        + danmaku.getLeftImagePaddingLeft() + danmaku.getLeftImagePaddingRight();
            }
            if (hasRightImg) {
                contentWidth = contentWidth + contentHeight + danmaku.getRightImageOutterTop()
                        + danmaku.getRightImageOutterBottom()
                        + danmaku.getRightImagePaddingLeft() + danmaku.getRightImagePaddingRight();
            }
        }
        danmaku.setContentWidth(contentWidth);
        danmaku.setContentHeight(contentHeight);

        // The margin is doubled by the shift; e.g. content 120x40 with margins 5 and 3 gives a
        // paint size of 130x46.
        float paintWidth = (contentWidth + (danmaku.getMarginHorizontal() << 1));
        float paintHeight = (contentHeight + (danmaku.getMarginVertical() << 1));
        danmaku.setPaintWidth(paintWidth);
        danmaku.setPaintHeight(paintHeight);
    }

    /**
     * Normal and StaticLayout share the stored text paint key on a danmaku; Measure paints carry
     * only the text size and are never stored.
     */
    public enum PaintType {Normal, Stroke, UnderLine, Border, Border_FILL, StaticLayout, Measure};
}
