/*
 * Hosts a subclass's content under a shared title bar by inflating a bar layout and adding the
 * content to a frame inside it, pushed down by a top margin equal to the bar height. All four
 * setContentView overloads end in the (View, boolean) form, which sizes the margin, installs the
 * layout as the window content and then runs init to look up the bar's buttons and titles and
 * route their clicks to overridable hooks. mTitleBarHeight links layout setup, hideTitleBar,
 * showTitleBar and getTitleBarHeight. The setters skip views that are null, so calling them before
 * setContentView does nothing.
 */
package com.tencent.ilive.actionbar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * 带标题Activity基类
 */
public class CommonTitleActivity extends FragmentActivity {

    public static final String TAG = "LeftBackActivity";

    /**
     * The caller's content view, kept so setContentMargins can shift it when the bar is shown or
     * hidden.
     */
    protected View mContentView;

    /**
     * Frame inside the bar layout that receives the content view as a child.
     */
    protected FrameLayout titleRoot;

    /**
     * Bar container; its visibility and mTitleBarHeight are always changed together.
     */
    protected RelativeLayout mTitleBar;

    protected RelativeLayout mTitleLayout;

    protected TextView mMainTitle;

    protected TextView mSubTitle;

    protected FrameLayout mLeftButton;

    protected FrameLayout mRightButton;

    protected ImageView mLeftBtnImage;

    protected TextView mLeftBtnText;

    protected ImageView mRightBtnImage;

    protected TextView mRightBtnText;

    /**
     * Badge on the first right button, toggled by showRightButtonReadPoint.
     */
    protected ImageView mRightRedPoint;

    protected FrameLayout mRightButton2;

    protected ImageView mRightBtnImage2;

    protected TextView mRightBtnText2;

    protected ImageView mRightRedPoint2;

    protected BaseActionBar mActionBar;

    /**
     * Top margin in pixels given to the content: the title_bar_height dimension while the bar is
     * shown, 0 while hidden.
     */
    protected int mTitleBarHeight;

