/*
 * Puts an image and a text line into a layout, with the layout and orientation supplied by hooks
 * that subclasses can override. Sizes and text style come from styled attributes. initAttr must
 * run before init: it resets every field to its default, overrides the fields from the attributes,
 * and then init applies them to the inflated views. Any layout returned by getLayoutRes must
 * contain the ids container, image and text. Later setters load images through ImageFetcher, using
 * the default resource as the fallback, and restyle the text.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;

/**
 * 组合widgets：上图下文本
 * 
 */

public class VerticalImgTxtView extends LinearLayout {
    private static final String TAG = "VerticalImgTxtView";
    /**
     * Float because the attributes are read with getDimension; the same 48 dp default serves for
     * both width and height.
     */
    private static final float DEFAULT_IMAGE_SIZE = SystemUtil.dpToPx(48);
    /**
     * Stored in pixels; init divides it by the screen density to apply it in dp.
     */
    private static final float DEFAULT_TEXT_SIZE = CApplication.getDimensionPixelSize(R.dimen.app_text_size_28px);
    private static final int DEFAULT_TEXT_COLOR = CApplication.getColorFromRes(R.color.widgets_std_black1);
    /**
     * A drawable resource id, not a size; init loads it only when it is greater than zero.
     */
    private static final int DEFAULT_IMAGE_RES = R.drawable.transparent;
    private static final int DEFAULT_MAX_LINE = 1;

    protected RecyclingImageView mImageView;

    protected TextView mTextView;

    private float mImageWidth;

    private float mImageHeight;

    private float mTextSize;

    private int mTextColor;

    private int mTextMaxLine;

    private int mDefaultImageRes;

    private LinearLayout mContainer;

    public VerticalImgTxtView(Context context) {
        super(context);
        initAttr(context, null);
        init(context);
    }

    public VerticalImgTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
    }

    public VerticalImgTxtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        init(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // The DEFAULT_ values apply when no AttributeSet is given or it lacks that attribute.
        mImageWidth = DEFAULT_IMAGE_SIZE;
        mImageHeight = DEFAULT_IMAGE_SIZE;
        mDefaultImageRes = DEFAULT_IMAGE_RES;
        mTextSize = DEFAULT_TEXT_SIZE;
        mTextColor = DEFAULT_TEXT_COLOR;
        mTextMaxLine = DEFAULT_MAX_LINE;
        if (context == null || attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalImgTxtView);
        try {
            mImageWidth = ta.getDimension(R.styleable.VerticalImgTxtView_image_width, DEFAULT_IMAGE_SIZE);
            mImageHeight = ta.getDimension(R.styleable.VerticalImgTxtView_image_height, DEFAULT_IMAGE_SIZE);
            // An id of 0 from the styled attributes skips the initial image load in init.
            mDefaultImageRes = ta.getResourceId(R.styleable.VerticalImgTxtView_image_default_res, DEFAULT_IMAGE_RES);
            mTextSize = ta.getDimension(R.styleable.VerticalImgTxtView_text_size, DEFAULT_TEXT_SIZE);
            mTextColor = ta.getColor(R.styleable.VerticalImgTxtView_text_color, DEFAULT_TEXT_COLOR);
            mTextMaxLine = ta.getInt(R.styleable.VerticalImgTxtView_text_max_line, DEFAULT_MAX_LINE);
        } catch (Exception e) {
            Loger.d(TAG, "-->initAttr()--");
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    protected void init(Context context) {
        // Both hooks run during construction, so an override cannot rely on its subclass's own
        // fields, which are not yet initialized.
        setOrientation(getSelfOrientation());
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mImageView = (RecyclingImageView) findViewById(R.id.image);
        mTextView = (TextView) findViewById(R.id.text);
        // The casts truncate, so 48.6 px becomes 48 px.
        ViewUtils.setViewWH(mImageView, (int) mImageWidth, (int) mImageHeight);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts pixels back to dp and truncates before applying the size. At density 3, 28 px
        // becomes 9.33, then 9 dp, and is drawn at 27 px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (mTextSize / density));
        mTextView.setTextColor(mTextColor);
        mTextView.setMaxLines(mTextMaxLine);
        if (mDefaultImageRes > 0) {
            setImageRes(mDefaultImageRes);
        }
    }

    protected int getLayoutRes() {
        return R.layout.vertical_img_txt_layout;
    }

    protected int getSelfOrientation() {
        return VERTICAL;
    }

    public void setImageUrl(String url) {
        if (mImageView != null) {
            if (!TextUtils.isEmpty(url)) {
                // The default resource goes to the loader as its fallback. An empty URL loads the
                // default directly, so a reused view drops its old picture.
                ImageFetcher.loadImage(mImageView, url, mDefaultImageRes);
            } else {
                ImageFetcher.loadLocalResImg(mImageView, mDefaultImageRes);
            }
        }
    }

    public void setImageRes(int resId) {
        if (mImageView != null) {
            ImageFetcher.loadLocalResImg(mImageView, resId);
        }
    }
    
    public void setTextColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    public void setText(CharSequence text) {
        if (mTextView != null) {
            // Null or empty text clears the view instead of leaving the previous text.
            if (!TextUtils.isEmpty(text)) {
                mTextView.setText(text);
            } else {
                mTextView.setText("");
            }
        }
    }

    public void setTextMaxWidth(int width) {
        if (mTextView != null) {
            // The width is in pixels and limits only the text view, not the whole widget.
            mTextView.setMaxWidth(width);
        }
    }

    public void setImageViewVisibility(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }

    public void setContentGravity(int gravity) {
        if (mContainer != null) {
            // Applies to the children of the inner container, not to this outer layout, whose
            // gravity init fixes at CENTER.
            mContainer.setGravity(gravity);
        }
    }
    public void setTextViewMarginTop(int topMargin) {
        ViewUtils.setViewTopMargin(mTextView, topMargin);
    }

    public void setTextShadow(float radius, float dx, float dy, int color) {
        if (mTextView != null) {
            // A radius of 0 removes the shadow layer.
            mTextView.setShadowLayer(radius, dx, dy, color);
        }
    }
}
