/*
 * A custom Android title bar that inflates its own layout into itself, reads XML attributes, and
 * manages a left home button, a centered title, an optional custom center view and a row of
 * right-hand action views. Extra left controls (a text home item, a close button and a tip count)
 * come from a ViewStub that is inflated only when one of them is first needed. Right actions are
 * TitleBarAction objects: inflateAction builds each view and tags it with its action, and clicks
 * come back through this bar's onClick to the action. The title and custom view get horizontal
 * padding of slot count times imgBtnSize so that the center content stays clear of the side
 * buttons.
 */
package com.tencent.qqsports.components.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = TitleBar.class.getSimpleName();
    /**
     * Read once, when the class loads, from the shared dimension resource.
     */
    public static final int TITLE_BAR_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.titlebar_height);
    /**
     * Along with the next two flags, set from XML in initAttr, which uses these same defaults.
     */
    private boolean isHasImgBg = true;
    private boolean isNotUseBgMask = false;
    private boolean useDarkMode = false;
    /**
     * Used both as the plain background color in no-mask mode and as the first drawable shown by
     * the mask view.
     */
    private int mBgImgColor;
    private final LayoutInflater mInflater;
    private ImageView mHomeBtnImg;
    protected RelativeLayout mBarView;
    protected RelativeLayout mCustomView;
    private View bottomDivider;
    protected TextView mTitleView;
    private LinearLayout mActionsView;
    protected ImageView mBgMaskView;
    private RelativeLayout mainContainer;
    /**
     * Stays -1 when the attribute is absent; initMainContainerHeight acts only on positive values.
     */
    protected int mainContentHeight = 0;
    /**
     * Width in pixels of one button slot; every padding calculation below is a slot count times
     * this value.
     */
    private final int imgBtnSize;
    /**
     * The stub and the three views after it stay null until inflateLeftOptionsAsNeeded inflates
     * the stub.
     */
    private ViewStub mLeftOptionsStub;
    private TextView mHomeTextView;
    private ImageView leftCloseView;
    private TextView tipCountView;

    protected int foldDrawableId = R.drawable.arrows12_unfold_white;

    /**
     * The child views must be looked up before initAttr, because initAttr calls setShowDivider and
     * setTitle, which use them. Height and background are applied after initAttr, because they
     * depend on the values it reads.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgBtnSize = context.getResources().getDimensionPixelSize(R.dimen.titlebar_action_btn_size);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, no child view is looked up and every view field stays null.
        if(mInflater != null) {
            // With attachToRoot true, inflate returns the root, so mBarView is this TitleBar and
            // lookups through it search the inflated children.
            mBarView = (RelativeLayout)mInflater.inflate(R.layout.titlebar, this, true);
            mHomeBtnImg = (ImageView)mBarView.findViewById(R.id.titlebar_home_btn);
            mCustomView = (RelativeLayout)mBarView.findViewById(R.id.titlebar_custom_view);
            mTitleView = (TextView)mBarView.findViewById(R.id.titlebar_title);
            mActionsView = (LinearLayout)mBarView.findViewById(R.id.titlebar_actions);
            bottomDivider = mBarView.findViewById(R.id.divider);
            mainContainer = (RelativeLayout) this.findViewById(R.id.main_container);
            mLeftOptionsStub = (ViewStub) mBarView.findViewById(R.id.left_options_stub);
            initAttr(context, attrs);
            initMainContainerHeight();
            if (isHasImgBg) {
                if (isNotUseBgMask) {
                    setBackgroundColor(mBgImgColor);
                } else {
                    showBgMaskView();
                }
            }
            // Dark mode runs last. setTitleBarBg then tints the mask if one was just created, or
            // otherwise replaces the background color.
            if (useDarkMode) {
                mTitleView.setTextColor(CApplication.getColorFromRes(R.color.white));
                bottomDivider.setBackgroundColor(CApplication.getColorFromRes(R.color.divider_immerse));
                setTitleBarBg(CApplication.getColorFromRes(R.color.std_black1));
            }
        }
    }

    /**
     * defStyle is ignored; construction is the same as the two-argument form.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Uses no default style attribute or style. If any read throws, the exception is logged and
     * the fields not yet read keep their prior values. The finally block recycles the TypedArray
     * in either case.
     */
    private void initAttr(Context context, AttributeSet attrs ) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
        try {
            String title = array.getString(R.styleable.TitleBar_title_text);
            mBgImgColor = array.getColor(R.styleable.TitleBar_title_img_bg_color,CApplication.getColorFromRes(R.color.std_white0));
            isHasImgBg = array.getBoolean(R.styleable.TitleBar_title_is_has_img_bg,true);
            isNotUseBgMask = array.getBoolean(R.styleable.TitleBar_title_is_has_bg_without_mask,false);
            useDarkMode = array.getBoolean(R.styleable.TitleBar_dark_mode, false);
            mainContentHeight = array.getDimensionPixelSize(R.styleable.TitleBar_main_content_height,-1);
            foldDrawableId = array.getResourceId(R.styleable.TitleBar_fold_drawable, R.drawable.arrows12_unfold_white);
            // Calling setTitle with a null title leaves the TextView empty.
            setShowDivider(array.getBoolean(R.styleable.TitleBar_has_bot_line, true));
            setTitle(title);
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        }finally {
            array.recycle();
        }
    }

    /**
     * Example: with mainContentHeight 48px, both the main container and the title view get a
     * layout height of 48px. A value of 0 or -1 leaves both unchanged.
     */
    private void initMainContainerHeight() {
        Loger.d(TAG, "-->initMainContainerHeight, mainContentHeight=" + mainContentHeight);
        if (mainContentHeight > 0) {
            ViewGroup.LayoutParams containerParams = mainContainer != null ? mainContainer.getLayoutParams() : null;
            if (containerParams != null) {
                containerParams.height = mainContentHeight;
                mainContainer.setLayoutParams(containerParams);
            }
            ViewGroup.LayoutParams titleParams = mTitleView != null ? mTitleView.getLayoutParams() : null;
            if (titleParams != null) {
                titleParams.height = mainContentHeight;
                mTitleView.setLayoutParams(titleParams);
            }
        }
    }

    /**
     * leftCloseView acts as the "already inflated" marker. The getParent check matters because a
     * ViewStub removes itself from its parent after inflating, and inflating it a second time
     * throws.
     */
    private void inflateLeftOptionsAsNeeded() {
        if (leftCloseView == null) {
            if (mLeftOptionsStub != null && mLeftOptionsStub.getParent() != null) {
                mLeftOptionsStub.inflate();
                mHomeTextView = mBarView.findViewById(R.id.actionbar_text_item);
                leftCloseView = mBarView.findViewById(R.id.titlebar_left_close);
                tipCountView = mBarView.findViewById(R.id.tip_count);
            }
        }
    }

    public void setShowDivider(boolean isShowDivider) {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The bottom divider fades together with the title.
     */
    public void setTitleAlpha(float alpha) {
        if (mTitleView != null) {
            mTitleView.setAlpha(alpha);
        }
        if (bottomDivider != null) {
            bottomDivider.setAlpha(alpha);
        }
    }

    public float getTitleAlpha() {
        // Reports 1, fully opaque, when there is no title view.
        return mTitleView != null ? mTitleView.getAlpha() : 1;
    }

    /**
     * The mask takes a float alpha, but a Drawable takes an int from 0 to 255. For example, 0.5
     * becomes (int)127.5, which is 127. The background is faded only in no-mask mode, and the
     * divider follows the same alpha.
     */
    public void setBgAlpha(float alpha) {
        if (mBgMaskView != null) {
            mBgMaskView.setAlpha(alpha);
        }
        if (isNotUseBgMask && getBackground() != null) {
            getBackground().setAlpha((int)(alpha * 255));
        }
        if (bottomDivider != null) {
            bottomDivider.setAlpha(alpha);
        }
    }

    /**
     * When a mask view exists, the color goes into the mask, because the mask sits above the bar
     * background and would hide it.
     */
    public void setTitleBarBg(int colorVal) {
        if (mBgMaskView != null) {
            ColorDrawable drawable = new ColorDrawable(colorVal);
            mBgMaskView.setImageDrawable(drawable);
        } else {
            setBackgroundColor(colorVal);
        }

    }

    /**
     * Non-positive ids are ignored. A missing mask is created first, so the image always has a
     * view to go into.
     */
    public void updateBgMaskViewRes(int resId) {
        if (resId > 0) {
            if (mBgMaskView == null) {
                showBgMaskView();
            }
            mBgMaskView.setImageResource(resId);
        }
    }

    /**
     * The first call inserts the mask at child index 0, so it draws beneath the inflated content
     * and fills the whole bar. Later calls only make it visible again and keep whatever drawable
     * it already holds.
     */
    public void showBgMaskView() {
        if (mBgMaskView == null) {
            mBgMaskView = new ImageView(getContext());
            mBgMaskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mBgMaskView, 0, params);
            ColorDrawable drawable = new ColorDrawable(mBgImgColor);
            mBgMaskView.setImageDrawable(drawable);
        } else {
            mBgMaskView.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces every right action with this one view. Unlike addAction, it does not recompute the
     * title or custom view padding.
     */
    public void addRightCustomView(View view){
        if (view != null && mActionsView != null){
            mActionsView.removeAllViews();
            mActionsView.addView(view);
        }
    }


    public void hideBgMaskView() {
        if (mBgMaskView != null ) {
            mBgMaskView.setVisibility(GONE);
        }
    }


    /**
     * Any previous custom content is removed first, so only one custom view is shown at a time.
     */
    public TitleBar setCustomView(View view) {
        mCustomView.removeAllViews();
        mCustomView.addView(view);
        return this;
    }

    /**
     * The action is stored as the button's tag, which is how onClick finds it to dispatch. The
     * text home item is hidden, because the image and the text share the left slot.
     */
    public TitleBar setHomeAction(TitleBarImageAction action) {
        setViewVisibility(mHomeTextView, View.GONE);
        mHomeBtnImg.setOnClickListener(this);
        mHomeBtnImg.setTag(action);
        mHomeBtnImg.setImageResource(action.getImageRes());
        mHomeBtnImg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * With a null tag, onClick finds no action and ignores taps. Image resource 0 clears the icon.
     */
    public TitleBar hideHomeAction() {
        setViewVisibility(mHomeTextView, View.GONE);
        mHomeBtnImg.setOnClickListener(this);
        mHomeBtnImg.setTag(null);
        mHomeBtnImg.setImageResource(0);
        mHomeBtnImg.setVisibility(View.GONE);
        return this;
    }

    public void updateHomeBtnImgRes(int resId) {
        if (mHomeBtnImg != null) {
            mHomeBtnImg.setImageResource(resId);
        }
    }

    /**
     * The lazily inflated views are hidden through setViewVisibility, which skips them when the
     * stub has not been inflated yet.
     */
    public TitleBar removeHomeAction() {
        mHomeBtnImg.setVisibility(View.GONE);
        setViewVisibility(tipCountView, View.GONE);
        setViewVisibility(leftCloseView, View.GONE);
        setViewVisibility(mHomeTextView, View.GONE);
        return this;
    }

    /**
     * The badge appears only while the home image is visible.
     */
    public TitleBar showTipCount() {
        inflateLeftOptionsAsNeeded();
        if(mHomeBtnImg != null && mHomeBtnImg.getVisibility() == View.VISIBLE) {
            setViewVisibility(tipCountView, View.VISIBLE);
        }
        return this;
    }

    /**
     * Counts above 99 are capped as text; for example, 150 shows "99+" and 7 shows "7". Negative
     * values are shown as they are. The text is set even if the badge stays hidden because there
     * is no visible home image.
     */
    public TitleBar setTipCount(int count) {
        inflateLeftOptionsAsNeeded();
        showTipCount();
        if (tipCountView != null) {
            if (count > 99) {
                tipCountView.setText("99+");
            } else {
                tipCountView.setText(String.valueOf(count));
            }
        }
        return this;
    }

    public TitleBar hideTipCount() {
        setViewVisibility(tipCountView, View.GONE);
        return this;
    }

    /**
     * Reserves two slots on each side, one for the home button and one for the close button, so
     * the padding stays symmetric and the title stays centered.
     */
    public TitleBar showLeftCloseBtn(){
        inflateLeftOptionsAsNeeded();
        setViewVisibility(leftCloseView, View.VISIBLE);
        updateCustomViewWidth(2);
        return this;
    }

    /**
     * Returns the padding to the number of right actions, since the left side again holds at most
     * one button.
     */
    public TitleBar hideLeftCloseBtn(){
        setViewVisibility(leftCloseView, View.GONE);
        if (mActionsView != null) {
            updateCustomViewWidth(mActionsView.getChildCount());
        }
        return this;
    }

    /**
     * The image goes onto the close button view from the inflated stub.
     */
    public TitleBar setTipsImageResId(int resId) {
        inflateLeftOptionsAsNeeded();
        if (leftCloseView != null) {
            leftCloseView.setImageResource(resId);
        }
        return this;
    }

    /**
     * Forces inflation of the stub. The result is null if the stub could not be found.
     */
    public View getLeftCloseBtn(){
        inflateLeftOptionsAsNeeded();
        return leftCloseView;
    }

    public TitleBar setTitle(CharSequence title) {
        return setTitle(title, 0);
    }


    public TitleBar setTitle(CharSequence title, int titleImgResId) {
        return setTitle(title, titleImgResId, false);
    }


    /**
     * A non-zero titleImgResId adds a 20dp icon with 5dp padding, on the right when
     * isAlignParentRight is true and on the left otherwise. Id 0 clears every compound drawable.
     */
    public TitleBar setTitle(CharSequence title, int titleImgResId, boolean isAlignParentRight) {
        mTitleView.setText(title);
        if (titleImgResId != 0) {
            Drawable drawable = CApplication.getDrawableFromRes(titleImgResId);
            if (drawable != null) {
                int size = SystemUtil.dpToPx(20);
                drawable.setBounds(0, 0, size, size);//需要绘制才能显示
                mTitleView.setCompoundDrawablePadding(SystemUtil.dpToPx(5));
                mTitleView.setCompoundDrawables(isAlignParentRight ? null : drawable, null, !isAlignParentRight ? null : drawable, null);
            }
        } else {
            mTitleView.setCompoundDrawables(null, null, null, null);
        }
        return this;
    }

    /**
     * Id 0 is ignored, leaving the current text in place.
     */
    public TitleBar setTitle(int resId) {
        if (resId != 0) {
            mTitleView.setText(resId);
        }
        return this;
    }

    /**
     * Uses the relative, start/end, form with intrinsic bounds, so unlike setTitle no manual
     * setBounds is needed. padding is given in dp.
     */
    public TitleBar setTitleDrawable(int titleImgResId,boolean isAlignParentRight,int padding){
        if (titleImgResId != 0) {
            Drawable drawable = CApplication.getDrawableFromRes(titleImgResId);
            if (drawable != null) {
                mTitleView.setCompoundDrawablePadding(SystemUtil.dpToPx(padding));
                mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(isAlignParentRight ? null : drawable, null, !isAlignParentRight ? null : drawable, null);
            }
        } else {
            mTitleView.setCompoundDrawables(null, null, null, null);
        }
        return this;
    }

    public void setTitleColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    public void setTitleTextSize(int unit, float size) {
        if (mTitleView != null) {
            mTitleView.setTextSize(unit, size);
        }
    }

    /**
     * Inflates the stub first, because the left text view exists only after inflation.
     */
    public void setLeftTextColor(int color) {
        inflateLeftOptionsAsNeeded();
        if (mHomeTextView != null) {
            mHomeTextView.setTextColor(color);
        }
    }

    public TitleBar setOnTitleClickListener(OnClickListener listener) {
        mTitleView.setOnClickListener(listener);
        return this;
    }

    /**
     * One listener serves the home image and every action view. Each view's tag carries its
     * action, and any tag that is not a TitleBarPerform, such as null after hideHomeAction, is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        Object act = view.getTag();
        if (act instanceof TitleBarPerform) {
            ((TitleBarPerform)act).performAction(view);
        }
    }

    /**
     * Appends the action after the existing ones.
     */
    public View addAction(TitleBarAction action) {
        final int index = mActionsView.getChildCount();
        return addAction(action, index);
    }

    /**
     * The view is stored on the action, so the action's setters can reach it later. Padding is
     * recomputed even when inflation returned no view.
     */
    public View addAction(TitleBarAction action, int index) {
        final View view = inflateAction(action);
        if (view != null) {
            action.setView(view);
            mActionsView.addView(view, index);
        }
        updateCustomViewWidth(getChildCnt());
        return view;
    }

    /**
     * Example: with one right action while both the home and close buttons are visible, the result
     * is 2, because the left side then uses two slots. With three actions it stays 3.
     */
    private int getChildCnt() {
        int childCnt = mActionsView != null ? mActionsView.getChildCount() : 0;
        if (mHomeBtnImg != null && mHomeBtnImg.getVisibility() == View.VISIBLE
                && leftCloseView != null && leftCloseView.getVisibility() == View.VISIBLE) {
            childCnt = Math.max(childCnt, 2);
        }
        return childCnt;
    }

    /**
     * Sets symmetric padding. For example, with imgBtnSize 40px and childCnt 2, both the custom
     * view and the title get 80px on each side.
     */
    public TitleBar updateCustomViewWidth(int childCnt) {
        if (mCustomView != null) {
            mCustomView.setPadding(childCnt * imgBtnSize, 0, imgBtnSize * childCnt, 0);
        }
        updateTitleViewWidth(childCnt);
        return this;
    }

    /**
     * The asymmetric form, for when the left and right button counts differ.
     */
    public void updateCustomViewWidth(int leftChildCnt, int rightChildCnt) {
        if (mCustomView != null) {
            mCustomView.setPadding(leftChildCnt * imgBtnSize, 0, imgBtnSize * rightChildCnt, 0);
        }
        setTitleViewPadding(leftChildCnt * imgBtnSize, 0, rightChildCnt * imgBtnSize, 0);
    }

    public TitleBar updateTitleViewWidth(int childCnt) {
        int viewWidth = childCnt * imgBtnSize;
        return setTitleViewPadding(viewWidth, 0, viewWidth, 0);
    }

    public TitleBar setTitleViewPadding(int left, int top, int right, int bottom) {
        if (mTitleView != null) {
            mTitleView.setPadding(left, top, right, bottom);
        }
        return this;
    }

    /**
     * The title padding is not recomputed here.
     */
    public TitleBar removeAllActions() {
        mActionsView.removeAllViews();
        return this;
    }

    /**
     * The shown action classes do not override equals, so for them this comparison is an identity
     * match against the tag set in inflateAction.
     */
    public boolean hasAction(TitleBarAction action) {
        int count = mActionsView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mActionsView.getChildAt(i);
            if (view != null) {
                final Object tag = view.getTag();
                if (tag instanceof TitleBarAction && tag.equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Views are matched the same way as in hasAction. The title padding is not recomputed here.
     */
    public TitleBar removeAction(TitleBarAction action) {
        int count = mActionsView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mActionsView.getChildAt(i);
            if (view != null) {
                final Object tag = view.getTag();
                if (tag instanceof TitleBarAction && tag.equals(action)) {
                    mActionsView.removeView(view);
                }
            }
        }
        return this;
    }

    public int getActionCount() {
        return mActionsView.getChildCount();
    }

    /**
     * The parent is passed only so the item gets proper layout params; attach is false because
     * addAction inserts the view at a chosen index. labelView may end up null if the item layout
     * lacks the expected id, and the label setters then do nothing.
     */
    private View inflateAction(TitleBarAction action) {
        final View view = mInflater.inflate(action.getLayoutResId(), mActionsView, false);

        if (action instanceof TitleBarImageAction) {
            final ImageView imgView = (ImageView)view.findViewById(R.id.titlebar_home_btn);
            if (imgView != null) {
                final TitleBarImageAction imgAction = (TitleBarImageAction)action;
                imgView.setImageResource(imgAction.getImageRes());
            }
            action.labelView = imgView;
        } else if (action instanceof TitleBarTextAction) {
            final TextView textView = (TextView)view.findViewById(R.id.actionbar_text_item);
            if (textView != null) {
                TitleBarTextAction txtAction = (TitleBarTextAction)action;
                textView.setText(txtAction.getText());
            }
            action.labelView = textView;
        }

        if (view != null) {
            view.setTag(action);
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * An action is a click callback plus a layout id. The view field is filled by addAction and
     * labelView by inflateAction, so every setter here has no effect until the action has been
     * added to a bar.
     */
    public abstract static class TitleBarAction implements TitleBarPerform, TitleBarResource {
        View labelView;
        private View view;

        public void setView(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public void setImageResource(int resId) {
            if (labelView instanceof ImageView) {
                ((ImageView) labelView).setImageResource(resId);
            }
        }

        public void setLabelText(String lable) {
            if (labelView instanceof TextView) {
                TextView textView = (TextView) labelView;
                textView.setText(lable);
            }
        }

        public void setLabelColor(int colorVal) {
            if (labelView instanceof TextView) {
                TextView textView = (TextView) labelView;
                textView.setTextColor(colorVal);
            }
        }

        public void setEnabled(boolean enable) {
            if (view != null) {
                view.setEnabled(enable);
            }
        }

        public void setVisibility(int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public int getVisibility() {
            // An action that has not been attached reports GONE.
            return view != null ? view.getVisibility() : View.GONE;
        }
    }

    /**
     * An action whose item shows an image. With a null perform, taps on its view do nothing.
     */
    public static class TitleBarImageAction extends TitleBarAction {

        private int mImageRes;
        private TitleBarPerform mPerform;

        public TitleBarImageAction(int imgRes, TitleBarPerform perform) {
            mImageRes = imgRes;
            mPerform = perform;
        }

        @Override
        public void performAction(View view) {
            if (mPerform != null) {
                mPerform.performAction(view);
            }
        }

        @Override
        public int getLayoutResId() {
            return R.layout.titlebar_item_img;
        }

        int getImageRes() {
            return mImageRes;
        }
    }

    /**
     * An action whose item shows text.
     */
    public static class TitleBarTextAction extends TitleBarAction {

        private String mText;
        private TitleBarPerform mPerform;

        public TitleBarTextAction(String text, TitleBarPerform perform) {
            mText = text;
            mPerform = perform;
        }

        @Override
        public void performAction(View view) {
            if (mPerform != null) {
                mPerform.performAction(view);
            }
        }

        @Override
        public int getLayoutResId() {
            return R.layout.titlebar_item_text;
        }

        public String getText() {
            return mText;
        }

        /**
         * Updates both the view and mText, so getText stays in step with what is displayed.
         */
        @Override
        public void setLabelText(String lable) {
            super.setLabelText(lable);
            mText = lable;
        }

        /**
         * setCompoundDrawables is absolute, so start and end land in the left and right slots.
         * Callers must set bounds on the drawables themselves, and a 6dp padding is applied.
         */
        public void setCompoundDrawable(Drawable start, Drawable top, Drawable end, Drawable bottom) {
            if (labelView instanceof TextView) {
                TextView textView = (TextView) labelView;
                textView.setCompoundDrawables(start, top, end, bottom);
                textView.setCompoundDrawablePadding(SystemUtil.dpToPx(6));
            }
        }

        public void setTextColor(int colorVal) {
            if (labelView instanceof TextView) {
                TextView textView = (TextView) labelView;
                textView.setTextColor(colorVal);
            }
        }
    }

    public interface TitleBarPerform {
        void performAction(View view);
    }

    public interface TitleBarResource {
        int getLayoutResId();
    }

    public void setHomeBtnPadding(int left, int top, int right, int bottom) {
        if (mHomeBtnImg != null) {
            mHomeBtnImg.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Uses the white back arrow in dark mode, to match the dark background set in the constructor,
     * and the black one otherwise.
     */
    public TitleBar setHomeActionAsBack(TitleBarPerform perform) {
        TitleBarImageAction homeAction = new TitleBarImageAction(useDarkMode ? R.drawable.nav_back_white_selector : R.drawable.nav_back_black_selector, perform);
        return setHomeAction(homeAction);
    }

    /**
     * The stub must be inflated before mHomeTextView is used. removeHomeAction also hides the
     * close button and the tip count, leaving only the text on the left. The callback receives the
     * text view, not the tapped lambda argument.
     */
    public void setHomeActionAsText(String text, TitleBarPerform perform) {
        inflateLeftOptionsAsNeeded();
        removeHomeAction();
        mHomeTextView.setVisibility(VISIBLE);
        mHomeBtnImg.setVisibility(GONE);
        mHomeTextView.setText(text);
        mHomeTextView.setOnClickListener(v -> {
            if (perform != null) {
                perform.performAction(mHomeTextView);
            }
        });
    }

    /**
     * Acts only when there is exactly one action. For an image action, the lookup finds no
     * TextView and nothing changes.
     */
    public void updateRightActionTextColor(int colorVal) {
        if (mActionsView != null && getActionCount() == 1) {
            View item = mActionsView.getChildAt(0).findViewById(R.id.actionbar_text_item);
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(colorVal);
            }
        }
    }

    /**
     * A null check for the lazily inflated left views, which may not exist yet.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