    {
        mActionBar = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Plain setContentView calls default to showing the bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, true);
    }

    /**
     * @param layoutResID    内容的布局
     * @param showActionBar 是否显示ActionBar
     */
    public void setContentView(int layoutResID, boolean showActionBar) {
        // The layout is inflated with a null parent, so layout_ attributes on its root are dropped
        // and the MATCH_PARENT params built below apply instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null), showActionBar);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);

    }

    /**
     * @param view          内容的view
     * @param showActionBar 是否显示ActionBar
     */
    public void setContentView(View view, boolean showActionBar) {
        this.mContentView = view;
        // Each call inflates a fresh bar layout, so every view field is re-bound by init below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.od_action_bar, null);
        titleRoot = (FrameLayout) contentView.findViewById(R.id.titlebar_root);
        mTitleBar = (RelativeLayout) contentView.findViewById(R.id.rlCommenTitle);
        // If title_bar_height resolves to 120 px, the content is laid out 120 px below the top of
        // the frame; with the bar hidden the margin is 0 and the content fills the frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (showActionBar) {
            mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBarHeight = 0;
            mTitleBar.setVisibility(View.GONE);
        }
        lp.setMargins(0, mTitleBarHeight, 0, 0);
        // Content is added after the bar, so it draws above the bar until init calls bringToFront.
        titleRoot.addView(mContentView, lp);
        // The window's root is the inflated bar layout's own root, which holds titleRoot, the
        // frame found inside it. Both the title bar and the content are laid out inside this frame.
        super.setContentView(contentView);
        // init must follow super.setContentView, because its findViewById lookups search the
        // window's installed content and would find nothing earlier.
        init();
    }

    /**
     * Requires a prior setContentView, since mTitleBar is used without a null check; the zeroed
     * margin lets the content take the freed space.
     */
    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
        mTitleBarHeight = 0;
        setContentMargins(0, 0, 0, 0);
    }

    public void showTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        // The height is read again from resources, because hiding the bar set it to 0.
        mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        setContentMargins(0, mTitleBarHeight, 0, 0);
    }

    /**
     * 改变了内容的margin
     */
    public void setContentMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // With no content view set, margins are left alone.
        if (mContentView != null) {
            // The cast holds because the content was added to the FrameLayout titleRoot with
            // FrameLayout params.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            // Setting the params back is what makes the view apply the new margins on its next
            // layout.
            mContentView.setLayoutParams(lp);
        }
    }

    private void init() {
        // Each lookup returns null if the id is absent, which is why every setter checks its view
        // first.
        mTitleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        mMainTitle = (TextView) this.findViewById(R.id.title_top);
        mSubTitle = (TextView) this.findViewById(R.id.title_bottom);
        mLeftButton = (FrameLayout) this.findViewById(R.id.ivTitleBtnLeft);
        mLeftBtnImage = (ImageView) this.findViewById(R.id.ivTitleImageLeft);
        mLeftBtnText = (TextView) this.findViewById(R.id.ivTitleTextLeft);
        mRightButton = (FrameLayout) this.findViewById(R.id.ivTitleBtnRight);
        mRightBtnImage = (ImageView) this.findViewById(R.id.ivTitleImageRight);
        mRightBtnText = (TextView) this.findViewById(R.id.ivTitleTextRight);
        mRightRedPoint = (ImageView) this.findViewById(R.id.ivImageRightPonint);
        mRightButton2 = (FrameLayout) this.findViewById(R.id.ivTitleBtnRight2);
        mRightBtnImage2 = (ImageView) this.findViewById(R.id.ivTitleImageRight2);
        mRightBtnText2 = (TextView) this.findViewById(R.id.ivTitleTextRight2);
        mRightRedPoint2 = (ImageView) this.findViewById(R.id.ivImageRightPonint2);

        // Defaults: the left button shows the back-arrow selector, and the right button shows an
        // empty image, with both text labels hidden.
        setLeftButtonImageResource(R.drawable.top_back_left_selector);//默认模样
        setRightButtonImageDrawable(null);
        // Clicks go to protected hooks, so subclasses override a method instead of replacing
        // listeners.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClick();
            }
        });

        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonClick();
            }
        });

        mRightButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButton2Click();
            }
        });
        // Raises the bar above the later-added content in the frame's drawing order, so content
        // overlapping the bar cannot cover it.
        if (mTitleBar != null) {
            mTitleBar.bringToFront();
        }
    }

    /**
     * 设置左按钮是否显示
     */
    public void setLeftButtonVisibility(int visible) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        if (mLeftButton != null) {
            mLeftButton.setVisibility(visible);
        }
    }

    /**
     * 设置右按钮是否显示
     */
    public void setRightButtonVisibility(int visible) {
        if (mRightButton != null) {
            mRightButton.setVisibility(visible);
        }
    }

    public void setRightButton2Visibility(int visible) {
        if (mRightButton2 != null) {
            mRightButton2.setVisibility(visible);
        }

    }

    /**
     * 左按钮Icon
     */
    public void setLeftButtonImageResource(int resID) {
        // Image and text in one button are exclusive: image setters show the image and hide the
        // text, and text setters do the reverse.
        if (mLeftBtnImage != null) {
            mLeftBtnImage.setVisibility(View.VISIBLE);
            mLeftBtnImage.setImageResource(resID);
        }
        if (mLeftBtnText != null) {
            mLeftBtnText.setVisibility(View.GONE);
        }
    }

    public void setLeftButtonImageDrawable(Drawable drawable) {
        if (mLeftBtnImage != null) {
            mLeftBtnImage.setVisibility(View.VISIBLE);
            mLeftBtnImage.setImageDrawable(drawable);
        }
        if (mLeftBtnText != null) {
            mLeftBtnText.setVisibility(View.GONE);
        }
    }

    /**
     * 右按钮Icon
     */
    public void setRightButtonImageResource(int resID) {
        if (mRightBtnImage != null) {
            mRightBtnImage.setVisibility(View.VISIBLE);
            mRightBtnImage.setImageResource(resID);
        }
        if (mRightBtnText != null) {
            mRightBtnText.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the second right button, whose views are separate from the first's.
     */
    public void setRightButton2ImageResource(int resID) {
        if (mRightBtnImage2 != null) {
            mRightBtnImage2.setVisibility(View.VISIBLE);
            mRightBtnImage2.setImageResource(resID);
        }
        if (mRightBtnText2 != null) {
            mRightBtnText2.setVisibility(View.GONE);
        }
    }

    public void setRightButtonImageDrawable(Drawable drawable) {
        if (mRightBtnImage != null) {
            mRightBtnImage.setVisibility(View.VISIBLE);
            // A null drawable leaves an empty but visible image, as set by init.
            mRightBtnImage.setImageDrawable(drawable);
        }
        if (mRightBtnText != null) {
            mRightBtnText.setVisibility(View.GONE);
        }
    }

    public void setRightButton2ImageDrawable(Drawable drawable) {
        if (mRightBtnImage2 != null) {
            mRightBtnImage2.setVisibility(View.VISIBLE);
            mRightBtnImage2.setImageDrawable(drawable);
        }
        if (mRightBtnText2 != null) {
            mRightBtnText2.setVisibility(View.GONE);
        }
    }

    /**
     * 左按钮Text
     */
    public void setLeftButtonText(int resID) {
        if (mLeftBtnText != null) {
            mLeftBtnText.setVisibility(View.VISIBLE);
            // setText with an int resolves a string resource id; it does not treat the number as
            // text.
            mLeftBtnText.setText(resID);
        }
        if (mLeftBtnImage != null) {
            mLeftBtnImage.setVisibility(View.GONE);
        }
    }

    public void setLeftButtonText(String text) {
        if (mLeftBtnText != null) {
            mLeftBtnText.setVisibility(View.VISIBLE);
            mLeftBtnText.setText(text);
        }
        if (mLeftBtnImage != null) {
            mLeftBtnImage.setVisibility(View.GONE);
        }
    }

    /**
     * 右按钮Text
     */
    public void setRightButtonText(int resID) {
        if (mRightBtnText != null) {
            mRightBtnText.setVisibility(View.VISIBLE);
            mRightBtnText.setText(resID);
        }
        if (mRightBtnImage != null) {
            mRightBtnImage.setVisibility(View.GONE);
        }
    }

    public void setRightButton2Text(int resID) {
        if (mRightBtnText2 != null) {
            mRightBtnText2.setVisibility(View.VISIBLE);
            mRightBtnText2.setText(resID);
        }
        if (mRightBtnImage2 != null) {
            mRightBtnImage2.setVisibility(View.GONE);
        }
    }

    public void setRightButtonText(String text) {
        if (mRightBtnText != null) {
            mRightBtnText.setVisibility(View.VISIBLE);
            mRightBtnText.setText(text);
        }
        if (mRightBtnImage != null) {
            mRightBtnImage.setVisibility(View.GONE);
        }
    }

    public void setRightButton2Text(String text) {
        if (mRightBtnText2 != null) {
            mRightBtnText2.setVisibility(View.VISIBLE);
            mRightBtnText2.setText(text);
        }
        if (mRightBtnImage2 != null) {
            mRightBtnImage2.setVisibility(View.GONE);
        }
    }

    /**
     * 标题布局是否可见
     */
    public void setTitleLayoutVisibility(int visible) {
        // Changes only the title layout, not the bar around it or its buttons.
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(visible);
        }
    }

    /**
     * 主标题是否可见
     */
    public void setTitleVisibility(int visible) {
        if (mMainTitle != null) {
            mMainTitle.setVisibility(visible);
        }
    }

    /**
     * 副标题是否可见
     */
    public void setSubTitleVisibility(int visible) {
        if (mSubTitle != null) {
            mSubTitle.setVisibility(visible);
        }
    }

    /**
     * 主标题
     */
    public void setTitle(String title) {
        if (mMainTitle != null) {
            mMainTitle.setText(title);
        }
    }

    /**
     * 副标题
     */
    public void setSubTitle(String subTitle) {
        if (mSubTitle != null) {
            mSubTitle.setText(subTitle);
        }
    }

    /**
     * 主标题大小
     */
    public void setTitleTextSize(int unit, float size) {
        // unit is a TypedValue unit such as COMPLEX_UNIT_SP, and size is read in that unit.
        if (mMainTitle != null) {
            mMainTitle.setTextSize(unit, size);
        }
    }

    /**
     * 副标题大小
     */
    public void setSubTitleTextSize(int unit, float size) {
        if (mSubTitle != null) {
            mSubTitle.setTextSize(unit, size);
        }
    }

    /**
     * 主标题颜色
     */
    public void setTitleTextColor(int color) {
        // Takes a resolved ARGB color value, not a color resource id.
        if (mMainTitle != null) {
            mMainTitle.setTextColor(color);
        }
    }

    /**
     * 副标题颜色
     */
    public void setSubTitleTextColor(int color) {
        if (mSubTitle != null) {
            mSubTitle.setTextColor(color);
        }
    }

    /**
     * ActionBar样式
     */
    public void setTitleBackgroundResource(int resID) {
        // Replaces the bar's background from a drawable resource; the two methods below take a
        // drawable or a plain color instead.
        if (mTitleBar != null) {
            mTitleBar.setBackgroundResource(resID);
        }
    }

    public void setTitleBackgroundDrawable(Drawable background) {
        if (mTitleBar != null) {
            mTitleBar.setBackgroundDrawable(background);
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (mTitleBar != null) {
            mTitleBar.setBackgroundColor(color);
        }
    }

    /**
     * 获取某个控件
     */
    public TextView getMainTitleView() {
        // Returns null until setContentView has run.
        return mMainTitle;
    }

    public TextView getSubTitleView() {
        return mSubTitle;
    }

    protected void onLeftButtonClick() {
        try {
            // FragmentActivity's back handling can throw IllegalStateException, for example once
            // instance state has been saved; the click then does nothing instead of crashing.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            // Ignore.
        }
    }

    /**
     * Empty hook; subclasses that show the right button override it.
     */
    protected void onRightButtonClick() {
        // your code.
    }

    protected void onRightButton2Click() {
        // your code.
    }

    /**
     * Reflects the last setContentView, hideTitleBar or showTitleBar call, and is 0 while the bar
     * is hidden.
     */
    public int getTitleBarHeight() {
        return mTitleBarHeight;
    }

    /**
     * Does nothing before setContentView, because the badge view is not yet bound.
     */
    protected void showRightButtonReadPoint(boolean show){
        if(mRightRedPoint!=null){
            mRightRedPoint.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Same as above for the badge on the second right button.
     */
    protected void showRightButton2ReadPoint(boolean show){
        if(mRightRedPoint2!=null){
            mRightRedPoint2.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }
}
