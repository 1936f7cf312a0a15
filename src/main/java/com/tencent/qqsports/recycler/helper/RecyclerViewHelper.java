/*
 * Reads the first or last visible adapter position from a RecyclerView's layout manager, handling
 * LinearLayoutManager (and its subclasses) and StaggeredGridLayoutManager; a null view or any
 * other layout manager yields 0.
 */
package com.tencent.qqsports.recycler.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;
import java.util.Collections;

public class RecyclerViewHelper {

    /**
     * 获取recycler第一个可见项的position
     */
    public static int getFirstVisiblePos(RecyclerView recyclerView){
        // The value 0 is returned unchanged for unsupported cases, so callers cannot tell it apart
        // from a real first position.
        int firstPos = 0;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager =  recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Yields RecyclerView.NO_POSITION (-1) when no child is visible.
                firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
                int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                // Each span reports its own first visible item, so the smallest value is the
                // overall first: spans reporting [4, 2, 5] give 2. A span reporting -1 wins this
                // minimum.
                firstPos = Collections.min(Arrays.asList(convert(firstPositions)));
            }
        }
        return firstPos;
    }

    /**
     * 获取recycler最后一个可见项的position
     */
    public static int getLastVisiblePos(RecyclerView recyclerView){
        int lastPos = 0;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager =  recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // The largest per-span last position is the overall last: spans reporting [9, 11,
                // 10] give 11.
                lastPos = Collections.max(Arrays.asList(convert(lastPositions)));
            }
        }
        return lastPos;
    }


    /**
     * Boxes the values because Arrays.asList on an int[] would give a one-element List<int[]>,
     * which Collections.min and Collections.max cannot compare.
     */
    private static Integer[] convert(int[] nums) {
        Integer[] result = new Integer[nums.length];
        int i = 0;
        for (int num : nums) {
            result[i++] = num;
        }
        return result;
    }

}
