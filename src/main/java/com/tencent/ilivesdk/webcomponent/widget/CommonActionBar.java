/*
 * Wraps a title-bar view, either inflated from the library layout or supplied by the caller, and
 * exposes setters for its title, subtitle, left and right text or image slots, hidden overlay
 * images, red-point badges and background. Both constructors set the context and content view and
 * then call init, which looks up every child view once; all other methods only work on those
 * cached fields, so init must have run first. Left and right slots each hold a text and an image,
 * and most setters show one while hiding the other. The status bar height is computed once and
 * kept in a static field shared by every instance.
 */
package com.tencent.ilivesdk.webcomponent.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.okweb.framework.core.client.BaseWebClient;

public class CommonActionBar extends BaseActionBar {
    final static String TAG = CommonActionBar.class.getSimpleName();
    protected Context mContext;
    /**
     * Filled in init from the title_bar_height dimension and returned by getHeight; it is never
     * updated from the view's measured size.
     */
    protected int     mHeight;
    protected View mDivider;

    protected TextView  mTitle;
    protected TextView  mSubTitle;
    protected TextView  mLeftText;
    protected TextView  mRightText;
    protected ImageView mLeftImage;
    protected ImageView mRightImage;
    protected ImageView mRightFirstImage;
    protected ImageView mLeftImageHide;
    protected ImageView mRightImageHide;
    protected TextView rightRedPoint;
    protected TextView  mRightFirstRedPoint;

    /**
     * A value of -1 means "not computed yet"; the first getStatusBarHeight call replaces it for
     * all instances.
     */
    static int sStatusBarHeight = -1;

    public CommonActionBar(Context context) {
        super(context);
        mContext = context;
        // Inflating with a null parent means the root's layout_ attributes are not applied until
        // the view is added to a parent.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_live_common_title_bar, null);
        init();
    }

    public CommonActionBar(Context context, View view) {
        super(context);
        mContext = context;
        mContentView = view;
        init();
    }

