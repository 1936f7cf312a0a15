/*
 * Decides whether two unwrapped row beans have equal content for diffing.
 */
package com.tencent.qqsports.recycler.adapter;

public interface DiffUtilItemContentComparator {
    boolean areContentsTheSame(Object oldItemData, Object newItemData);
}
