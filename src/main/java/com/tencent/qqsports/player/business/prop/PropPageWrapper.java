/*
 * Holds one prop group and cuts its props into consecutive pages of at most countPerPage items.
 * Each page is a subList view over the group's props, so the pages share PropItemInfo objects with
 * the PropItemPage, and updateProp edits them in place. A flat pager position is turned into a
 * page index here by PropPageListWrapper.
 */
package com.tencent.qqsports.player.business.prop;

import android.text.TextUtils;

import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropItemPage;

import java.util.ArrayList;
import java.util.List;

class PropPageWrapper {
    private List<PropPerPage> pages = new ArrayList<>();
    private PropItemPage page;
    private int groupIndex;

    PropPageWrapper(PropItemPage page, int countPerPage, int groupIndex) {
        this.groupIndex = groupIndex;
        setPage(page, countPerPage);
    }

    private void setPage(PropItemPage p, int countPerPage) {
        page = p;
        pages.clear();
        // A null group or a count of 0 or less leaves pages empty. getPageCount still reports 1 in
        // that case.
        if (p == null || countPerPage <= 0) {
            return;
        }

        List<PropItemInfo> countervalue = p.props;
        if (countervalue == null || countervalue.size() < 1) {
            return;
        }
        int count = 0;
        // Example: 10 props with countPerPage 4 give the ranges [0,4), [4,8) and [8,10), stored as
        // pages 0, 1 and 2.
        int end = countervalue.size();
        int startIndex = 0;
        while (startIndex < end) {
            List<PropItemInfo> subList = countervalue.subList(startIndex, Math.min(startIndex + countPerPage, end));
            pages.add(PropPerPage.create(count, subList));
            count++;
            startIndex += countPerPage;
        }
    }

    int getGroupIndex() {
        return groupIndex;
    }

    int getPageCount() {
        int count = (pages == null) ? 0 : pages.size();
        // Never below 1, so an empty group still takes one pager slot, and getProps returns null
        // for that slot.
        return Math.max(count, 1);
    }

    List<PropItemInfo> getProps(int pos) {
        if (pos < 0 || pos >= pages.size()) {
            return null;
        }
        PropPerPage perPage = pages.get(pos);
        return (perPage != null) ? perPage.props : null;
    }

    /**
     * Returns the page index, not the item's index within the page. An empty propType matches any
     * targetCode, and -1 means no match.
     */
    int indexOfProp(String propId, String propType) {
        for (PropPerPage perPage: pages) {
            if (perPage.props == null) {
                break;
            }
            for (PropItemInfo i: perPage.props) {
                if (i != null && TextUtils.equals(i.id, propId)) {
                    if (TextUtils.isEmpty(propType) || TextUtils.equals(propType, i.targetCode)) {
                        return perPage.pageIndex;
                    }
                }
            }
        }
        return -1;
    }

    PropItemPage getPropPage() {
        return page;
    }

    /**
     * On each page, copies the count into the first prop with the same id, setting both the field
     * and setNum.
     */
    void updateProp(PropItemInfo newPropInfo) {
        if (newPropInfo == null) {
            return;
        }
        for (PropPerPage perPage: pages) {
            if (perPage.props == null) {
                break;
            }
            for (PropItemInfo i: perPage.props) {
                if (i != null && TextUtils.equals(i.id, newPropInfo.id)) {
                    i.num = newPropInfo.num;
                    i.setNum(newPropInfo.getNum());
                    break;
                }
            }
        }
    }

    static class PropPerPage {
        /**
         * The page's index within its group, counted from 0.
         */
        int pageIndex;
        List<PropItemInfo> props;

        static PropPerPage create(int idx, List<PropItemInfo> p) {
            PropPerPage perPage = new PropPerPage();
            perPage.pageIndex = idx;
            perPage.props = p;
            return perPage;
        }
    }
}
