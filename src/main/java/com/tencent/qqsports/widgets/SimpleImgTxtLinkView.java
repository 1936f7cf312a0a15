/*
 * Builds a link card: an image with a play-flag overlay next to a text line, over a colored or
 * drawable background. Each constructor reads the styled attributes before inflating, because
 * initViews applies the margin, size and background values that initAttr has just set. The
 * three-argument fillView shows the image container and loads either a URL or a fallback icon. The
 * one-argument fillView hides that container and sets only the text. setViewParams, setTextColor
 * and setTextPosition change the background height and the text afterwards.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;

public class SimpleImgTxtLinkView extends RelativeLayout{

    private static final String TAG = "SimpleImgTxtLinkView";

    private RecyclingImageView mRecyclingImageView;

    private ImageView mPlayBtnView;

    private TextView mTextView;

    /**
     * Shown again by the image overload of fillView and set GONE by the text-only overload, so a
     * reused card switches between the two forms.
     */
    private View mImageContainer;

    private View mContentBg;

    //图片距content的距离
    private int mImageMargin = 0;
    //图片大小
    private int mImageSize = DEFAULT_IMAGE_SIZE;
    //内容背景颜色
    private int mContentBgColor = DEFAULT_CONTENT_BG_COLOR;
    //内容背景Drawable
    private Drawable mContentBgDrawable;

    private static final int DEFAULT_CONTENT_BG_COLOR = Color.parseColor("#F4F5F7");

    /**
     * Evaluated once when the class loads; it is used when there are no attributes or image_size
     * is absent.
     */
    private static final int DEFAULT_IMAGE_SIZE = SystemUtil.dpToPx(70);

    public SimpleImgTxtLinkView(Context context) {
        super(context);
        // With no AttributeSet, initAttr returns at once, so the field initializer defaults stay:
        // no margin, the default size and color, and no drawable.
        initAttr(context, null);
        initViews();
    }

    public SimpleImgTxtLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initViews();
    }

    public SimpleImgTxtLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initViews();
    }

    /**
     * If reading fails, the exception is logged and swallowed, and any field not yet assigned
     * keeps its initializer default. The TypedArray is recycled in every case.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleImgTxtLinkView);
        try {
            // getDimension returns float pixels and the cast truncates, so 10.7 px becomes 10.
            mImageMargin = (int) ta.getDimension(R.styleable.SimpleImgTxtLinkView_image_margin, 0);
            mContentBgColor = ta.getColor(R.styleable.SimpleImgTxtLinkView_content_bg_color, DEFAULT_CONTENT_BG_COLOR);
            // Null when the attribute is absent, in which case initViews keeps the plain color
            // background.
            mContentBgDrawable = ta.getDrawable(R.styleable.SimpleImgTxtLinkView_content_bg_drawable);
            mImageSize = ta.getDimensionPixelSize(R.styleable.SimpleImgTxtLinkView_image_size, DEFAULT_IMAGE_SIZE);
        } catch (Exception e) {
            Loger.d(TAG, "-->initAttr()--");
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this layout itself, so the background calls
        // below style the whole widget.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_link_view_layout, this, true);
        mRecyclingImageView = (RecyclingImageView) view.findViewById(R.id.bbs_article_link_img);
        mPlayBtnView = (ImageView) view.findViewById(R.id.bbs_article_link_play_flag);
        mTextView = (TextView) view.findViewById(R.id.bbs_article_link_text);
        mImageContainer = view.findViewById(R.id.first_tab);
        mContentBg = view.findViewById(R.id.content_bg);
        // The padding sits inside the fixed square, so a size of 140 px with a margin of 10 px
        // draws the picture in 120 by 120 px.
        ViewUtils.setViewPadding(mRecyclingImageView, mImageMargin, mImageMargin, mImageMargin, mImageMargin);
        ViewUtils.setViewWH(mRecyclingImageView, mImageSize, mImageSize);
        // The color is applied first; a drawable from the attributes then replaces it, since
        // setBackground overrides the color background.
        view.setBackgroundColor(mContentBgColor);
        if (mContentBgDrawable != null) {
            view.setBackground(mContentBgDrawable);
        }
    }
    /**
     * 设置背景view的高度
     */
    public void setViewParams(int heightResId) {
        if (mContentBg != null) {
            RelativeLayout.LayoutParams bgParams = (LayoutParams) mContentBg.getLayoutParams();
            if (bgParams != null) {
                // heightResId is a dimension resource id that CApplication resolves to pixels. The
                // params are set back afterwards so the new height takes effect in layout.
                bgParams.height = CApplication.getDimensionPixelSize(heightResId);
            }
            mContentBg.setLayoutParams(bgParams);
        }
    }
    /**
     * 设置显示的文字的颜色
     */
    public void setTextColor(int colorId) {
        if (mTextView != null) {
            // Takes a color resource id, not a color value, unlike setTextColor in
            // VerticalImgTxtView.
            mTextView.setTextColor(CApplication.getColorFromRes(colorId));
        }
    }

    public void setTextPosition(int gravity) {
        mTextView.setGravity(gravity);
    }
    /**
     * 有图的时候，填充item
     */
    public void fillView(String ugcLinkImgUrl, CharSequence text, boolean playFlagVisibility){
        // Made visible again because a text-only fillView on the same reused view may have hidden
        // it.
        mImageContainer.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(ugcLinkImgUrl)) {
            ImageFetcher.with(mRecyclingImageView).url(ugcLinkImgUrl).forceStatic(true).load();
        } else {
            // An empty or null URL loads the default link icon, so a reused card does not keep the
            // previous item's picture.
            ImageFetcher.loadLocalResImg(mRecyclingImageView, R.drawable.share_to_link_default_icon);
        }
        if (playFlagVisibility) {
            mPlayBtnView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the flag's space in the layout.
            mPlayBtnView.setVisibility(INVISIBLE);
        }
        // Null becomes an empty string, so the earlier text is always replaced.
        mTextView.setText(text == null ? "" : text);
    }

    /**
     * 没有图的时候，填充数据
     */
    public void fillView(CharSequence text) {
        mImageContainer.setVisibility(GONE);
        mTextView.setText(text == null ? "" : text);
    }

    public TextView getTextView() {
        return mTextView;
    }
}
