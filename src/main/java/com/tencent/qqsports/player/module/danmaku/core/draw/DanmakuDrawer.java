/*
 * Turns each danmaku into a bitmap cached on the item, then copies that bitmap onto a shared
 * screen canvas. The static measure computes content and paint sizes and fills the item's text
 * fields, using paints shared across all instances and keyed by text settings. executeDraw then
 * takes a bitmap from the DrawCacheManager and draws the background, border, optional left and
 * right images and text into it. draw later copies that cache onto the canvas given to setCanvas,
 * so setCanvas must be called first. Zan icon spans are appended to builder text before measuring,
 * and static caches hold paints, zan drawables and text heights.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.widget.CircleDrawable;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.config.ConfigConstants;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.ZanImageSpan;
import com.tencent.qqsports.video.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DanmakuDrawer {

    private static final String TAG = "DanmakuDrawer";

    /**
     * LruCache counts entries here (no sizeOf override), so at most 128 loaded image drawables
     * stay cached per drawer.
     */
    private static final int DRAWABLE_CACHE_COUNT = 2 * 64;

    private static final int SHADOW_ALPHA = 100;

    /**
     * Cap on sPaintMap; inserting entry number 49 evicts the eldest one.
     */
    private static final int MAX_PAINT_CACHE_COUNT = 48;

    /**
     * Selects how a shared paint is configured and how its cache key is built; Normal and
     * StaticLayout share one key slot on the danmaku.
     */
    public enum PaintType {
        Normal,
        Stroke,
        Border,
        Border_FILL,
        StaticLayout,
        Measure
    }

    private Canvas mCanvas;

    private DrawCacheManager mDrawCacheManager;

    /**
     * Reused by draw for every item, so drawing a frame allocates no rects.
     */
    private final Rect mCacheSrcRect;

    private final Rect mCacheDesRect;

    /**
     * Shared static rect for the background and border round rects, so drawing must stay on one
     * thread at a time.
     */
    private static final RectF RECT_F = new RectF();

    /**
     * Carries each danmaku's alpha while its cache bitmap is copied to the screen canvas.
     */
    private final Paint alphaPaint;

    private final Typeface boldTypeFace;

    private final Paint mCachePaint;

    private LruCache<String, Drawable> mDrawableCache;

    /**
     * Scratch paint used only by getTextHeight to read font metrics for a given size.
     */
    private static final TextPaint TEXT_PAINT = new TextPaint();

    /**
     * Maps a text size to its line height, so font metrics are read once per distinct size.
     */
    private static final Map<Float, Float> TEXT_HEIGHT_CACHE = new HashMap<>();

    /**
     * Shared buffer for building paint keys; getPaintKey is synchronized because of it.
     */
    private static final StringBuilder STRING_BUILDER = new StringBuilder();

    public static final String ZAN_PLACE_HOLDER = "[zan]";

    /**
     * Zan icons keyed by text size type, one map for each zaned state; they are shared, so bounds
     * set on one affect every span using it.
     */
    private static final HashMap<Integer, Drawable> mZanDrawableCache = new HashMap<>(5);
    private static final HashMap<Integer, Drawable> mZanedDrawableCache = new HashMap<>(5);

    /**
     * Saturation 0 turns colors gray; the filter is used for the shadow pass of StaticLayout text.
     */
    private static final ColorMatrix COLOR_MATRIX = new ColorMatrix();
    private static final ColorMatrixColorFilter COLOR_FILTER = new ColorMatrixColorFilter(COLOR_MATRIX);

    /**
     * Shared bounds rect reused by drawImage for every image.
     */
    private static final Rect drawableRect = new Rect();

    static {
        COLOR_MATRIX.setSaturation(0f);
    }

    /**
     * Both rects and the paints are created once here and reused for every item this drawer
     * handles.
     */
    public DanmakuDrawer(DrawCacheManager drawCacheManager) {
        this.mCacheSrcRect = new Rect();
        this.mCacheDesRect = new Rect();
        this.alphaPaint = new Paint();
        this.boldTypeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        this.mCachePaint = new Paint();
        this.mDrawCacheManager = drawCacheManager;
        this.mDrawableCache = new LruCache<>(DRAWABLE_CACHE_COUNT);
    }

    public void setCanvas(Canvas canvas) {
        this.mCanvas = canvas;
    }

    /**
     * Returns the cached drawable, or null on a miss after starting a load through ImageFetcher.
     * When the load succeeds, the listener stores the drawable under key and marks the danmaku's
     * draw cache dirty, so a later executeDraw redraws it with the image. A failed load is only
     * logged and leaves the cache empty, so the next miss tries again. A null or empty url or key
     * gives null with no load.
     */
    private Drawable getDrawable(final AbsDanmaku danmaku, final String url, final String key, final int shape, final int width, final int height) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            Drawable drawable = mDrawableCache.get(key);
            if (drawable == null) {
                ImageFetcher.loadBitmap(url, width, height, new IBitmapLoadListener() {
                    @Override
                    public void onBitmapLoaded(String s, Bitmap bitmap) {
                        Loger.e(TAG, "..onBitmapLoaded.." + s);
                        Drawable drawable;
                        // shape 1 表示圆形图片
                        if (shape == 1) {
                            drawable = new CircleDrawable(bitmap);
                            mDrawableCache.put(key, drawable);
                        } else {
                            drawable = new BitmapDrawable(CApplication.getAppContext().getResources(), bitmap);
                            mDrawableCache.put(key, drawable);
                        }
                        danmaku.setDrawCacheDirty(true);
                    }

                    @Override
                    public void onBitmapLoadFailed(String s) {
                        Loger.e(TAG, "..onBitmapLoadFailed.." + s);
                    }
                });
            }

            return drawable;
        }

        return null;
    }

    /**
     * Draws nothing while the image is still loading; the box is cut to whole pixels, so 10.7 wide
     * becomes 10.
     */
    private void drawImage(final AbsDanmaku danmaku, Canvas canvas, final String url, final String key, final int shape, float left, float top, float width, float height) {
        if (!TextUtils.isEmpty(url)) {
            Drawable drawable = getDrawable(danmaku, url, key, shape, (int) width, (int) height);
            if (drawable != null) {
                drawableRect.set((int) left, (int) top, (int) (left + width), (int) (top + height));
                drawable.setBounds(drawableRect);
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Runs the zan update first so the appended icon and count are part of the measured text. A
     * SpannableString picks the StaticLayout paint type and anything else picks Normal, but both
     * map to the same stored text paint key.
     */
    public static void measure(AbsDanmaku danmaku) {
        adjustZanDrawable(danmaku);
        TextPaint paint = (TextPaint) getPaint(danmaku, danmaku.getText() instanceof SpannableString ? PaintType.StaticLayout : PaintType.Normal);
        calcPaintWH(danmaku, paint);
    }

    /**
     * Rebuilds the item's cache bitmap. It returns early with no cache when the item is invalid,
     * timed out, measures to zero size, or the manager returns no bitmap. The drawing-cache flag
     * is true while work runs and false at each exit, except when the manager returns no bitmap.
     */
    public void executeDraw(AbsDanmaku danmaku) {
        if (!danmaku.isDataValid() || danmaku.isTimeOut()) {
            danmaku.setDrawingCache(false);
            danmaku.reset();
            return;
        }

        danmaku.setDrawingCache(true);

        // Any old bitmap goes back to the manager before measuring, since the new size may differ.
        Bitmap bitmap = danmaku.getDrawCache();

        // 如果有缓存，则回收缓存
        if (bitmap != null) {
            mDrawCacheManager.recycle(bitmap);
            danmaku.setDrawCache(null);
        }

        boolean updated = adjustZanDrawable(danmaku);

        measure(danmaku);

        // An item with no text and no images can measure to zero size; no bitmap is requested
        // then.
        if (danmaku.getPaintWidth() <= 0 || danmaku.getPaintHeight() <= 0) {
            danmaku.setDrawingCache(false);
            return;
        }

        // The manager may return a bitmap larger than asked for; draw copies only the paint-width
        // by paint-height corner of it.
        bitmap = mDrawCacheManager.getBitmap((int) danmaku.getPaintWidth(), (int) danmaku.getPaintHeight());

        if (bitmap == null) return;

        danmaku.setDrawCache(bitmap);

        if (updated) {
            // After a zan change, setting left to its own value lets the item recompute whatever
            // setLeft derives from the new size.
            danmaku.setLeft(danmaku.getLeft());
        }

        // 缓存位图尺寸小于所需尺寸时重新获取
        if (bitmap.getWidth() < (int) danmaku.getPaintWidth() || bitmap.getHeight() < (int) danmaku.getPaintHeight()) {
            mDrawCacheManager.recycle(bitmap);
            bitmap = mDrawCacheManager.getBitmap((int) danmaku.getPaintWidth(), (int) danmaku.getPaintHeight());
            danmaku.setDrawCache(bitmap);
        }

        // The canvas is kept on the danmaku, and the bitmap is cleared to transparent before
        // drawing because a reused bitmap holds old pixels.
        Canvas drawCacheCanvas = new Canvas(bitmap);

        danmaku.setDrawCacheCanvas(drawCacheCanvas);

        bitmap.eraseColor(Color.TRANSPARENT);

        // A drawing error is logged and the item is still marked clean, so a bad item is not
        // redrawn every frame.
        try {
            drawDanmaku(drawCacheCanvas, danmaku);
        } catch (Exception e) {
            Loger.e(TAG, "executeDraw, executeDraw exception - " + e);
        }

        danmaku.setDrawCacheDirty(false);

        danmaku.setDrawingCache(false);
    }


    /**
     * Copies the cached bitmap to the screen canvas only when every gate passes; a dirty cache is
     * still shown if the item allows drawing while dirty. If the destination rect differs in size
     * from the paint size, drawBitmap scales the image to fit.
     */
    public void draw(AbsDanmaku danmaku) {
        if (mCanvas != null
                && danmaku.hasDrawCache()
                && danmaku.isMeasured()
                && (!danmaku.isDrawCacheDirty() || danmaku.canDrawOnDirty())
                && danmaku.isDrawCacheEnable()
                && Config.isGlobalDrawCacheEnable()) {
            Bitmap bitmap = danmaku.getDrawCache();
            if (bitmap != null) {
                // Save and restore keep the shared canvas state unchanged after each item.
                final int saveCount = mCanvas.save();
                mCacheSrcRect.set(0, 0, (int) danmaku.getPaintWidth(), (int) danmaku.getPaintHeight());
                mCacheDesRect.set((int) danmaku.getLeft(), (int) danmaku.getTop(), (int) danmaku.getRight(),
                        (int) danmaku.getBottom());
                alphaPaint.setAlpha(danmaku.getAlpha());
                mCanvas.drawBitmap(bitmap, mCacheSrcRect, mCacheDesRect, alphaPaint);
                mCanvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Lays out content centered in the bitmap. For example, a paint width of 140 and a content
     * width of 120 give a left of 10. The background and border extend hPadding and vPadding
     * beyond the content box, and the corner radius is half the content height, so the ends are
     * round.
     */
    private void drawDanmaku(Canvas canvas, AbsDanmaku danmaku) {
        final float contentWidth = danmaku.getContentWidth();
        final float contentHeight = danmaku.getContentHeight();
        final float hPadding = SystemUtil.dpToPx(8);
        final float vPadding = SystemUtil.dpToPx(1);
        final float cornerRadius = contentHeight / 2;
        final float left = Math.max((danmaku.getPaintWidth() - danmaku.getContentWidth()) / 2, 0);
        final float top = Math.max((danmaku.getPaintHeight() - danmaku.getContentHeight()) / 2, 0);



        // bg
        TextPaint paint = (TextPaint) getPaint(danmaku, PaintType.Normal);
        if (danmaku.getFillColor() != 0) {
            Paint fillPaint = getPaint(danmaku, PaintType.Border_FILL);
            RECT_F.set(left - hPadding, top - vPadding, left + contentWidth + hPadding, top + contentHeight + vPadding);
            canvas.drawRoundRect(RECT_F, cornerRadius, cornerRadius, fillPaint);
        }

        // border
        if (danmaku.hasBorder()) {
            Paint borderPaint = getPaint(danmaku, PaintType.Border);
            RECT_F.set(left - hPadding, top - vPadding, left + contentWidth + hPadding, top + contentHeight + vPadding);
            canvas.drawRoundRect(RECT_F, cornerRadius, cornerRadius, borderPaint);
        }

        // The text starts after the border width; a left image shifts back into the horizontal
        // padding.
        float currentLeft = left + ConfigConstants.DEFAULT_BORDER_WIDTH;
        if (!TextUtils.isEmpty(danmaku.getLeftImageUrl())) {
            currentLeft -= hPadding;
            drawImage(danmaku, canvas, danmaku.getLeftImageUrl(), danmaku.getLeftImageKey(), danmaku.getLeftImageShape(),
                    currentLeft, top, contentHeight, contentHeight);
            // Move past the square image and the padding, so with no left image the text starts at
            // left plus the border width.
            currentLeft += contentHeight + hPadding;
        }

        String text = danmaku.getTextStr();
        CharSequence textStatic = danmaku.getText();
        float textWidth = danmaku.getTextWidth();
        // Top of the text line. For example, a paint height of 40 and a text size of 20
        // give 10.
        float currentTop = (danmaku.getPaintHeight() - danmaku.getTextSize()) / 2;

        // text
        if (text != null) {
            // drawText takes a baseline, so the negative ascent is added to the line top. Stroke
            // is drawn first so the fill lies over the outline.
            final float baseline = currentTop - paint.ascent();
            canvas.drawText(text, currentLeft, baseline, (TextPaint) getPaint(danmaku, PaintType.Stroke));
            canvas.drawText(text, currentLeft, baseline, paint);
        } else if (textStatic != null) {
            // Width Integer.MAX_VALUE keeps the text on one line, matching the single-line measure
            // in calcPaintWH.
            StaticLayout layout = new StaticLayout(textStatic, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            // This is the same shared cached paint passed to the layout, so the bold typeface and
            // the other settings made below stay on it for later items with the same key.
            TextPaint layoutPaint = layout.getPaint();
            danmaku.setTextLayout(layout);

            layoutPaint.setAntiAlias(true);
            layoutPaint.setTypeface(boldTypeFace);
            final float textHeight = layoutPaint.descent() / 2;
            // Shifts the layout up by half the descent, minus the border width, to line it up with
            // the drawText path.
            final float transY = currentTop - (textHeight - ConfigConstants.DEFAULT_BORDER_WIDTH);

            final int saveCount = canvas.save();

            canvas.translate(currentLeft, transY);

            // First pass draws a gray shadow copy of the text, icon spans included; the second
            // pass clears the filter and draws in the text color.
            layoutPaint.setColorFilter(COLOR_FILTER);
            layoutPaint.setAlpha(SHADOW_ALPHA);
            layoutPaint.setStyle(Paint.Style.FILL);
            layoutPaint.setColor(ConfigConstants.DEFAULT_STROKE_COLOR);

            layout.draw(canvas);

            layoutPaint.setColorFilter(null);
            layoutPaint.setStyle(Paint.Style.FILL);
            layoutPaint.setColor(danmaku.getTextColor());
            layout.draw(canvas);

            canvas.restoreToCount(saveCount);
        }

        // right image
        currentLeft += textWidth;
        if (!TextUtils.isEmpty(danmaku.getRightImageUrl())) {
            drawImage(danmaku, canvas, danmaku.getRightImageUrl(), danmaku.getRightImageKey(), danmaku.getRightImageShape(),
                    currentLeft + hPadding, top, contentHeight, contentHeight);
        }
    }



    /**
     * Returns the text before the zan placeholder, keeping the space that appendZanDrawable adds.
     * For example, "hello [zan]12" gives "hello ". It returns null when the text is not a
     * SpannableStringBuilder or when the placeholder is at index 0, and returns the whole string
     * when there is no placeholder.
     */
    public static String getOriginContent(AbsDanmaku danmaku) {
        String origin = null;
        CharSequence text = danmaku.getText();

        SpannableStringBuilder builder = (text instanceof SpannableStringBuilder) ? (SpannableStringBuilder) text : null;

        if (builder != null) {
            origin = builder.toString();
            if (origin != null && origin.contains(ZAN_PLACE_HOLDER)) {
                int index = origin.indexOf(ZAN_PLACE_HOLDER);
                if (index > 0) {
                    origin = origin.substring(0, index);
                } else {
                    origin = null;
                }
            }
        }

        return origin;
    }

    /**
     * 有点赞数时，为弹幕文本追加或刷新点赞图标和点赞数
     */
    private static boolean adjustZanDrawable(AbsDanmaku danmaku) {
        boolean appended = false;
        CharSequence text = danmaku.getText();

        SpannableStringBuilder builder = (text instanceof SpannableStringBuilder) ? (SpannableStringBuilder) text : null;
        String zanCount = danmaku.getZanCount();
        int count = CommonUtil.optInt(zanCount, 0);

        if (builder != null && count > 0) {
            boolean contains = builder.toString().contains(ZAN_PLACE_HOLDER);
            boolean dirty = danmaku.isDrawCacheDirty();

            if (!contains) {
                appended = appendZanDrawable(danmaku, builder, zanCount);
            } else if (dirty) {
                onZanDrawCacheDirty(danmaku, builder, zanCount);
                appended = true;
            }
        }

        return appended;
    }

    /**
     * Replaces everything after the placeholder with the new count. For example, "hello [zan]12"
     * with count "13" finds the placeholder at 6, deletes from 11 to the end and appends, giving
     * "hello [zan]13". If the first icon span's zaned state still matches, only its size is
     * refreshed and imageSpan is set to null; otherwise the span is swapped.
     */
    private static void onZanDrawCacheDirty(AbsDanmaku danmaku, SpannableStringBuilder builder, String zanCount) {
        int start = builder.toString().indexOf(ZAN_PLACE_HOLDER);
        start = start + ZAN_PLACE_HOLDER.length();

        // 替换数字
        builder.delete(start, builder.length());
        builder.append(zanCount);

        ZanImageSpan[] spans = builder.getSpans(0, builder.length(), ZanImageSpan.class);
        ZanImageSpan imageSpan = null;

        if (spans != null && spans.length > 0) {
            if (spans.length > 0) {
                imageSpan = spans[0];
            }

            if (imageSpan != null) {
                if (imageSpan.isHasZaned() == danmaku.hasZaned()) {
                    Drawable d = imageSpan.getDrawable();
                    int size = getZanDrawableSize(danmaku);
                    d.setBounds(0, 0, size, size);
                    imageSpan = null;
                }
            }
        }

        if (imageSpan != null) {
            onZanDrawableChange(danmaku, builder, zanCount, imageSpan);
        }

        // Colors the count blue2 when zaned, otherwise white; an empty count adds no span.
        if (zanCount.length() > 0) {
            ForegroundColorSpan span =
                    new ForegroundColorSpan(CApplication.getColorFromRes(danmaku.hasZaned() ? R.color.blue2 : R.color.white));
            builder.setSpan(span, builder.length() - zanCount.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The new span covers the placeholder exactly, which ends just before the count, as in
     * appendZanDrawable.
     */
    private static void onZanDrawableChange(AbsDanmaku danmaku, SpannableStringBuilder builder, String zanCount, ZanImageSpan span) {
        builder.removeSpan(span);
        Drawable drawable = getZanDrawable(danmaku);
        ZanImageSpan sp = new ZanImageSpan(drawable, danmaku.hasZaned());
        builder.setSpan(sp,
                builder.length() - zanCount.length() - ZAN_PLACE_HOLDER.length(),
                builder.length() - zanCount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Appends a space, the placeholder and the count, then places an icon span over the
     * placeholder. For example, "hello" with count "12" becomes "hello [zan]12" with length 13,
     * and the span runs from 13 - 2 - 5 = 6 to 11.
     */
    private static boolean appendZanDrawable(AbsDanmaku danmaku, SpannableStringBuilder builder, String zanCount) {
        builder.append(" ").append(ZAN_PLACE_HOLDER).append(zanCount);
        Drawable drawable = getZanDrawable(danmaku);
        ZanImageSpan span = new ZanImageSpan(drawable, danmaku.hasZaned());
        builder.setSpan(span,
                builder.length() - zanCount.length() - ZAN_PLACE_HOLDER.length(),
                builder.length() - zanCount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return true;
    }

    private static int getZanDrawableSize(AbsDanmaku danmaku) {
        // Icon edge is 90% of the text size, cut to an int; size 20 gives 18.
        return (int) (danmaku.getTextSize() * 0.9f);
    }

    /**
     * Loads the zaned or normal icon once for each text size type. Its bounds come from the first
     * danmaku that asks for that type.
     */
    private static Drawable getZanDrawable(AbsDanmaku danmaku) {
        int type = danmaku.getTextSizeType();
        boolean zaned = danmaku.hasZaned();
        Drawable d = (zaned ? mZanedDrawableCache : mZanDrawableCache).get(type);
        if (d == null) {
            int size = getZanDrawableSize(danmaku);
            if (zaned) {
                d = CApplication.getDrawableFromRes(R.drawable.videoflow_ic_liked_click);
            } else {
                d = CApplication.getDrawableFromRes(R.drawable.videoflow_ic_like_nor);
            }
            d.setBounds(0, 0, size, size);
            if (zaned) {
                mZanedDrawableCache.put(type, d);
            } else {
                mZanDrawableCache.put(type, d);
            }
        }
        return d;
    }

    //---------- text start ----------

    private static synchronized String getPaintKey(AbsDanmaku danmaku, PaintType type) {
        STRING_BUILDER.delete(0, STRING_BUILDER.length());
        switch (type) {
            case Measure:
                STRING_BUILDER.append(danmaku.getTextSize());
                break;
            default:
                STRING_BUILDER.append('n');
                STRING_BUILDER.append(danmaku.hasAntiAlias());
                STRING_BUILDER.append(danmaku.isQuickDrawEnable());
                switch (type) {
                    case Border:
                        STRING_BUILDER.append("b");
                        break;
                    case Border_FILL:
                        STRING_BUILDER.append("bf");
                        STRING_BUILDER.append(danmaku.getFillColor());
                        break;
                    case Stroke:
                        STRING_BUILDER.append('s');
                        STRING_BUILDER.append(danmaku.getTextSize());
                        break;
                    default:
                        STRING_BUILDER.append(type.ordinal());
                        STRING_BUILDER.append(danmaku.getTextSize());
                        STRING_BUILDER.append(danmaku.getTextColor());
                        break;
                }
                break;
        }
        return STRING_BUILDER.toString();

    }

    /**
     * LinkedHashMap in its default insertion order, so eviction drops the oldest inserted paint
     * even if it was used recently.
     */
    private static LinkedHashMap<String, Paint> sPaintMap = new LinkedHashMap<String, Paint>() {
        private static final long serialVersionUID = -1401613598775850882L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Paint> eldest) {
            Loger.v(TAG, "removeEldestEntry: size:" + size() + ",max:" + MAX_PAINT_CACHE_COUNT + ",eldest:" + eldest);
            return size() > MAX_PAINT_CACHE_COUNT;
        }

    };

    /**
     * Paints with equal keys are shared by many danmaku, so a returned paint must not be changed
     * for one item only. Measure paints are built fresh each call and never stored.
     */
    private static Paint getPaint(AbsDanmaku danmaku, PaintType type) {


        Paint paint = null;
        String key = getPaintKeyByType(danmaku, type);
        paint = sPaintMap.get(key);
        if (paint != null) { // 参数相同的弹幕复用同一个画笔
            return paint;
        }

        paint = getNewPaintInstance(type);

        if (type == PaintType.Measure) {
            paint.setTextSize(danmaku.getTextSize());
            return paint;
        }
        paint.setTextSize(danmaku.getTextSize());
        paint.setAntiAlias(danmaku.hasAntiAlias());
        fillPaintStyleByType(danmaku, type, paint);

        // The key is rebuilt from the current fields here; the lookup above may use a key stored
        // on the danmaku.
        key = getPaintKey(danmaku, type);
        sPaintMap.put(key, paint);
        return paint;
    }

    private static void fillPaintStyleByType(AbsDanmaku danmaku, PaintType type, Paint paint) {
        switch (type) {
            case Border:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(ConfigConstants.DEFAULT_BORDER_WIDTH);
                paint.setColor(Color.WHITE);
                break;
            case Border_FILL:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(danmaku.getFillColor());
                break;
            case Stroke:
                paint.setStyle(Paint.Style.STROKE);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setStrokeWidth(ConfigConstants.DEFAULT_STROKE_WIDTH);
                paint.setColor(ConfigConstants.DEFAULT_STROKE_COLOR);
                break;
            case Normal:
            default:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(danmaku.getTextColor());
                paint.setTypeface(Typeface.DEFAULT);
                // Normal text gets a soft shadow of radius 3 centered on the glyphs.
                paint.setShadowLayer(3f, 0f, 0f, ConfigConstants.DEFAULT_SHADOW_COLOR);
                break;
        }
    }

    /**
     * Text types must be TextPaint because measure and drawDanmaku cast them; border types only
     * draw shapes.
     */
    private static Paint getNewPaintInstance(PaintType type) {
        if (type == PaintType.Border || type == PaintType.Border_FILL) {
            return new Paint();
        } else {
            return new TextPaint();
        }
    }

    /**
     * Builds each key once and stores it on the danmaku, so later lookups skip string building and
     * reuse the stored key. Measure keys are not stored.
     */
    private static String getPaintKeyByType(AbsDanmaku danmaku, PaintType type) {
        String key = null;
        switch (type) {
            case Normal:
            case StaticLayout:
                key = danmaku.getTextPaintKey();
                if (key == null) {
                    key = getPaintKey(danmaku, type);
                    danmaku.setTextPaintKey(key);
                }
                break;
            case Stroke:
                key = danmaku.getStrokePaintKey();
                if (key == null) {
                    key = getPaintKey(danmaku, type);
                    danmaku.setStrokePaintKey(key);
                }
                break;
            case Border:
                key = danmaku.getBorderPaintKey();
                if (key == null) {
                    key = getPaintKey(danmaku, type);
                    danmaku.setBorderPaintKey(key);
                }
                break;
            case Border_FILL:
                key = danmaku.getBorderFillPaintKey();
                if (key == null) {
                    key = getPaintKey(danmaku, type);
                    danmaku.setBorderFillPaintKey(key);
                }
                break;
            case Measure:
                key = getPaintKey(danmaku, type);
                break;
        }

        return key;
    }

    /**
     * Height is four border widths plus the line height, and width is four border widths plus the
     * text width. Each image adds a square as wide as that height. For example, text width 100 and
     * line height 24 with a left image give a content width of 4B + 100 + 4B + 24, where B is the
     * border width. The content size is stored, and the paint size then adds two paddings on each
     * axis.
     */
    private static void calcPaintWH(AbsDanmaku danmaku, TextPaint paint) {
        float width = 0;
        float height = ConfigConstants.DEFAULT_BORDER_WIDTH * 4 + getTextHeight(paint);
        width += ConfigConstants.DEFAULT_BORDER_WIDTH * 4;
        CharSequence text = danmaku.getText();
        // Spanned text is measured with a one-line StaticLayout so image spans count toward the
        // width.
        if (text instanceof SpannableString || text instanceof SpannableStringBuilder) {
            StaticLayout staticLayout = new StaticLayout(text, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            danmaku.setTextLayout(staticLayout);
            width += staticLayout.getLineWidth(0);
            danmaku.setTextWidth(staticLayout.getLineWidth(0));
            danmaku.setTextTopModifiedValue(0.0f);
        } else if (text != null) {
            boolean quicklyDraw = danmaku.isQuickDrawEnable();
            if (quicklyDraw) {
                //快速模式：使用StaticLayout测量
                StaticLayout staticLayout = new StaticLayout(text, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                danmaku.setTextLayout(staticLayout);
                width += staticLayout.getLineWidth(0);
                danmaku.setTextWidth(staticLayout.getLineWidth(0));
                danmaku.setTextTopModifiedValue(0.0f);
            } else {
                //直接测量字符串宽度，绘制时使用drawText
                String centerLine = text.toString();
                danmaku.setTextStr(centerLine);
                float textWidth = paint.measureText(centerLine);
                width += textWidth;
                danmaku.setTextWidth(textWidth);
                danmaku.setTextTopModifiedValue(-paint.ascent());
            }
        }

        boolean hasLeftImage = !TextUtils.isEmpty(danmaku.getLeftImageUrl());
        boolean hasRightImage = !TextUtils.isEmpty(danmaku.getRightImageUrl());

        if (hasLeftImage || hasRightImage) {
            if (hasLeftImage) {
                width += height;
            }

            if (hasRightImage) {
                width += height;
            }
        }

        danmaku.setContentWidth(width);
        danmaku.setContentHeight(height);

        width += danmaku.getPaddingHorizontal() * 2;
        height += danmaku.getPaddingVertical() * 2;

        danmaku.setPaintWidth(width);
        danmaku.setPaintHeight(height);
    }

    private static float getTextHeight(TextPaint paint) {
        return getTextHeight(paint.getTextSize());
    }

    /**
     * Line height is descent minus ascent plus leading; ascent is negative, so ascent -18.5,
     * descent 4.9 and leading 0 give 23.4. Reads and writes of the static map and paint here are
     * not synchronized.
     */
    private static float getTextHeight(float textSize) {
        Float value = TEXT_HEIGHT_CACHE.get(textSize);
        if (value == null) {
            TEXT_PAINT.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = TEXT_PAINT.getFontMetrics();
            value = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
            TEXT_HEIGHT_CACHE.put(textSize, value);
        }
        return value;
    }

}
