/*
 * Header view for a module wrapper. It inflates a fixed layout with a title, a subtitle and a
 * background image, and fillData fills them in. Both texts share one typeface taken from
 * TypefaceManager at construction. Each text view hides itself when its text is empty, and the
 * two-argument fillData passes a null subtitle so that line stays hidden.
 */
package com.tencent.qqsports.basebusiness.olympic;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.manager.TypefaceManager;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;

public class OlympicWrapperModuleHeadView extends RelativeLayout {

    private RecyclingImageView mBgView;
    private TextView mTitleView;
    private TextView mSubTitleView;

    public OlympicWrapperModuleHeadView(Context context) {
        super(context);
        init(context);
    }

    public OlympicWrapperModuleHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OlympicWrapperModuleHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this. Inflating with this as root attaches the layout's children
     * directly, so the findViewById calls below find them inside this view.
     */
    private void init(Context context) {
        inflate(context, R.layout.olympic_wrapper_head_layout, this);
        mTitleView = findViewById(R.id.tv_title);
        Typeface typeface = TypefaceManager.getTypefaceInstance(6);
        mTitleView.setTypeface(typeface);
        mSubTitleView = findViewById(R.id.tv_sub_title);
        mSubTitleView.setTypeface(typeface);
        mBgView = findViewById(R.id.img_bg_view);
    }

    public void fillData(String title, String subTitle, String imgUrl) {
        setText(mTitleView, title);
        setText(mSubTitleView, subTitle);
        ImageFetcher.loadImage(mBgView, imgUrl);
    }

    /**
     * Null or empty text sets the view GONE instead of clearing it, so the old text stays but
     * takes no space. Non-empty text is set and makes the view VISIBLE again.
     */
    private void setText(TextView view, String txt) {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(txt)) {
            view.setText(txt);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void fillData(String title, String imgUrl) {
        fillData(title, null, imgUrl);
    }
}
