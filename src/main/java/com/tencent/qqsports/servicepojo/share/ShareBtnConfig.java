/*
 * Decides which share buttons are offered and in what order. It holds two explicit id lists for
 * the top and bottom rows, plus optional extra ids filed under a start key or an end key.
 * newInstance builds a forced arrangement from the two row lists, while the newExtraInstance
 * factories fill only the extra map, which callers read back through getExtraStartList and
 * getExtraEndList. The query methods treat a null list as empty. The bottom list is created on the
 * first add, and removeItem strips a button id from every list it holds.
 */
package com.tencent.qqsports.servicepojo.share;

import android.util.SparseArray;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享按钮排列
 */
public class ShareBtnConfig implements Serializable {

    private static final long serialVersionUID = 590942127927919541L;

    /**
     * Keys into extraBtnIds; ADD_START files the ids meant for the start and ADD_END the ids meant
     * for the end.
     */
    private static final int ADD_START = 1;
    private static final int ADD_END = 2;

    // 是否强制布局
    public boolean forceArrange;
    // 分享列表1
    public List<Integer> topList;
    // 分享列表2
    public List<Integer> bottomList;
    // 扩展分享列表（开始或者结束添加）
    private SparseArray<List<Integer>> extraBtnIds;

    public static ShareBtnConfig newInstance(List<Integer> topList, List<Integer> bottomList) {
        final ShareBtnConfig shareBtnConfig = new ShareBtnConfig();
        shareBtnConfig.forceArrange = true;
        shareBtnConfig.topList = topList;
        shareBtnConfig.bottomList = bottomList;
        return shareBtnConfig;
    }

    /**
     * Collections.singletonList is immutable, so later edits to this list have to go through a
     * copy, which is what removeItem does.
     */
    public static ShareBtnConfig newExtraInstanceForStart(int btnIds) {
        return newExtraInstance(Collections.singletonList(btnIds), null);
    }

    public static ShareBtnConfig newExtraInstanceForEnd(int btnId) {
        return newExtraInstance(null, Collections.singletonList(btnId));
    }

    /**
     * Null or empty lists are not stored, so the matching getExtra getter returns null rather than
     * an empty list. Non-empty lists are kept by reference, as passed.
     */
    public static ShareBtnConfig newExtraInstance(List<Integer> startBtnIds, List<Integer> endBtnIds) {
        final ShareBtnConfig config = new ShareBtnConfig();
        config.extraBtnIds = new SparseArray<>();
        if (null != startBtnIds && startBtnIds.size() > 0) {
            config.extraBtnIds.put(ADD_START, startBtnIds);
        }
        if (null != endBtnIds && endBtnIds.size() > 0) {
            config.extraBtnIds.put(ADD_END, endBtnIds);
        }
        return config;
    }

    public List<Integer> getExtraStartList() {
        return null != extraBtnIds ? extraBtnIds.get(ADD_START) : null;
    }

    public List<Integer> getExtraEndList() {
        return null != extraBtnIds ? extraBtnIds.get(ADD_END) : null;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(topList) && CollectionUtils.isEmpty(bottomList);
    }

    /**
     * && binds tighter than ||, so this is true when either non-null row list holds shareType; a
     * null list counts as not containing it.
     */
    public boolean contains(int shareType) {
        return null != topList && topList.contains(shareType) || null != bottomList && bottomList.contains(shareType);
    }

    public boolean isTopListEmpty() {
        return CollectionUtils.isEmpty(topList);
    }

    public boolean isBottomListEmpty() {
        return CollectionUtils.isEmpty(bottomList);
    }

    public void add2BottomList(int shareType) {
        if (null == bottomList) {
            bottomList = new ArrayList<>();
        }
        bottomList.add(shareType);
    }

    public void add2BottomListFirst(int shareType) {
        if (null == bottomList) {
            bottomList = new ArrayList<>();
        }
        bottomList.add(0, shareType);
    }

    /**
     * The parameter is Integer, so List.remove(Object) removes the first element equal to the
     * value, not the element at index shareType. Only one occurrence is removed from each list.
     */
    public void removeItem(Integer shareType) {
        if (null != topList) {
            topList.remove(shareType);
        }
        if (null != bottomList) {
            bottomList.remove(shareType);
        }
        if (null != extraBtnIds) {
            for (int i = 0; i < extraBtnIds.size(); i++) {
                final List<Integer> list = extraBtnIds.valueAt(i);
                if (null != list && list.contains(shareType)) {
                    // Extra lists may be immutable singletons from the factories, so a mutable
                    // copy is edited and written back with setValueAt. That call does not change
                    // the map's size, so the index loop stays valid.
                    final List<Integer> newList = new ArrayList<>(list);
                    newList.remove(shareType);
                    extraBtnIds.setValueAt(i, newList);
                }
            }
        }
    }
}
