/*
 * Data for one selectable effect in a panel: type, id, name, icon, local file and download status,
 * selection flags and a strength slider. The slider keeps a current and a default value; reset
 * copies the default into the current, and getProgressText shows the current value as text. Items
 * order by localPriority, highest first, and clone makes a shallow copy.
 */
package com.tencent.falco.base.libapi.effect;

/** One beauty, filter, cosmetic, body or magic item of the effect panels. */
public class EffectProcessItem implements Comparable<EffectProcessItem>, Cloneable {
    public enum EffectType {
        ITEM_TYPE_BEAUTY,
        ITEM_TYPE_AI_BEAUTY,
        ITEM_TYPE_FILTER,
        ITEM_TYPE_COSMETIC,
        ITEM_TYPE_BODY,
        ITEM_TYPE_MAGIC
    }

    public enum EffectDownloadStatus {
        EFFECT_DOWNLOAD_STATUS_INIT,
        EFFECT_DOWNLOAD_STATUS_DOWNLOADING,
        EFFECT_DOWNLOAD_STATUS_DOWNLOADED,
        EFFECT_DOWNLOAD_STATUS_FAILED
    }

    /**
     * Two special item ids, each carrying its string form in value.
     */
    public enum ItemId {
        ITEM_ID_NONE("none"),
        ITEM_ID_RESET("reset");

        public final String value;

        ItemId(String value) {
            this.value = value;
        }
    }

    public EffectType itemType;
    /**
     * String fields default to empty rather than null.
     */
    public String itemId = "";
    public String itemName = "";
    public int itemIconRes;
    public String itemIconUrl = "";
    public int itemIconWidth;
    public int itemIconHeight;
    public String itemLocalUrl = "";
    /**
     * Every new item starts in the INIT download state.
     */
    public EffectDownloadStatus itemDownloadStatus = EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_INIT;
    public boolean isSelected;
    public boolean selectedSave = true;
    public boolean hasProgress = true;
    /**
     * Upper bound of the slider range; defaults to 100.
     */
    public int progressMax = 100;
    public String progressStartText = "";
    public String progressEndText = "";
    public String saveKey = "";
    public int localPriority;
    public int subType;
    private int curProgress;
    private int defProgress;
    /**
     * Untyped payload; callers must cast it back to whatever type they stored.
     */
    private Object itemInfo;

    public EffectProcessItem() {
    }

    public EffectProcessItem(EffectType itemType, String itemName, int itemIconRes, String itemIconUrl) {
        this.itemType = itemType;
        this.itemName = itemName;
        this.itemIconRes = itemIconRes;
        this.itemIconUrl = itemIconUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getCurProgress() {
        return curProgress;
    }

    public void setCurProgress(int progress) {
        curProgress = progress;
    }

    public int getDefProgress() {
        return defProgress;
    }

    public void setDefProgress(int progress) {
        defProgress = progress;
    }

    /**
     * For example, a curProgress of 40 gives "40".
     */
    public String getProgressText() {
        return String.valueOf(curProgress);
    }

    public Object getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(Object info) {
        itemInfo = info;
    }

    /** Back to the default strength. */
    public void reset() {
        curProgress = defProgress;
    }

    /** A copy with the same fields (the item info is shared). */
    @Override
    public EffectProcessItem clone() {
        try {
            // The catch cannot run because this class implements Cloneable.
            return (EffectProcessItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Higher localPriority first (materials count it down from 100 in their given order). */
    @Override
    public int compareTo(EffectProcessItem other) {
        // Arguments are swapped so the higher priority wins: for this=90 and other=80, compare(80,
        // 90) is negative, so this item sorts first.
        return Integer.compare(other.localPriority, localPriority);
    }
}
