/*
 * Keeps weak references in an ArrayList while add, remove and contains accept either the element
 * or a reference to it. Lookups by element compare the referents with equals and drop entries
 * whose referent has been cleared as they scan, so size() can shrink after a call to remove or
 * contains. Passing a WeakReference falls back to ArrayList matching, which compares the reference
 * objects by identity.
 */
package com.tencent.qqsports.common.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description: 弱引用实现的ArrayList, 删除、查找元素时会顺便清理空引用，重逻辑轻性能
 *
 */

public class WeakReferenceArrayList<T> extends ArrayList<WeakReference<T>> {

    /**
     * 尝试包装一下弱引用再添加
     * @param item 添加对象， 也可为弱应用类型，会自动识别包装
     * @return true or false
     */
    public boolean addItem(T item) {
        // A WeakReference argument is stored as it is, not wrapped a second time.
        WeakReference<T> itemWeakReference = item instanceof WeakReference ? (WeakReference<T>) item : new WeakReference<T>(item);
        return super.add(itemWeakReference);
    }

    /**
     * 删除元素
     * @param item 元素对象，可为弱引用对象，也可直接为实际元素对象
     * @return true or false
     */
    @Override
    public boolean remove(Object item) {
        // Removes every entry whose referent equals item, not just the first one, and returns true
        // if any entry matched. Cleared entries met during the scan are removed as well.
        if (!(item instanceof WeakReference) && null != item) {
            boolean ret = false;
            T realItem = null;
            WeakReference<T> weakItem = null;
            for(int i = 0; i < size(); i++) {
                weakItem = get(i);
                realItem = null != weakItem ? weakItem.get() : null;
                if (null != realItem) {
                    if (realItem.equals(item)) {
                        // The int argument resolves to ArrayList.remove(int), not this override.
                        // i-- makes the loop revisit the index that the next element has shifted
                        // into.
                        remove(i);
                        i--;
                        ret = true;
                    }
                } else {
                    remove(i);
                    i--;
                }
            }
            return ret;
        } else {
            return super.remove(item);
        }
    }

    /**
     * 是否包含指定元素
     * @param item 元素对象，可为弱引用，也可直接为实际元素
     * @return true or false
     */
    @Override
    public boolean contains(Object item) {
        if (null == item) return false;
        if (item instanceof WeakReference) {
            return super.contains(item);
        } else {
            T realItem = null;
            WeakReference<T> weakItem = null;
            // The scan stops at the first match, so cleared entries after that point stay in the
            // list until a later call.
            for(int i = 0; i < size(); i++) {
                weakItem = get(i);
                realItem = null != weakItem ? weakItem.get() : null;
                if (null != realItem) {
                    if (realItem.equals(item)) {
                        return true;
                    }
                } else {
                    remove(i); // 顺便找到空弱引用就删除
                    i--;
                }
            }
        }
        return false;
    }
}
