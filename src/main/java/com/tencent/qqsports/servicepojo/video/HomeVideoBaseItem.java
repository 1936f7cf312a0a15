/*
 * Represents one area of video items with a title, logo, pay flag and jump target, and offers
 * lookups over its items array by vid. locateNxtVideoItem builds on getVideoItemIdx and
 * getVideoItemSize, so null and empty arrays are handled in one place; groupKey and adItem are
 * filled in by callers through the setter and the public field.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class HomeVideoBaseItem implements Serializable {
    private static final long serialVersionUID = -5599496490459635149L;
    public String version;
    public int areaType;
    public String title;
    public String logoUrl;
    public int isPay;
    public VideoItemInfo[] items;
    public AppJumpParam jumpData;
    public String jumpTitle;
    private String groupKey;

    /**
     * transient, so it is dropped when the item is serialized.
     */
    public transient Object adItem;  // 广告item

    public boolean isPay() {
        // Any positive value counts as paid; 0 and negatives do not.
        return isPay > 0;
    }

    public void setGroupKey(String key) {
        groupKey = key;
    }

    public String getGroupKey() {
        return groupKey;
    }

    /**
     * A null or empty vid returns the first item; otherwise the first item with a matching vid, or
     * null when nothing matches or the array is null or empty.
     */
    public VideoItemInfo locateVideoItem(final String vid) {
        VideoItemInfo nd = null;
        if (items != null && items.length > 0) {
            if (TextUtils.isEmpty(vid)) {
                nd = items[0];
            } else {
                final int itemCnt = items.length;
                for (int i = 0; i < itemCnt; i++) {
                    VideoItemInfo item = items[i];
                    if (item != null && TextUtils.equals(vid, item.getVid())) {
                        nd = item;
                        break;
                    }
                }
            }
        }
        return nd;
    }

    public VideoItemInfo locateNxtVideoItem(String vid) {
        final int itemCnt = getVideoItemSize();
        if (itemCnt > 0) {
            final int vidIdx = getVideoItemIdx(vid);
            // Covers both an unknown vid and an empty one, since getVideoItemIdx returns -1 for
            // either.
            if (vidIdx < 0) {
                return items[0];
            } else if (vidIdx + 1 < itemCnt) {
                return items[vidIdx + 1];
            } else if (itemCnt > 1) {  // 到头了并且大于1个item则返回第一个
                return items[0];
            }
        }
        return null;
    }

    public int getVideoItemIdx(String vid) {
        final int itemCnt = getVideoItemSize();
        if (itemCnt > 0 && !TextUtils.isEmpty(vid)) {
            for (int i = 0; i < itemCnt; i++) {
                VideoItemInfo item = items[i];
                if (item != null && TextUtils.equals(vid, item.getVid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getVideoItemSize() {
        return items != null ? items.length : 0;
    }

    public VideoItemInfo getVideoItemAt(final int pos) {
        return (pos >= 0 && pos < getVideoItemSize()) ? items[pos] : null;
    }
}