    /**
     * A view passed to the second constructor must contain these ids; findViewById returns null
     * for a missing id, and the setter that later touches that field throws a
     * NullPointerException.
     */
    protected void init() {
        mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        mTitle = (TextView) mContentView.findViewById(R.id.title);
        mSubTitle = (TextView) mContentView.findViewById(R.id.subTitle);
        mLeftText = (TextView) mContentView.findViewById(R.id.leftText);
        mRightText = (TextView) mContentView.findViewById(R.id.rightText);
        mLeftImage = (ImageView) mContentView.findViewById(R.id.leftImage);
        mRightImage = (ImageView) mContentView.findViewById(R.id.rightImage);
        mRightFirstImage = (ImageView) mContentView.findViewById(R.id.rightImage_first);
        mLeftImageHide = (ImageView) mContentView.findViewById(R.id.leftImage_hide);
        mRightImageHide = (ImageView) mContentView.findViewById(R.id.rightImage_hide);
        rightRedPoint = (TextView) mContentView.findViewById(R.id.right_red_point);
        mRightFirstRedPoint = (TextView) mContentView.findViewById(R.id.rightImage_first_red_point);
        mDivider = mContentView.findViewById(R.id.divider_line);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setSubTitle(CharSequence title) {
        mSubTitle.setText(title);

        // Only a change of state moves the title. For example, setting "A" while the subtitle is
        // GONE pins the title to top-center and shows the subtitle, and a later "" or null
        // recenters the title and hides it again. Non-empty text while the subtitle is already
        // visible only updates the text. The cast requires the title's layout params to be
        // FrameLayout params.
        boolean hide = TextUtils.isEmpty(title);
        if (!hide && mSubTitle.getVisibility() == View.GONE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
            if (lp != null) {
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                mTitle.setLayoutParams(lp);
            }
            mSubTitle.setVisibility(View.VISIBLE);
        } else if (hide && mSubTitle.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
            if (lp != null) {
                lp.gravity = Gravity.CENTER;
                mTitle.setLayoutParams(lp);
            }
            mSubTitle.setVisibility(View.GONE);
        }
    }
    @Override
    public String getSubTitleText() {
        return null;
    }

    @Override
    public void setLeftText(CharSequence title) {
        // The left slot shows either text or image, so setting text hides the image; setLeftImage
        // does the reverse.
        mLeftText.setText(title);
        mLeftText.setVisibility(View.VISIBLE);
        mLeftImage.setVisibility(View.GONE);
    }

    @Override
    public void setLeftImage(int resId) {
        mLeftImage.setImageResource(resId);
        mLeftText.setVisibility(View.GONE);
        mLeftImage.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setLeftText, this leaves the image visible next to the text; the padding is 40 raw
     * pixels, not dp.
     */
    public void setLeftTextWithArrow(CharSequence title) {
        mLeftText.setText(title);
        mLeftText.setPadding(40, 0, 0, 0);
        mLeftText.setVisibility(View.VISIBLE);
        mLeftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftImageAlpha(float alpha) {
        mLeftImage.setVisibility(View.VISIBLE);
        mLeftImage.setAlpha(alpha);
    }

    public void setHideLeftImageAlpha(float alpha) {
        mLeftImageHide.setVisibility(View.VISIBLE);
        mLeftImageHide.setAlpha(alpha);
    }

    /**
     * The overlay is made visible but fully transparent, so it only appears once
     * setHideLeftImageAlpha raises its alpha; pairing that with setLeftImageAlpha lets the two
     * images cross-fade.
     */
    public void setHideLeftImage(int resId) {
        mLeftImageHide.setImageResource(resId);
        mLeftImageHide.setVisibility(View.VISIBLE);
        mLeftImageHide.setAlpha(0);
    }

    @Override
    public void setLeftImageVisible(boolean visible) {
        mLeftImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLeftListener(View.OnClickListener l) {
        // Both views get the same listener so whichever of them is visible reacts to a click.
        mLeftText.setOnClickListener(l);
        mLeftImage.setOnClickListener(l);
    }

    @Override
    public void setRightText(CharSequence title) {
        mRightText.setText(title);
        mRightText.setVisibility(View.VISIBLE);
        mRightImage.setVisibility(View.GONE);
    }

    /**
     * The call chain goes through setRightText(title, ColorStateList) and then
     * setRightText(title), so the text is shown and the right image hidden before the color, the
     * 2dp drawable padding and the side drawables are applied.
     */
    public void setRightText(CharSequence title, int colorRes, Drawable left, Drawable right) {
        setRightText(title, colorRes);
        mRightText.setCompoundDrawablePadding(UIUtil.dp2px(mContext, 2));
        mRightText.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    public void setRightText(CharSequence title, int colorRes) {
        setRightText(title, mContext.getResources().getColorStateList(colorRes));
    }

    public void setRightText(CharSequence title, int colorRes, int size) {
        setRightText(title, mContext.getResources().getColorStateList(colorRes));
        // setTextSize with a bare number treats it as sp.
        mRightText.setTextSize(size);
    }

    @Override
    public void setRightText(CharSequence title, ColorStateList colorStateList) {
        setRightText(title);
        mRightText.setTextColor(colorStateList);
    }

    @Override
    public void setRightImage(int resId) {
        mRightImage.setImageResource(resId);
        mRightText.setVisibility(View.GONE);
        mRightImage.setVisibility(View.VISIBLE);
    }

    /**
     * This image is separate from mRightImage: it hides the right text but leaves mRightImage's
     * visibility unchanged, so both images can show together.
     */
    public void setRightFirstImage(int resId) {
        mRightFirstImage.setImageResource(resId);
        mRightText.setVisibility(View.GONE);
        mRightFirstImage.setVisibility(View.VISIBLE);
    }

    public void setHideRightImage(int resId) {
        mRightImageHide.setImageResource(resId);
        mRightImageHide.setVisibility(View.VISIBLE);
        mRightImageHide.setAlpha(0);
    }

    @Override
    public void setRightImageVisible(boolean visible) {
    }

    public void setRightImageAlpha(float alpha) {
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setAlpha(alpha);
    }

    public void setHideRightImageAlpha(float alpha) {
        mRightImageHide.setVisibility(View.VISIBLE);
        mRightImageHide.setAlpha(alpha);
    }

    @Override
    public void setRightListener(View.OnClickListener l) {
        // The first right image is not included here; it gets its own listener through
        // setRightFirstListener.
        mRightText.setOnClickListener(l);
        mRightImage.setOnClickListener(l);
    }

    public void setRightFirstListener(View.OnClickListener l) {
        mRightFirstImage.setOnClickListener(l);
    }

    @Override
    public void enableRightButton(boolean enable) {
        // Only the right text and the main right image change their enabled state; the first right
        // image does not.
        mRightText.setEnabled(enable);
        mRightImage.setEnabled(enable);
    }

    @Override
    public void hideLeftButton(){
        mLeftImage.setVisibility(View.GONE);
        mLeftText.setVisibility(View.GONE);
    }

    @Override
    public void enableLeftButton(boolean enable){}

    @Override
    public void hideRightButton(){
        mRightText.setVisibility(View.GONE);
        mRightImage.setVisibility(View.GONE);
    }

    @Override
    public void setWebClient(BaseWebClient client){}

    /**
     * Only the visibility of the badge changes; its text and look come from the layout.
     */
    public void showRightRedPoint() {
        rightRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideRightRedPoint() {
        rightRedPoint.setVisibility(View.GONE);
    }

    public void showRightFirstRedPoint() {
        mRightFirstRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideRightFirstRedPoint() {
        mRightFirstRedPoint.setVisibility(View.GONE);
    }

    /**
     * Returns the dimension read in init, not the laid-out height of the view.
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * After the first call the cached value is returned and the context is ignored. Otherwise it
     * looks up the platform "status_bar_height" dimension; a missing resource (id 0) or a
     * non-positive size falls back to 25dp converted by UIUtil.dp2px.
     */
    public static int getStatusBarHeight(final Context context) {
        if (sStatusBarHeight != -1)
            return sStatusBarHeight;

        int height = -1;
        final Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        if (height <= 0) {
            height = UIUtil.dp2px(context, 25);
        }
        sStatusBarHeight = height;
        return height;
    }

    @Override
    public View getTitleView() {
        return mTitle;
    }

    @Override
    public String getTitleText() {
        CharSequence sequence = mTitle.getText();
        return sequence == null ? null : sequence.toString();
    }

    @Override
    public void setActionBarBackground(int resid) {
        mContentView.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int resid) {
        // The argument is used as an ARGB color value and wrapped in a ColorDrawable, not treated
        // as a resource id.
        mContentView.setBackground(new ColorDrawable(resid));
    }

    @Override
    public void disableDividerLine() {
        mDivider.setVisibility(View.GONE);
    }

    @Override
    public void leftBtnPerformClick() {
        // The image is preferred, and the text is clicked only when the image field is null;
        // visibility is not checked.
        if (mLeftImage != null){
            mLeftImage.performClick();
        }else if (mLeftText != null){
            mLeftText.performClick();
        }
    }
}
