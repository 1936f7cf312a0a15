/*
 * Builds a landing-page title bar in which this RelativeLayout is itself the bar. init() either
 * calls the customTitleBar() hook, when enableCustom() was called first, or builds the default
 * children in initDefault() and then runs the configDefaultTitleBar() hook. The default bar has a
 * bottom divider line, a zero-width loading strip, a left close button in its own container, a
 * centred bold title, and two right-hand buttons that start hidden. The getters return the built
 * children, and those fields stay null unless initDefault() or a subclass hook sets them.
 * switchRefreshAndShareImage() swaps the right button's image between share and refresh.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ams.splash.utility.TadUtil;

/**
 * 落地页标题栏
 *
 */
public class CommonLPTitleBar extends RelativeLayout {
    // 自定义
    protected boolean enableCustom = false;

    // 右侧刷新/分享按钮的id
    protected final int rightButtonId = 105;
    // 标题栏高度
    protected int mTitleBarHeightInDp = 45;

    /**
     * Set to this view by initDefault(), so every default child is added straight into this
     * layout.
     */
    protected RelativeLayout mTitleBar = null;
    // 加载进度条的视图
    protected ImageView mLoadingView = null;
    // 关闭按钮的视图
    protected View mExitButton = null;
    // 关闭按钮视图的容器
    protected View mExitView = null;
    // 标题视图
    protected TextView mTitleView = null;
    // 刷新和分享按钮
    protected View mRefreshAndShareButton = null;
    // 返回按钮
    protected View mBackButton = null;
    /**
     * Kept for creating child views; all default children use this context.
     */
    protected Context mContext;

    /**
     * Builds no children; init() must be called before any getter returns a view.
     */
    public CommonLPTitleBar(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * enableCustom() has to run before this. Each call on the default path adds another full set
     * of children to the layout.
     */
    public void init() {
        if (enableCustom) {
            customTitleBar();
        } else {
            initDefault();
            configDefaultTitleBar();
        }
    }

    /**
     * Only changes behaviour if called before init(), because init() reads the flag once.
     */
    protected void enableCustom() {
        this.enableCustom = true;
    }

    /**
     * 初始化标题栏
     */
    protected void initDefault() {
        mTitleBar = this;
        setBackgroundColor(0xffffffff);

        // 标题栏分割线
        View divideLine = new TextView(mContext);
        // Sizes scale by TadUtil.sDensity; with sDensity 3.0 this line is 3 px tall and the
        // 24-unit buttons below are 72 px.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                (int) (1.0f * TadUtil.sDensity));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divideLine.setBackgroundColor(0x21000000);
        mTitleBar.addView(divideLine, param);

        // 进度条
        mLoadingView = new ImageView(mContext);
        mLoadingView.setBackgroundColor(0xffff7000);
        // Starts at zero width, so the strip shows nothing until its layout width is changed.
        param = new RelativeLayout.LayoutParams(0, (int) (2 * TadUtil.sDensity));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTitleBar.addView(mLoadingView, param);

        // 关闭按钮
        mExitButton = createImageButton("adcore/images/ad_close.png");
        // The inner button does not consume touches, so taps fall through to its container
        // mExitView.
        mExitButton.setClickable(false);

        param = new RelativeLayout.LayoutParams((int) (24 * TadUtil.sDensity), (int) (24 * TadUtil.sDensity));
        param.addRule(RelativeLayout.CENTER_IN_PARENT);

        mExitView = new RelativeLayout(mContext);
        ((RelativeLayout) mExitView).addView(mExitButton, param);

        // The container is side × side and sits one side-width in from the left edge; with
        // sDensity 2.0 that is 48 px square at a 48 px margin.
        int side = (int) (24 * TadUtil.sDensity);
        param = new RelativeLayout.LayoutParams(side, side);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.leftMargin = side;
        mTitleBar.addView(mExitView, param);

        // 标题栏中间容器
        FrameLayout centerContent = new FrameLayout(mContext);
        // 标题文字
        mTitleView = new TextView(mContext);
        // Uses dip rather than sp, so the system font-scale setting does not enlarge the title.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        // 加粗字体
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        // Placeholder text shown until someone sets the real title through getTitleView().
        mTitleView.setText("正在载入...");
        mTitleView.setTextColor(0xff222222);

        FrameLayout.LayoutParams centerParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        centerParam.gravity = Gravity.CENTER;
        centerContent.addView(mTitleView, centerParam);
        RelativeLayout.LayoutParams centerParamRL = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Equal left and right margins keep the title centred on the bar while leaving room for
        // the side buttons.
        int margin = (int) (88 * TadUtil.sDensity);
        centerParamRL.leftMargin = margin;
        centerParamRL.rightMargin = margin;
        centerParamRL.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleBar.addView(centerContent, centerParamRL);

        // 右侧分享/刷新按钮
        mRefreshAndShareButton = createImageButton("adcore/images/ad_refresh.png");
        // The id must be set before the back button's LEFT_OF rule below refers to it.
        mRefreshAndShareButton.setId(rightButtonId);
        mRefreshAndShareButton.setVisibility(GONE);
        side = (int) (24 * TadUtil.sDensity);
        param = new RelativeLayout.LayoutParams(side, side);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.setMargins(0, 0, side, 0);
        mTitleBar.addView(mRefreshAndShareButton, param);

        // 后退按钮，位于刷新/分享按钮左侧
        mBackButton = createImageButton("adcore/images/ad_back.png");
        side = (int) (24 * TadUtil.sDensity);
        param = new RelativeLayout.LayoutParams(side, side);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchors the back button to the left of the refresh/share button through rightButtonId.
        param.addRule(RelativeLayout.LEFT_OF, rightButtonId);
        param.setMargins(side, 0, 0, 0);
        mTitleBar.addView(mBackButton, param);
        mBackButton.setVisibility(GONE);
    }

    public int getTitleBarHeightInDp() {
        return mTitleBarHeightInDp;
    }

    public View getTitleBar() {
        return mTitleBar;
    }

    public ImageView getTitleBarLoadingView() {
        return mLoadingView;
    }

    public View getExitButton() {
        return mExitButton;
    }

    public View getExitView() {
        return mExitView;
    }

    public View getRefreshAndShareButton() {
        return mRefreshAndShareButton;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    /**
     * Needs the default bar to be built first, because it dereferences mRefreshAndShareButton.
     */
    public void switchRefreshAndShareImage(boolean isShare) {
        if (isShare) {
            getRefreshAndShareButton().setBackgroundDrawable(TadUtil.drawableFromAssets("adcore/images/ad_share.png", 1.0f));
        } else {
            getRefreshAndShareButton().setBackgroundDrawable(TadUtil.drawableFromAssets("adcore/images/ad_refresh.png", 1.0f));
        }
    }

    /**
     * 设置默认标题栏的样式
     */
    protected void configDefaultTitleBar() {

    }

    /**
     * Empty hook that init() calls instead of initDefault() when enableCustom is true.
     */
    protected void customTitleBar() {

    }

    /**
     * Clears the background first, so a null or empty path gives an invisible button. Otherwise
     * the asset drawable is used as the background at scale 1.0.
     */
    protected ImageButton createImageButton(String imgPath) {
        ImageButton result = new ImageButton(mContext);
        result.setBackgroundColor(0);
        if (!TextUtils.isEmpty(imgPath)) {
            Drawable drawable = TadUtil.drawableFromAssets(imgPath, 1.0f);
            result.setBackgroundDrawable(drawable);
        }
        return result;
    }
}
