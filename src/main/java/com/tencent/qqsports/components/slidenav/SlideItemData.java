/*
 * Serializable tab item for the sliding navigation bar. It supplies text, superscript and icon
 * through ISlideNavDataItem, plus a type, a tab id and a free-form extra object. Instances come
 * only from obtainInstance, which reuses objects from a synchronized pool of six and overwrites
 * text, superscript, icon, type and tab id. Items return to the pool through recycleInstance.
 * Equality and hash use only type and tabId, so two items with the same pair are equal even if
 * their text differs.
 */
package com.tencent.qqsports.components.slidenav;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.io.Serializable;
import java.util.Objects;

/**
 * @desc 滑动导航条Item实体数据
 */

public class SlideItemData implements Serializable, SlideNavBarItemView.ISlideNavDataItem {
    private static final long serialVersionUID = 5335333334710901597L;
    @Nullable
    private CharSequence contentTxt;
    @Nullable
    private CharSequence superScriptTxt;
    @DrawableRes
    private int iconResId;
    private int type;  // 类型
    private String tabId; // stringId
    private Object extraObj; // 额外的数据对象，用于存储SlideItemData并不固定支持的参数等

    /**
     * Holds up to six released items. release returns false and keeps nothing when full, and
     * throws IllegalStateException if an object already in the pool is released again.
     */
    private static Pools.SynchronizedPool<SlideItemData> cachePool = new Pools.SynchronizedPool<>(6);

    public static SlideItemData obtainInstance() {
        return obtainInstance(null, 0, null);
    }

    public static SlideItemData obtainInstance(String tabId, int type, @Nullable CharSequence contentTxt) {
        return obtainInstance(tabId, type, contentTxt, null, 0);
    }

    public static SlideItemData obtainInstance(String tabId, int type, @Nullable CharSequence contentTxt,
                                               @Nullable CharSequence superScriptTxt, @DrawableRes int iconResId) {
        // acquire returns null when the pool is empty, in which case a fresh instance is built.
        SlideItemData res = cachePool.acquire();
        if (res == null) {
            res = new SlideItemData();
        }
        res.setTabId(tabId);
        res.setType(type);
        res.setContentTxt(contentTxt);
        res.setSuperScriptTxt(superScriptTxt);
        res.setIconResId(iconResId);
        return res;
    }

    /**
     * Clears text, superscript, icon, type and extra object before pooling, but leaves tabId in
     * place. obtainInstance sets tabId on every reuse, so the old value never leaks out.
     */
    public static void recycleInstance(SlideItemData item) {
        if (item != null) {
            // 注意还回池子之后重置数据
            item.setIconResId(0);
            item.setSuperScriptTxt(null);
            item.setContentTxt(null);
            item.setType(0);
            item.setExtraObj(null);
            cachePool.release(item);
        }
    }

    /**
     * Private, so instances can only come from obtainInstance.
     */
    private SlideItemData() {
    }

    public void setContentTxt(@Nullable CharSequence contentTxt) {
        this.contentTxt = contentTxt;
    }

    @Nullable
    @Override
    public CharSequence getContentTxt() {
        return contentTxt;
    }

    @Nullable
    @Override
    public CharSequence getSuperScriptTxt() {
        return superScriptTxt;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    public void setSuperScriptTxt(@Nullable CharSequence superScriptTxt) {
        this.superScriptTxt = superScriptTxt;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabId() {
        return tabId;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SlideItemData that = (SlideItemData) o;
        // Text, icon and extraObj are ignored, so an item with new text still matches the earlier
        // item with the same type and tabId.
        return type == that.type && Objects.equals(tabId, that.tabId);
    }

    @Override
    public int hashCode() {

        return Objects.hash(type, tabId);
    }
}
