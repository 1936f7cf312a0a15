/*
 * Shows a grid of prop cells, where each cell gets an icon, a name, an optional decibel bonus, a
 * count badge, lottery and lock markers, and a row of small tags built for that item. The adapter
 * creates one PropItemWrapper per cell and passes it the select listener that was set on the
 * adapter. Touches on a cell go through a PropGesture into press, long-press and click callbacks,
 * which the wrapper forwards to that listener. TagLayoutBuilder assembles the bottom tag row on
 * each bind and keeps references to its free-times, diamond and count views. When the free times
 * later run out, the wrapper removes the free tag and reveals the hidden diamond and count views.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.interfaces.IPropSelectListener;
import com.tencent.qqsports.player.business.prop.interfaces.SelectableItem;
import com.tencent.qqsports.player.business.prop.pojo.PropConstant;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.view.PropGesture;
import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 道具列表adapter
 */

public class PropListAdapter extends RecyclerAdapterEx<PropItemInfo> {
    /**
     * Handed to each wrapper only when the wrapper is created, so it must be set before the
     * adapter creates any cells.
     */
    private IPropSelectListener selectListener;

    public PropListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        // Each wrapper keeps the listener it was given here, so a later call to
        // setOnItemSelectListener does not reach cells that already exist.
        PropItemWrapper wrapper = new PropItemWrapper(mContext);
        wrapper.setOnPropSelectedListener(selectListener);
        return wrapper;
    }

    public void setOnItemSelectListener(IPropSelectListener list) {
        selectListener = list;
    }

    @Override
    protected boolean needSelector(int viewType) {
        return false;
    }

    /**
     * Binds one PropItemInfo to a cell and acts as the SelectableItem the listener receives. The
     * fields hold the views and the item from the most recent bind.
     */
    public static class PropItemWrapper extends ListViewBaseWrapper implements SelectableItem<PropItemInfo>, PropGesture.OnGestureListener {
        private ImageView propIcon;
        private TextView propTitle;
        private TextView decibelTv;
        private ViewGroup tagContainer;
        private PropItemInfo propInfo;
        private TextView propCountTv;
        private IPropSelectListener propSelectListener;
        /**
         * Recreated on every bind, so it always refers to the tag views of the item currently
         * shown.
         */
        private TagLayoutBuilder builder;
        private View lockView, lotteryView;

        public PropItemWrapper(Context ctx) {
            super(ctx);
        }

        public void setOnPropSelectedListener(IPropSelectListener listener) {
            propSelectListener = listener;
        }

        @Override
        public View inflateConvertView(LayoutInflater inflater, int paddingLeftRight, int horNumSpacing, boolean addTopLayout, boolean addBottomLayout, ViewGroup parent) {
            View view = inflater.inflate(R.layout.prop_list_item_element_olympic, parent, false);
            propIcon = (ImageView) view.findViewById(R.id.prop_icon);
            propTitle = (TextView) view.findViewById(R.id.prop_title);
            propCountTv = (TextView) view.findViewById(R.id.tv_prop_count);
            lockView = view.findViewById(R.id.iv_lock);
            lotteryView = view.findViewById(R.id.iv_lottery);
            tagContainer = (ViewGroup) view.findViewById(R.id.layout_bottom_container);
            decibelTv = view.findViewById(R.id.tv_decibel);
            // The gesture detector consumes the cell's touch events, and it is the only place
            // where press, long press and click are detected.
            configTouchEvent(view);
            return view;
        }

        private void configTouchEvent(View view) {
            final PropGesture touchGesture = new PropGesture(this);
            // The listener returns whatever PropGesture reports, so that value decides whether the
            // view consumes the event.
            view.setOnTouchListener((v, event) -> touchGesture.onTouchEvent(event));
        }

        @Override
        public void fillDataToView(Object data, Object itemData, int position, int paddingLeftRight, boolean isMiddle, boolean isLast) {
            // Any item that is not a PropItemInfo leaves the cell showing whatever it was last
            // bound to.
            if (!(itemData instanceof PropItemInfo)) {
                return;
            }

            propInfo = (PropItemInfo) itemData;
            // 大卡类型优先使用gif图标
            String icon = PropConstant.isBigCartInfo(propInfo.cartType) ? propInfo.getIconByGifPrior() : propInfo.getIcon();
            ImageFetcher.loadImage(propIcon, icon, R.drawable.gift_default);
            propTitle.setText(propInfo.name);
            // The decibel view is null-checked because the layout may not contain it. An empty
            // value hides it, and a value such as "20" is shown as "+20".
            if (decibelTv != null) {
                String decibel = propInfo.decibel;
                if (TextUtils.isEmpty(decibel)) {
                    decibelTv.setVisibility(View.GONE);
                } else {
                    decibelTv.setVisibility(View.VISIBLE);
                    decibelTv.setText("+" + decibel);
                }
            }
            // The steps run in this order because configTagLayout rebuilds the builder that
            // refreshFreeTimes later reads.
            countChanged(propInfo.getNum());
            lotteryAndLock(propInfo);
            configTagLayout(propInfo);
        }

        /**
         * A lottery item always hides the lock. Otherwise the lock is shown only when lockStatus()
         * is true.
         */
        private void lotteryAndLock(PropItemInfo info) {
            if (info.isLottery()) {
                lotteryView.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.GONE);
            } else {
                lotteryView.setVisibility(View.GONE);
                lockView.setVisibility(info.lockStatus() ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * The badge is hidden when the count is 0 or less. Counts from 1 to 999 are shown as they
         * are, and counts of 1000 or more are capped, so 1500 shows as "999+".
         */
        private void countChanged(int count) {
            propCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count >= 1000) {
                propCountTv.setText("999+");
            } else {
                propCountTv.setText(String.valueOf(count));
            }
        }

        /**
         * An ad item gets only the ad tip. Every other item goes through the chain in this order,
         * because addExperience, addCount and addDiamondPrice read the experienceShown flag that
         * the earlier steps set. A non-diamond item passes 0 to addCount and -1 to
         * addDiamondPrice, so neither badge is built for it.
         */
        private void configTagLayout(PropItemInfo info) {
            builder = new TagLayoutBuilder(mContext);
            if (info.isAd()) {
                builder.addAdTip(true).attachTo(tagContainer);
            } else {
                builder.addFreeTimes(info.freeTimesDesc, info.getNum())
                        .addTagImage(info.tag)
                        .addExperience(info.getFreeTimes() > 0)
                        .addCount(info.isDiamond() ? info.getNumPerBag() : 0)
                        .addIcons(info.isVip(), info.isGashapon())
                        .addDiamondPrice(info.isDiamond() ? info.getUnitPrice() : -1)
                        .addWordTag(info.wordTag)
                        .attachTo(tagContainer);
            }
        }

        @Override
        public View anchorView() {
            return propIcon;
        }

        @Override
        public PropItemInfo data() {
            return propInfo;
        }

        /**
         * While a cell is selected, a visible count is made INVISIBLE so its space stays reserved.
         * When the cell is deselected, the count shows again only if the item still has a positive
         * num.
         */
        @Override
        public void onSelected(boolean selected) {
            if (propCountTv == null) {
                return;
            }
            if (selected) {
                if (propCountTv.getVisibility() == View.VISIBLE) {
                    propCountTv.setVisibility(View.INVISIBLE);
                }
            } else {
                int num = propInfo == null ? 0 : propInfo.getNum();
                propCountTv.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Refreshes the count badge from the current num, then lets refreshFreeTimes drop the free
         * tag once the free times reach 0.
         */
        @Override
        public void onCountChanged() {
            if (propInfo == null) {
                return;
            }
            if (propCountTv != null) {
                countChanged(propInfo.getNum());
            }
            refreshFreeTimes(propInfo.getFreeTimes());
        }

        @Override
        public int adapterPosition() {
            return getAdapterPosition();
        }

        @Override
        @Deprecated
        public ViewGroup parent() {
            return null;
        }

        @Override
        @Deprecated
        public boolean isAttached() {
            return false;
        }

        @Override
        public void onAdChanged() {
        }

        /**
         * A press selects the cell view straight away, while a single click reports the item data
         * through onPropSelected.
         */
        @Override
        public void onDown() {
            if (propSelectListener != null) {
                propSelectListener.propSelectedView(this);
            }
        }

        @Override
        public void onLongPress() {
            if (propSelectListener != null) {
                propSelectListener.propViewLongPress(this);
            }
        }

        @Override
        public void onLongPressEnd() {
            if (propSelectListener != null) {
                propSelectListener.propViewLongPressEnd();
            }
        }

        @Override
        public void onSingleClick() {
            if (propSelectListener != null) {
                propSelectListener.onPropSelected(propInfo);
            }
        }

        /**
         * Does nothing while free times remain, or when no free or experience tag was built.
         * Otherwise it removes that tag and clears the reference so it is removed only once. For a
         * diamond item it then shows the price, and it shows the count badge only when a bag holds
         * more than 1, which matches the rule in addCount.
         */
        private void refreshFreeTimes(int freeTimes) {
            if (freeTimes > 0 || builder == null || builder.freeTagView == null) {
                return;
            }

            tagContainer.removeView(builder.freeTagView);
            builder.freeTagView = null;

            if (propInfo.isDiamond()) {
                ViewUtils.setVisibility(builder.diamondView, View.VISIBLE);
                if (propInfo.getNumPerBag() > 1) {
                    ViewUtils.setVisibility(builder.countView, View.VISIBLE);
                }
            }

        }
    }

    /**
     * Collects tag views in the order the add calls are made, then attachTo places them in a row.
     * The experienceShown flag decides whether the count and diamond badges start hidden.
     */
    private static class TagLayoutBuilder {
        private static final int iconSize = SystemUtil.dpToPx(12);
        private static final int gap = SystemUtil.dpToPx(6);

        private final List<View> views = new ArrayList<>();
        private final Context context;
        /**
         * Set when a free-times tip or an experience badge is added. The count and diamond views
         * added after that start GONE.
         */
        private boolean experienceShown;
        private View freeTagView;
        private View diamondView, countView;

        public TagLayoutBuilder(Context ctx) {
            this.context = ctx;
        }

        public TagLayoutBuilder addAdTip(boolean show) {
            if (show) {
                TextView tv = createTagView(context);
                tv.setText(CApplication.getStringFromRes(R.string.ad_prop_item_tip));
                views.add(tv);
            }
            return this;
        }

        /**
         * Adds the tip only when it is non-empty and num is positive. Either way of skipping
         * leaves experienceShown false.
         */
        public TagLayoutBuilder addFreeTimes(String freeTip, int num) {
            if (TextUtils.isEmpty(freeTip) || num <= 0) {
                return this;
            }

            TextView freeTag = createTagView(context);
            freeTag.setText(freeTip);
            views.add(freeTag);
            experienceShown = true;
            freeTagView = freeTag;
            return this;
        }

        public TagLayoutBuilder addTagImage(String tag) {
            if (TextUtils.isEmpty(tag)) {
                return this;
            }

            RecyclingImageView tagView = new RecyclingImageView(context);
            // The tag image is twice as wide as it is high: 24dp by 12dp.
            tagView.setLayoutParams(new LinearLayout.LayoutParams(iconSize << 1, iconSize));
            tagView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            ImageFetcher.loadImage(tagView, tag);
            views.add(tagView);
            return this;
        }

        /**
         * 免费次数 未展示时生效
         */
        public TagLayoutBuilder addExperience(boolean show) {
            // A free-times tip that was already added wins, so the experience badge and the tip
            // are never both added.
            if (experienceShown) {
                return this;
            }

            if (show) {
                TextView count = createBadgeView(context);
                count.setText(R.string.prop_experience);
                views.add(count);
                freeTagView = count;
            }
            // When show is false the flag stays false, so the later count and diamond badges stay
            // visible.
            experienceShown = show;
            return this;
        }

        /**
         * 角标 多个数量时生效
         *
         * @param num 多个数量
         */
        public TagLayoutBuilder addCount(int num) {
            // A count of 0 or 1 adds nothing. A count of 3 adds a badge formatted with
            // count_format, which is hidden while a free or experience tag is showing.
            if (num <= 1) {
                return this;
            }

            TextView count = createBadgeView(context);
            count.setText(String.format(CApplication.getStringFromRes(R.string.count_format), num));
            views.add(count);
            count.setVisibility(experienceShown ? View.GONE : View.VISIBLE);
            countView = count;
            return this;
        }

        /**
         * vip、扭蛋 icon
         */
        public TagLayoutBuilder addIcons(boolean showVip, boolean addGashapon) {
            if (showVip) {
                views.add(createIconView(context, R.drawable.vip_s));
            }
            if (addGashapon) {
                views.add(createIconView(context, R.drawable.ic_gift_egg));
            }

            return this;
        }

        /**
         * 钻石价格
         *
         * @param price 钻石价格, 小于0 不增加
         */
        public TagLayoutBuilder addDiamondPrice(int price) {
            // A negative price means the item is not a diamond item. A price of 0 adds the diamond
            // icon with no text.
            if (price < 0) {
                return this;
            }

            TextView tv = createGreyTextView(context);
            String text = null;
            if (price > 0) {
                text = String.valueOf(price);
            }
            tv.setText(text);
            tv.setCompoundDrawablePadding(gap);
            tv.setCompoundDrawablesWithIntrinsicBounds(CApplication.getDrawableFromRes(R.drawable.public_icon_diamonds_12), null, null, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextPaint textPaint = tv.getPaint();
            if (textPaint != null) {
                // The width is set by hand to gap + icon + 2dp + text. For price 0 the text is
                // null, so the width is 6dp + 12dp + 2dp. The extra 0.5f rounds the measured text
                // width up before the int cast.
                float textWidth = text == null ? 0f : textPaint.measureText(text) + 0.5f;
                layoutParams.width = (int) (gap + iconSize + SystemUtil.dpToPx(2) + textWidth);
            }
            tv.setLayoutParams(layoutParams);

            views.add(tv);
            tv.setVisibility(experienceShown ? View.GONE : View.VISIBLE);
            diamondView = tv;
            return this;
        }

        /**
         * 增加文本类型的标签
         */
        public TagLayoutBuilder addWordTag(String url) {
            // A word tag is added only when no other tag has been added before it, so it never
            // shares the row.
            if (views.size() >= 1 || TextUtils.isEmpty(url)) {
                return this;
            }

            TextView tv = createTagView(context);
            tv.setText(url);
            views.add(tv);
            return this;
        }

        /**
         * Clears the container first, so tags from a previous bind never remain, and an empty list
         * leaves the row blank.
         */
        public void attachTo(ViewGroup group) {
            group.removeAllViews();
            if (CollectionUtils.isEmpty(views)) {
                return;
            }

            for (int i = 0; i < views.size(); i++) {
                View child = views.get(i);
                // Every child after the first gets a left margin of gap. Existing margin params
                // are reused, other params are wrapped, and a child without params gets
                // wrap_content params.
                if (i > 0) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    ViewGroup.MarginLayoutParams marginParams;
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        marginParams = (ViewGroup.MarginLayoutParams) params;
                    } else if (params != null) {
                        marginParams = new ViewGroup.MarginLayoutParams(params);
                    } else {
                        marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    marginParams.leftMargin = gap;
                    group.addView(child, marginParams);
                } else {
                    group.addView(child);
                }
            }
        }

        private static TextView createBadgeView(Context context) {
            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.bg_prop_buy_diamond_num);
            textView.setTextColor(CApplication.getColorFromRes(R.color.std_white0));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setMaxLines(1);
            return textView;
        }

        private static TextView createTagView(Context context) {
            TextView textView = new TextView(context);
            textView.setTextColor(CApplication.getColorFromRes(R.color.gift_bg));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setMaxLines(1);
            return textView;
        }

        private static TextView createGreyTextView(Context context) {
            TextView textView = new TextView(context);
            textView.setTextColor(CApplication.getColorFromRes(R.color.std_grey1));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setMaxLines(1);
            textView.setIncludeFontPadding(false);
            return textView;
        }

        private static ImageView createIconView(Context context, @DrawableRes int iconRes) {
            int size = iconSize;
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setImageResource(iconRes);
            return imageView;
        }
    }
}
