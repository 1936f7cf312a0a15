/*
 * Drives a grid of prop cells, where each cell is a PropItemWrapper that the adapter creates and
 * registers in mList so that setVisible can reach every cell made so far. Before the base binding
 * runs, onBindViewHolder copies the adapter's cell height and title color into the wrapper,
 * because fillDataToView reads both. fillDataToView draws the icon, title, lottery or lock mark
 * and count badge, and rebuilds the bottom strip through configExtraLayout. Touches go to
 * PropGesture, whose callbacks forward to the shared IPropSelectListener. Exposure is reported
 * only when the panel is visible, the cell is attached and it holds data.
 */
package com.tencent.qqsports.player.business.prop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.interfaces.IPropSelectListener;
import com.tencent.qqsports.player.business.prop.interfaces.SelectableItem;
import com.tencent.qqsports.player.business.prop.pojo.PropConstant;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.view.PropGesture;
import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;

//道具的gridview适配器
public class PropListGridAdapter extends RecyclerAdapterEx<PropItemInfo> {
    /**
     * One listener is shared by every wrapper this adapter creates.
     */
    private final IPropSelectListener mPropSelectListener;
    private boolean mVisible = false;
    /**
     * Every wrapper built by createWrapper is kept here, so setVisible can push panel visibility
     * to cells that already exist.
     */
    private List<OnUIVisibleListener> mList;

    /**
     * Zero means no override, and the cell keeps whatever title color it already has.
     */
    private int mOverrideTitleColor = 0;

    /**
     * -1 leaves the layout height alone, because setViewHeight ignores any value of zero or less.
     */
    private int mCellHeight = -1;

    public PropListGridAdapter(Context context, IPropSelectListener propSelectListener) {
        super(context);
        this.mPropSelectListener = propSelectListener;
        mList = new ArrayList<>();
    }

    @Override
    protected boolean needSelector(int viewType) {
        return false;
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        // A new wrapper starts with the current panel visibility, so it can report exposure once
        // it is attached.
        PropItemWrapper propItemWrapper = new PropItemWrapper(mContext,mPropSelectListener);
        propItemWrapper.onUIVisibleChanged(mVisible);
        mList.add(propItemWrapper);
        return propItemWrapper;
    }

