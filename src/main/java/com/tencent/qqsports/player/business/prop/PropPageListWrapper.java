/*
 * Splits prop groups into pages and maps a flat page position, as a pager counts it, back to a
 * group and a page inside it. setData wraps each PropItemPage in a PropPageWrapper that chunks its
 * props by the per-page count fixed in the constructor. A flat position is resolved by walking the
 * wrappers in order and summing their page counts, where even an empty group takes one page.
 * getPosition goes the other way, from a prop id or module to a flat position. syncPropInfo copies
 * a prop's count into the other groups.
 */
package com.tencent.qqsports.player.business.prop;

import android.text.TextUtils;

import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropItemPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 道具按类型分组封装器<br/>
 */

public class PropPageListWrapper {
    /**
     * Kept in the order given to setData. A wrapper's index in this list equals its group index.
     */
    private List<PropPageWrapper> propPageAdapterList = new ArrayList<>();
    private PageInfo mPageInfo;
    /**
     * Props per page. A value of 0 or less leaves every group without pages, so each counts as a
     * single empty page.
     */
    private int mCountPerPage;

    PropPageListWrapper(int countPerPage) {
        mCountPerPage = countPerPage;
    }

    void setData(List<PropItemPage> pageList) {
        propPageAdapterList.clear();
        int groupIndex = 0;
        // Runs after clear, so null input leaves the wrapper empty.
        if (pageList == null) return;
        for (PropItemPage page : pageList) {
            propPageAdapterList.add(new PropPageWrapper(page, mCountPerPage, groupIndex));
            groupIndex++;
        }
    }

    public int getCount() {
        return (propPageAdapterList == null) ? 0 : propPageAdapterList.size();
    }

    public PropItemPage getItem(int position) {
        if (position < 0 || position >= propPageAdapterList.size()) {
            return null;
        }
        PropPageWrapper wrapper = propPageAdapterList.get(position);
        return wrapper.getPropPage();
    }

    int getPageCount() {
        int count = 0;
        for (PropPageWrapper pageWrapper: propPageAdapterList) {
            count += pageWrapper.getPageCount();
        }
        return count;
    }

    /**
     * Example with groups of 2, 1 and 3 pages: pos 3 passes group 0 (positions 0 and 1) and group
     * 1 (position 2), so it resolves to page 0 of group 2. Past the total it returns null.
     * getGroupIndex and getChildPosition use the same walk but fall back to 0.
     */
    List<PropItemInfo> getPropList(int pos) {
        int tmp = 0;
        for (PropPageWrapper pageWrapper: propPageAdapterList) {
            if (pos < tmp + pageWrapper.getPageCount()) {
                return pageWrapper.getProps(pos - tmp);
            }
            tmp += pageWrapper.getPageCount();
        }
        return null;
    }

    int getGroupIndex(int pos) {
        int tmp = 0;
        for (PropPageWrapper pageWrapper: propPageAdapterList) {
            if (pos < tmp + pageWrapper.getPageCount()) {
                return pageWrapper.getGroupIndex();
            }
            tmp += pageWrapper.getPageCount();
        }
        return 0;
    }

    int getChildPosition(int pos) {
        int tmp = 0;
        for (PropPageWrapper pageWrapper: propPageAdapterList) {
            if (pos < tmp + pageWrapper.getPageCount()) {
                return pos - tmp;
            }
            tmp += pageWrapper.getPageCount();
        }
        return 0;
    }

    /**
     * Reuses mPageInfo when it already holds pos. A position past the last page sets it to null.
     */
    private void getCurrentPageInfo(int pos) {
        if (mPageInfo != null && mPageInfo.position == pos) { // already valid
            return;
        }
        int tmp = 0;
        for (PropPageWrapper pageWrapper: propPageAdapterList) {
            if (pos < tmp + pageWrapper.getPageCount()) {
                if (mPageInfo == null) {
                    mPageInfo = new PageInfo();
                }
                mPageInfo.position = pos;
                mPageInfo.childPosition = pos - tmp;
                return;
            }
            tmp += pageWrapper.getPageCount();
        }
        mPageInfo = null;
    }

    /**
     * Here pos is a group index, not a flat page position.
     */
    public int getChildCount(int pos) {
        if (pos < 0 || pos >= propPageAdapterList.size()) {
            return 0;
        }

        PropPageWrapper pageWrapper = propPageAdapterList.get(pos);
        if (pageWrapper != null) {
            return pageWrapper.getPageCount();
        }
        return 0;
    }

    /**
     * Sums the page counts of the groups before groupIndex. For example, groupIndex 2 with groups
     * of 2 and 1 pages gives 3. An index beyond the last group gives 0.
     */
    int getFirstPagePosition(int groupIndex) {
        int tmp = 0;
        for (PropPageWrapper pageWrapper: propPageAdapterList) {
            groupIndex--;
            if (groupIndex < 0) {
                return tmp;
            }
            tmp += pageWrapper.getPageCount();
        }
        return 0;
    }

    /**
     * A non-empty moduleId limits the search to groups whose tabIndex equals it. An empty propId
     * returns the first page of the first matching group; otherwise it returns the page holding
     * the prop. Nothing found gives 0.
     */
    public int getPosition(String propId, String moduleId, String propType) {
        int tmp = 0;
        for (PropPageWrapper pageWrapper: propPageAdapterList) {
            boolean moduleMatched = true;
            if (!TextUtils.isEmpty(moduleId)) {
                PropItemPage pageInfo = pageWrapper.getPropPage();
                if (pageInfo != null && TextUtils.equals(moduleId, pageInfo.tabIndex)) {
                    moduleMatched = true;
                } else {
                    moduleMatched = false;
                }
            }
            if (moduleMatched) {
                if (TextUtils.isEmpty(propId)) {
                    return tmp;
                }
                int pos = pageWrapper.indexOfProp(propId, propType);
                if (pos >= 0) {
                    return tmp + pos;
                }
            }

            tmp += pageWrapper.getPageCount();
        }
        return 0;
    }

    /**
     * Skips the group the change came from. An index matching no group updates all of them.
     */
    void syncPropInfo(PropItemInfo pii, int exceptGroupIndex) {
        for (int i = 0; i < propPageAdapterList.size(); i++) {
            if (i == exceptGroupIndex) {
                continue;
            }
            PropPageWrapper pageWrapper = propPageAdapterList.get(i);
            pageWrapper.updateProp(pii);
        }
    }

    public boolean isEmpty() {
        return propPageAdapterList == null || propPageAdapterList.isEmpty();
    }

    public void clear() {
        if (!isEmpty()) {
            propPageAdapterList.clear();
        }
        // The cached page lookup is dropped as well, even when the list was already empty.
        mPageInfo = null;
    }

    static class PageInfo {
        int position = -1;
        int childPosition;
    }
}
