/*
 * Manages a pager of prop fragments. Each page is identified only by its index string, "0" to
 * "n-1", and each fragment is built for its position with the current leftOffset. update refreshes
 * the pages on both sides of the current one.
 */
package com.tencent.qqsports.player.business.prop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.components.pageadapter.CFragmentExPagerAdapter;
import com.tencent.qqsports.player.business.prop.PropListPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class PropListPagerAdapter extends CFragmentExPagerAdapter<String> {
    private int leftOffset;

    public PropListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void updatePropInfo(int pageCount) {
        // A negative count is ignored, and zero publishes an empty page list.
        if (pageCount >= 0) {
            List<String> propPageList = new ArrayList<String>();
            for (int i = 0; i < pageCount; i++) {
                propPageList.add(String.valueOf(i));
            }
            dataSetUpdated(propPageList);
        }
    }

    @Override
    public Fragment createFragment(String data) {
        return null;
    }

    @Override
    public Fragment createFragment(int position, String data) {
        return PropListPagerFragment.getInstance(position, leftOffset);
    }

    public void update(int curPage, int offSet) {
        // For curPage 3 and offSet 1, this refreshes pages 2 and 4 and skips the current page.
        for (int delta = -offSet; delta <= offSet; delta++) {
            if (delta == 0) {
                continue;
            }
            Fragment fragment = getFragmentWithPos(curPage + delta);
            if (fragment instanceof PropListPagerFragment) {
                ((PropListPagerFragment) fragment).notifyDataChanged();
            }
        }
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }
}