    @Override
    public void onBindViewHolder(RecyclerViewEx.ViewHolderEx holder, int position) {
        if (holder.getWrapper() != null && holder.getWrapper() instanceof PropItemWrapper) {
            PropItemWrapper wrapper = (PropItemWrapper) holder.getWrapper();
            wrapper.setCellHeight(mCellHeight);
            wrapper.setTitleColor(mOverrideTitleColor);
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Only a change to true is broadcast. Setting false just stores the flag, which new wrappers
     * then pick up, while existing wrappers keep the value they last received.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
        if (mVisible) {
            for (OnUIVisibleListener onUIVisibleListener : mList) {
                onUIVisibleListener.onUIVisibleChanged(mVisible);
            }
        }
    }

    /**
     * Represents one grid cell and is also the selectable item handed to IPropSelectListener.
     * mVisible is the panel visibility pushed down by the adapter, and mItemVisible is this cell's
     * attach state.
     */
    public static class PropItemWrapper extends ListViewBaseWrapper implements View.OnTouchListener, OnUIVisibleListener, SelectableItem<PropItemInfo>, PropGesture.OnGestureListener{
        private ImageView propIcon;
        private TextView propTitle;
        private TextView propCount;
        private View lockView;
        private View lotteryView;
        private PropItemInfo mPropInfo;
        private IPropSelectListener mPropSelectListener;
        private boolean mVisible;
        private final PropGesture mPropGesture;
        private boolean mItemVisible;
        private LinearLayout container;
        private TextView diamondTv;
        private TextView batchCountTv;
        private TextView freeCountTv;
        private static final int DIAMOND_DRAWALE_SIZE = SystemUtil.dpToPx(12);
        private static final int HEIGHT_EXTRA_DP = 12;
        /**
         * Used as raw pixels, not converted from dp, for left margins and for the drawable
         * padding.
         */
        private static final int HORI_SPACE_EXTRA = 6;
        private ViewGroup mParent;

        private int mOverrideTitleColor = 0;
        private int mCellHeight = -1;
        private boolean isSelected;
        private static final String TAG = "PropItemWrapper";

        public PropItemWrapper(Context context, IPropSelectListener propSelectListener) {
            super(context);
            this.mPropSelectListener = propSelectListener;
            mPropGesture = new PropGesture(this);
        }

        @Override
        public View inflateConvertView(LayoutInflater inflater, int viewType, int position, boolean isOdd, boolean isLastVisible, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.prop_list_item_layout, parent, false);
            // Kept so parent() can return the grid that hosts this cell.
            mParent = parent;
            propIcon = convertView.findViewById(R.id.prop_icon);
            propTitle = convertView.findViewById(R.id.prop_title);
            propCount = convertView.findViewById(R.id.tv_prop_count);
            lockView = convertView.findViewById(R.id.iv_lock);
            lotteryView = convertView.findViewById(R.id.iv_lottery);
            container = convertView.findViewById(R.id.layout_bottom_container);
            // Every touch on the cell goes to PropGesture, which calls back onDown, onLongPress,
            // onLongPressEnd and onSingleClick.
            convertView.setOnTouchListener(this);
            return convertView;
        }

        @Override
        public void fillDataToView(Object group, Object data, int groupPos, int itemPos, boolean isLastItem, boolean isLastGroup) {
            Loger.d(TAG,"fillDataToView");
            // Height is applied before the data-type check, so cells without a PropItemInfo are
            // still sized.
            if (mCellHeight > 0) {
                setViewHeight(getConvertView(), mCellHeight);
            }
            if (!(data instanceof PropItemInfo)) {
                return;
            }
            PropItemInfo itemInfo = (PropItemInfo) data;
            mPropInfo = itemInfo;
            // Big-cart items prefer the GIF icon, and all other items use the plain icon.
            String icon = PropConstant.isBigCartInfo(itemInfo.cartType) ? itemInfo.getIconByGifPrior() : itemInfo.getIcon();
            ImageFetcher.loadImage(propIcon, icon, R.drawable.gift_default);
            propTitle.setText(itemInfo.name);
            // A lottery item always hides the lock mark, so lockStatus is checked only for
            // non-lottery items.
            if (itemInfo.isLottery()) {
                lotteryView.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.GONE);
            } else {
                lotteryView.setVisibility(View.GONE);
                if (itemInfo.lockStatus()) {
                    lockView.setVisibility(View.VISIBLE);
                } else {
                    lockView.setVisibility(View.GONE);
                }
            }

            // These are cleared because configExtraLayout empties the container and recreates only
            // the views that apply. Otherwise onCountChanged could act on views left over from a
            // previously bound item.
            diamondTv = null;
            batchCountTv = null;
            freeCountTv = null;
            configExtraLayout(itemInfo);
            int num = mPropInfo.getNum();
            // The count is capped for display: 1000 shows "999+" and 999 shows "999". A count of
            // zero or less hides the badge.
            if(num >= 1000) {
                propCount.setText("999+");
            }else{
                propCount.setText(String.valueOf(num));
            }
            propCount.setVisibility(num > 0? View.VISIBLE: View.GONE);
            
            if (mOverrideTitleColor != 0) {
                propTitle.setTextColor(mOverrideTitleColor);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerViewEx.ViewHolderEx holder) {
            super.onViewAttachedToWindow(holder);
            mItemVisible = true;
            // Exposure is reported only when this adapter position is beyond the one recorded in
            // hasExpPosition. Scrolling back to earlier positions therefore does not report again.
            if (hasExpPosition < getAdapterPosition()) {
                hasExpPosition = getAdapterPosition();
                onUIVisibleChanged(mVisible);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerViewEx.ViewHolderEx holder) {
            // Cleared so that onUIVisibleChanged skips exposure while the cell is off screen, and
            // isAttached reports false.
            mItemVisible = false;
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public View anchorView() {
            return propIcon;
        }

        @Override
        public PropItemInfo data() {
            return mPropInfo;
        }

        @Override
        public void onSelected(boolean selected) {
            Loger.d(TAG,"onSelected");
        }

        @Override
        public boolean isAttached() {
            return mItemVisible;
        }

        @Override
        public ViewGroup parent() {
            return mParent;
        }

        @Override
        public int adapterPosition() {
            return getAdapterPosition();
        }

        @Override
        public void onCountChanged() {
            Loger.d(TAG,"onCountChanged");
            if (mPropInfo == null) {
                return;
            }
            if(propCount != null) {
                int num = mPropInfo.getNum();
                if (num >= 1000) {
                    propCount.setText("999+");
                } else {
                    propCount.setText(String.valueOf(num));
                }
                propCount.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            }

            // This runs only if the free label was actually added for the current item, which is
            // why fillDataToView reset the reference.
            if(freeCountTv != null && mPropInfo.getFreeTimes() <= 0){
                container.removeView(freeCountTv);
                freeCountTv = null;
                if (mPropInfo.getNumPerBag() > 1 && mPropInfo.isDiamond() && batchCountTv != null) {
                    batchCountTv.setVisibility(View.VISIBLE);
                }

                if (mPropInfo.isDiamond() && diamondTv != null) {
                    diamondTv.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAdChanged() {
            if (mPropInfo == null) {
                return;
            }
            configExtraLayout(mPropInfo);
        }

        //根据场景配置底部区域显示
        private void configExtraLayout(PropItemInfo itemInfo) {
            Loger.d(TAG,"configExtraLayout");
            container.removeAllViews();
            if (itemInfo.isAd()) {
                String adInteractText = CApplication.getStringFromRes(R.string.ad_prop_item_tip);
                fillTextView(adInteractText);
                return;
            }

            int imageSize = SystemUtil.dpToPx(HEIGHT_EXTRA_DP);
            fillTag(itemInfo, imageSize);
            //布局顺序: 类型->单买/批量->标记->云钻
            boolean showFreePrice = fillFreeTimes(itemInfo, false);
            fillCount(itemInfo, showFreePrice);
            fillBadges(itemInfo, imageSize);
            fillDiamond(itemInfo, showFreePrice);
            fillWordTag(itemInfo);
        }

        private void fillBadges(PropItemInfo itemInfo, int imageSize) {
            if (itemInfo.isVip()) {
                container.addView(generateImage(imageSize, container.getChildCount() > 0? HORI_SPACE_EXTRA: 0, R.drawable.vip_s));
            }

            //扭蛋的标识
            if (itemInfo.isGashapon()) {
                container.addView(generateImage(imageSize, container.getChildCount() > 0? HORI_SPACE_EXTRA: 0, R.drawable.ic_gift_egg));
            }
        }

        //单买和批量
        private void fillCount(PropItemInfo itemInfo, boolean showFreePrice) {
            if (itemInfo.getNumPerBag() > 1 && itemInfo.isDiamond()) {
                batchCountTv = generateText(container.getChildCount() > 0? HORI_SPACE_EXTRA: 0);
                // For example, 5 items per bag gives "5个". Only diamond items with more than one
                // item per bag get this label.
                String numPerBagStr = String.format("%d个", itemInfo.getNumPerBag());
                batchCountTv.setText(numPerBagStr);
                container.addView(batchCountTv);
                batchCountTv.setVisibility(showFreePrice? View.GONE: View.VISIBLE);
            }
        }

        //类型
        private boolean fillFreeTimes(PropItemInfo itemInfo, boolean showFreeTimes) {
            boolean hasFreeTimes = showFreeTimes;
            if (itemInfo.getFreeTimes() > 0) {
                hasFreeTimes = true;
                freeCountTv = generateText(container.getChildCount() > 0? HORI_SPACE_EXTRA: 0);
                freeCountTv.setText(R.string.prop_experience);
                container.addView(freeCountTv);
            }
            return hasFreeTimes;
        }

        private void fillTag(PropItemInfo itemInfo, int imageSize) {
            if(!TextUtils.isEmpty(itemInfo.tag)) {
                RecyclingImageView tag = new RecyclingImageView(mContext);
                // The tag image is twice as wide as it is tall, so at 12dp high it is 24dp wide.
                tag.setLayoutParams(new LinearLayout.LayoutParams(imageSize * 2, imageSize));
                tag.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                ImageFetcher.loadImage(tag,itemInfo.tag);
                container.addView(tag);
            }
        }

        //左下角文案
        private void fillWordTag(PropItemInfo itemInfo) {
            // The word tag is a fallback shown only when the strip is still empty at the end of
            // configExtraLayout.
            if (container.getChildCount() < 1 && !TextUtils.isEmpty(itemInfo.wordTag)) {
                fillTextView(itemInfo.wordTag);
            }
        }

        private void fillTextView(String content) {
            TextView tv = new TextView(mContext);
            tv.setTextColor(CApplication.getColorFromRes(R.color.gift_bg));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setText(content);
            tv.setMaxLines(1);
            container.addView(tv);
        }

        //云钻
        private void fillDiamond(PropItemInfo itemInfo, boolean showFreePrice) {
            if (itemInfo.isDiamond()) {
                diamondTv = new TextView(mContext);
                diamondTv.setTextColor(CApplication.getColorFromRes(R.color.std_grey1));
                diamondTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // A unit price of zero or less leaves the text null, and the computed width below
                // then becomes 0.
                String priceStr = itemInfo.getUnitPrice() > 0? String.valueOf(itemInfo.getUnitPrice()): null;
                diamondTv.setText(priceStr);

                int marginLeft = container.getChildCount() > 0 ? HORI_SPACE_EXTRA : 0;
                diamondTv.setCompoundDrawablePadding(HORI_SPACE_EXTRA);
                Drawable drawable = CApplication.getDrawableFromRes(R.drawable.public_icon_diamonds_12);
                drawable.setBounds(0, 0, DIAMOND_DRAWALE_SIZE, DIAMOND_DRAWALE_SIZE);
                diamondTv.setCompoundDrawables(drawable, null, null, null);
                diamondTv.setMaxLines(1);
                diamondTv.setIncludeFontPadding(false);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (marginLeft > 0) {
                    lp.leftMargin = marginLeft;
                }
                TextPaint paint = diamondTv.getPaint();
                if (paint != null) {
                    // The width is set explicitly to the text width rounded, plus the 6px padding,
                    // the 12dp icon and 2dp of slack. For example, at 3px per dp, text measuring
                    // 20.3px gives 20.3+0.5+6+36+6 = 68.8, which truncates to 68. If paint is
                    // null, the width stays WRAP_CONTENT.
                    lp.width = (int) (priceStr == null ? 0 : paint.measureText(priceStr) + 0.5f +
                            HORI_SPACE_EXTRA + DIAMOND_DRAWALE_SIZE + SystemUtil.dpToPx(2));
                }
                container.addView(diamondTv, lp);
                diamondTv.setVisibility(showFreePrice? View.GONE: View.VISIBLE);
            }
        }

        /**
         * Builds badge-style text. Layout params are set only when there is a margin, and
         * otherwise the container supplies its defaults on addView.
         */
        private TextView generateText(int leftMarign) {
            TextView textView = new TextView(mContext);
            textView.setBackgroundResource(R.drawable.bg_prop_buy_diamond_num);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(CApplication.getColorFromRes(R.color.std_white0));
            textView.setMaxLines(1);
            if (leftMarign > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = leftMarign;
                textView.setLayoutParams(lp);
            }
            return textView;
        }

        private ImageView generateImage(int imageSize, int leftMargin, int resId) {
            ImageView image = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
            if (leftMargin > 0) {
                lp.leftMargin = leftMargin;
            }
            image.setLayoutParams(lp);
            image.setImageResource(resId);
            return image;
        }

        private void setViewHeight(View view, int height) {
            // Does nothing for a null view or a non-positive height. A view without params gets
            // new AbsListView params with MATCH_PARENT width.
            if (view == null || height <= 0) return;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.height = height;
            }
            view.setLayoutParams(lp);
        }

        public void setTitleColor(int overrideTitleColor) {
            this.mOverrideTitleColor = overrideTitleColor;
        }

        public void setCellHeight(int cellHeight) {
            this.mCellHeight = cellHeight;
        }

        /**
         * Flips isSelected and tells the listener which cell was touched, before any click or long
         * press is decided.
         */
        @Override
        public void onDown() {
            Loger.d(TAG,"onDown");
            isSelected = !isSelected;
            if (null != mPropSelectListener) {
                mPropSelectListener.propSelectedView(this);
            }
        }

        @Override
        public void onLongPress() {
            Loger.d(TAG,"onLongPress");
            isSelected = !isSelected;
            if (null != mPropSelectListener) {
                mPropSelectListener.propViewLongPress(this);
            }
        }

        @Override
        public void onLongPressEnd() {
            Loger.d(TAG,"onLongPressEnd");
            if (null != mPropSelectListener) {
                mPropSelectListener.propViewLongPressEnd();
            }
        }

        @Override
        public void onSingleClick() {
            Loger.d(TAG,"onSingleClick");
            if (mPropInfo != null) {
                WDKMatchEvent.trackPropItemClick(mContext, mPropInfo.id, mPropInfo.isVip(), mPropInfo.getNum());
            }
            if (mPropSelectListener != null) {
                mPropSelectListener.onPropSelected(mPropInfo);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Loger.d(TAG,"onTouch");
            return mPropGesture != null && mPropGesture.onTouchEvent(event);
        }

        @Override
        public void onUIVisibleChanged(boolean isVisible) {
            Loger.d(TAG,"onUIVisibleChanged");
            this.mVisible = isVisible;
            if (isVisible && mItemVisible && mPropInfo != null) {
                WDKMatchEvent.trackPropItemExp(mContext, mPropInfo.id, mPropInfo.isVip(), mPropInfo.getNum());
                if (mPropSelectListener != null) {
                    mPropSelectListener.onPropExp(mPropInfo);
                }
            }
        }
    }

    interface OnUIVisibleListener{
        void onUIVisibleChanged(boolean isVisible);
    }

    /**
     * 道具监听
     */
    public interface OnPropItemListener {
        void onPropSelected(PropItemInfo propItemInfo);
        void onPropExp(PropItemInfo propItemInfo);
    }
}
