/*
 * Describes one tab: its type, id, name, selected color, icons, optional web page and optional RN
 * script info. Instances come either from Gson, where the html field also accepts an "h5" key, or
 * from newInstance. Together, tabType and tabId identify a tab. compareSyncList walks two tab
 * lists in parallel and, while the positions hold the same tabs, copies display fields from the
 * new list into the old objects through syncFrom. equals and hashCode use type, id, html and name,
 * and getChangePayloads reports only a change of type.
 */
package com.tencent.qqsports.servicepojo.video;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.IBaseItem;
import com.tencent.qqsports.servicepojo.rn.RNScriptInfo;
import com.tencent.qqsports.servicepojo.utils.ObjectSyncer;
import com.tencent.qqsports.servicepojo.utils.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Description: Tab信息描述实体类..
 *
 */
public class TabsInfoPo implements IBaseItem, Serializable {
    private static final long serialVersionUID = -2511327379230979751L;
    private static final String TAG = "TabsInfoPo";

    private int tabType;                    // tab的类型
    @ObjectSyncer.SyncNullValue
    private String tabName;                 // Tab名称
    @ObjectSyncer.SyncNullValue
    private String color;                  // 该tab选中时的颜色
    @ObjectSyncer.SyncNullValue
    private String tabIcon;                 // tab Icon
    @ObjectSyncer.SyncNullValue
    private String tabIcon2;                // tab 按下Icon
    @ObjectSyncer.SyncNullValue
    private String isUserRelated;           // 该tab是否跟用户相关：1-相关，0-不相关
    @SerializedName(value = "html", alternate = {"h5"})
    private String html;
    private String tabId;                   // tabId valueof(tabType)
    private RNScriptInfo rnParams;          // RN脚本信息，有rn的tab页才有此字段

    @Override
    public String toString() {
        return super.toString() + ", tabType: " + tabType + ", tabName: " + tabName + ", tabId = " + tabId;
    }

    /**
     * Delegates to ObjectUtils.deepCopy. It writes into dst when one is given and into a new
     * instance otherwise, and returns the result.
     */
    public static TabsInfoPo copyFrom(TabsInfoPo src, TabsInfoPo dst) {
        return ObjectUtils.deepCopy(src, dst != null ? dst : new TabsInfoPo());
    }

    public int getTabType() {
        return tabType;
    }

    public String getTabId() {
        return tabId;
    }

    /**
     * Returns defColor when color is empty. It also returns defColor when Color.parseColor throws
     * IllegalArgumentException for an unknown format, and in that case it logs the bad value
     * first.
     */
    public int getTabSelectedColor(int defColor) {
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (IllegalArgumentException e) {
            Loger.e(TAG, "tab color format error: " + color);
        }
        return defColor;
    }

    public String getColorString() {
        return color;
    }

    public String getTabName() {
        // Returns a single space instead of null or "" when the name is empty.
        return TextUtils.isEmpty(tabName) ? " " : tabName;
    }

    public String getHtml() {
        return html;
    }

    public boolean isUserRelated() {
        return "1".equals(isUserRelated);
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public String getTabIcon2() {
        return tabIcon2;
    }

    public RNScriptInfo getRnParams() {
        return rnParams;
    }

    public void setTabType(int type) {
        this.tabType = type;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setTabName(String name) {
        this.tabName = name;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /** RN脚本的唯一id，非RN ui的tab页返回null */
    public String getRnUniqueId() {
        return rnParams != null ? rnParams.getUniqueId() : null;
    }

    /**
     * Derives tabId from the type. For example, type 3 gives tabId "3".
     */
    public static TabsInfoPo newInstance(int type, String name) {
        TabsInfoPo tabsInfoPo = new TabsInfoPo();
        tabsInfoPo.tabType = type;
        tabsInfoPo.tabName = name;
        tabsInfoPo.tabId = String.valueOf(type);
        return tabsInfoPo;
    }

    public static TabsInfoPo newInstance(int type, String name, String tabId) {
        TabsInfoPo tabsInfoPo = new TabsInfoPo();
        tabsInfoPo.tabType = type;
        tabsInfoPo.tabName = name;
        tabsInfoPo.tabId = tabId;
        return tabsInfoPo;
    }

    /**
     * Both type and id must match. Two tabs with the same type and null ids count as the same
     * item.
     */
    public boolean isTheSameItem(TabsInfoPo otherInfo) {
        return otherInfo != null && tabType == otherInfo.tabType && TextUtils.equals(tabId, otherInfo.tabId);
    }

    /**
     * Copies only the display fields: name, color, both icons and html. tabType, tabId,
     * isUserRelated and rnParams keep their old values. src must not be null.
     */
    public void syncFrom(TabsInfoPo src) {
        tabName = src.tabName;
        color = src.color;
        tabIcon = src.tabIcon;
        tabIcon2 = src.tabIcon2;
        html = src.html;
    }

    /**
     * Copies only tabType, tabName and html. tabId, color, the icons, isUserRelated and rnParams
     * stay null in the copy, so a clone has a null unique id.
     */
    public TabsInfoPo cloneItem() {
        TabsInfoPo vo = new TabsInfoPo();
        vo.tabType = this.tabType;
        vo.tabName = this.tabName;
        vo.html = this.html;

        return vo;
    }

    /**
     * Makes a shallow copy: a new list that holds the same TabsInfoPo objects, so a change to an
     * element shows up in both lists. Null in gives null out.
     */
    public static List<TabsInfoPo> cloneList(List<TabsInfoPo> list) {
        List<TabsInfoPo> newList = null;
        if (list != null) {
            newList = new ArrayList<>(list.size());
            newList.addAll(list);
        }
        return newList;
    }

    /**
     * Returns true only when both lists have the same non-zero size and every pair at the same
     * index passes isTheSameItem. Two null or empty lists return false. Syncing happens in place
     * on oldList as the loop runs. For example, if the tabs at index 2 differ, entries 0 and 1
     * have already been updated when the method returns false.
     */
    public static boolean compareSyncList(List<TabsInfoPo> newList, List<TabsInfoPo> oldList) {
        boolean ret = false;
        int newSize = newList != null ? newList.size() : 0;
        int oldSize = oldList != null ? oldList.size() : 0;
        if (newSize == oldSize && newSize > 0) {
            ret = true;
            for (int i = 0; i < newSize; i++) {
                TabsInfoPo newInfo = newList.get(i);
                TabsInfoPo oldInfo = oldList.get(i);
                if (newInfo != null && oldInfo != null && newInfo.isTheSameItem(oldInfo)) {
                    oldInfo.syncFrom(newInfo);
                } else {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabsInfoPo info = (TabsInfoPo) o;
        // Name and html are part of equality here but not of isTheSameItem. So two objects for the
        // same tab compare unequal once one of them is renamed.
        return tabType == info.tabType &&
                TextUtils.equals(this.tabId, info.tabId) &&
                Objects.equals(html, info.html) &&
                Objects.equals(tabName, info.tabName);
    }

    @Override
    public int hashCode() {
        int result = tabType;
        result = 31 * result + (tabId != null ? tabId.hashCode() : 0);
        result = 31 * result + (html != null ? html.hashCode() : 0);
        result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
        return result;
    }

    @Override
    public String getUniqueId() {
        return this.tabId;
    }

    /**
     * When o is a TabsInfoPo with a different tabType, returns this object's tabType as the
     * payload. In every other case it returns null, including a change of name or html.
     */
    @Override
    public Object getChangePayloads(Object o) {
        if (o instanceof TabsInfoPo && ((TabsInfoPo) o).tabType != tabType) {
            return tabType;
        }
        return null;
    }
}
