/*
 * Null-tolerant helpers for lists, arrays, maps and iterables. Size and emptiness checks treat
 * null as empty, and lookups are bounds-checked with defaults. Searching, filtering, removal,
 * trimming and comparison mostly return -1, null, false or a given default instead of throwing on
 * null or out-of-range input. isListChanged compares two lists by equals.
 * hasSameElementsIgnoreOrder compares collections as multisets of IElementInterface unique IDs.
 */
package com.tencent.qqsports.common.util;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.common.function.Function;
import com.tencent.qqsports.common.function.Predicate;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    private static final String TAG = "CollectionUtils";
    /**
     * isListChanged returns one of these four values; the combined value 3 equals the bitwise OR
     * of 1 and 2.
     */
    public static final int LIST_NO_CHANGED = 0;
    public static final int LIST_INCREASE_CHANGED = 1; //列表增加
    public static final int LIST_REDUCE_CHANGED = 2; //列表减少
    public static final int LIST_INCREASE_AND_REDUCE_CHANGED = 3; //列表有增加和删减

    public static <T> int isListChanged(final List<T> listA, final List<T> listB) {
        int flag = LIST_NO_CHANGED;//列表是否有增加或者删减
        // A null list and an empty list fall through to the else branch, where no additions or
        // leftovers are found, so the result is also no change.
        if (listA == null && listB == null) {
            flag = LIST_NO_CHANGED;
        } else if (isEmpty(listA) && !isEmpty(listB)) { //新列表元素增加了
            flag = LIST_INCREASE_CHANGED;
        } else if (!isEmpty(listA) && isEmpty(listB)) { //新列表元素减少了
            flag = LIST_REDUCE_CHANGED;
        } else {
            int sizeB = sizeOf(listB);
            List<T> addElementList = new ArrayList<>();
            List<T> delElementList = new ArrayList<>();
            if (listA != null) {
                // Deleted elements are found by elimination. For example, A=[x,y] and B=[y,z] give
                // added=[z] and leftover=[x], so the result is 3.
                delElementList.addAll(listA);//先全部放进来,再去除新列表中已有的元素,留下来就是已删除的元素
            }
            for (int i = 0; i < sizeB; i++) {
                T iNewElement = listB.get(i);
                // Nulls in B are skipped, but a null in A is never removed from the leftovers, so
                // it counts as a deletion.
                if (iNewElement == null) {
                    continue;
                }
                if (listA == null || !listA.contains(iNewElement)) {//旧列表里面没有,就放入增加的列表中去
                    addElementList.add(iNewElement);
                } else if (!isEmpty(delElementList)) { //旧列表里面有,就从删除的列表中去除
                    // remove drops one occurrence, so with A=[x] and B=[x,x] the second x is
                    // neither added nor removed, and the result is no change.
                    delElementList.remove(iNewElement);
                }
            }
            if (isEmpty(addElementList) && isEmpty(delElementList)) { //没有增加,也没有删减的元素,即没有变化
                flag = LIST_NO_CHANGED;
            } else if (!isEmpty(addElementList) && isEmpty(delElementList)) { //只有增加
                flag = LIST_INCREASE_CHANGED;
            } else if (isEmpty(addElementList) && !isEmpty(delElementList)) { //只有删减
                flag = LIST_REDUCE_CHANGED;
            } else { //既有增加又有删减
                flag = LIST_INCREASE_AND_REDUCE_CHANGED;
            }
        }
        return flag;
    }

    public static <T> List<T> getNonNullEmptyList(List<T> originalList) {
        // A non-null list is cleared in place, so the caller's own list loses its contents.
        if (originalList == null) {
            originalList = new ArrayList<>();
        } else {
            originalList.clear();
        }
        return originalList;
    }

    public static <T> ArrayList<T> copyList(List<T> list) {
        // Shallow copy: the new list shares its element objects with the source.
        return null != list ? new ArrayList<T>(list) : null;
    }

    public static <T> T get(List<T> list, int index, T defValue) {
        // An out-of-range or negative index yields defValue rather than an exception.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : defValue;
    }

    public static <T> int indexInRange(List<T> list, int startIndex, int endIndex, Predicate<T> predicate) {
        // Both bounds are inclusive; endIndex must be less than the size, or -1 is returned
        // without searching.
        if (isEmpty(list) || predicate == null || startIndex < 0 || endIndex < startIndex || endIndex >= list.size()) {
            return -1;
        }
        int retIndex = startIndex;
        while (retIndex <= endIndex) {
            if (predicate.test(list.get(retIndex))) {
                return retIndex;
            }
            ++retIndex;
        }
        return -1;
    }

    /**
     * 获取第一个满足条件的数据下标
     *
     * @param list      数据集
     * @param predicate 条件
     * @param <T>       数据类型
     */
    public static <T> int indexOf(List<T> list, Predicate<T> predicate) {
        return indexOf(list, predicate, true);
    }

    /**
     * 获取最后一个满足条件的数据下标
     *
     * @param list      数据集
     * @param predicate 条件
     * @param <T>       数据类型
     */
    public static <T> int lastIndexOf(List<T> list, Predicate<T> predicate) {
        return indexOf(list, predicate, false);
    }

    /**
     * 获取满足条件的数据下标
     *
     * @param list       数据集
     * @param predicate  条件
     * @param fromBeging 是否要前到后遍历，true则从前往后，false则从后往前
     * @param <T>        数据类型
     */
    public static <T> int indexOf(List<T> list, Predicate<T> predicate, boolean fromBeging) {
        // Returns the first index from the chosen end; -1 means no match, an empty list or a null
        // predicate.
        if (CollectionUtils.isEmpty(list) || predicate == null) {
            return -1;
        }
        if (fromBeging) {
            for (int i = 0; i < list.size(); i++) {
                if (predicate.test(list.get(i))) {
                    return i;
                }
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (predicate.test(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T> String joinToString(List<T> list) {
        // Delegates formatting to the Kotlin helper joinToStr.
        return CollectionUtilsKt.joinToStr(list);
    }

    public static <T> T get(T[] list, int index, T defValue) {
        return list != null && index >= 0 && index < list.length ? list[index] : defValue;
    }

    public static <T> int sizeOf(T[] list) {
        return list == null ? 0 : list.length;
    }

    public static <T> boolean isEmpty(T[] list) {
        return sizeOf(list) <= 0;
    }

    public static <K, V> V get(Map<K, V> map, K key, V defValue) {
        // containsKey is checked, so a key that maps to null returns null, not defValue.
        return map != null && map.containsKey(key) ? map.get(key) : defValue;
    }

    public static <K, V> void put(Map<K, V> map, K k, V v) {
        if (null != map) {
            map.put(k, v);
        }
    }

    public static <K, V> int sizeOf(Map<K, V> map) {
        return null == map ? 0 : map.size();
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return sizeOf(map) <= 0;
    }

    public static <T> int sizeOf(Collection<T> collection) {
        return null == collection ? 0 : collection.size();
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return 0 >= sizeOf(collection);
    }

    public static <T> int sizeOf(Collection<T> collection, Predicate<T> predicate) {
        int count = 0;
        if (!isEmpty(collection)) {
            for (T t : collection) {
                // Null elements are never counted, and a null predicate gives 0.
                if (null != t && null != predicate && predicate.test(t)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static <T> boolean test(Collection<T> collection, Predicate<T> predicate) {
        if (!isEmpty(collection) && null != predicate) {
            for (T t : collection) {
                // True as soon as any non-null element matches; nulls are skipped.
                if (null != t && predicate.test(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> boolean testAll(Collection<T> collection, Predicate<T> predicate) {
        if (!isEmpty(collection) && null != predicate) {
            for (T t : collection) {
                // Vacuously true for a null or empty collection or a null predicate, and null
                // elements are not tested.
                if (null != t && !predicate.test(t)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static <T> void accept(Collection<T> collection, Consumer<T> consumer) {
        if (!isEmpty(collection) && null != consumer) {
            for (T t : collection) {
                // Unlike test, null elements are passed to the consumer.
                consumer.accept(t);
            }
        }
    }

    public static <T, R> List<R> map(List<T> list, Function<T, R> function) {
        List<R> rList = null;
        // Returns null, not an empty list, for null or empty input; a null function throws
        // NullPointerException on a non-empty list.
        if (null != list && list.size() > 0) {
            rList = new ArrayList<>(list.size());
            for (T t : list) {
                rList.add(function.apply(t));
            }
        }
        return rList;
    }

    /**
     * 无{@link List#subList(int, int)}抛出的异常:
     * {@link IndexOutOfBoundsException}
     * wrong arguments{@link IllegalArgumentException}
     * modify the original list{@link java.util.ConcurrentModificationException}
     */
    public static <T> ArrayList<T> subList(List<T> list, int fromIndex, int toIndex) {
        // toIndex is inclusive, unlike List.subList, and the result is an independent ArrayList.
        // For size 5, (3,10) clamps to 3..4 and returns two elements.
        int rawSize = sizeOf(list);
        if (rawSize <= 0 || fromIndex > toIndex) {
            return null;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        } else {
            // fromIndex past the end is clamped to the last index. For size 5, (7,9) becomes 4..4
            // and returns the last element instead of null.
            fromIndex = Math.min(fromIndex, rawSize - 1);
        }
        if (toIndex + 1 > rawSize) {
            toIndex = rawSize - 1;
        }
        // When both indexes are negative, for example (-3,-1), fromIndex becomes 0 and is greater
        // than -1, so the result is null.
        return fromIndex <= toIndex ? new ArrayList<>(list.subList(fromIndex, toIndex + 1)) : null;
    }

    public static <T> int sizeOf(Iterable<T> iterable) {
        int size = 0;
        if (null != iterable) {
            // Counts by iterating through the whole iterable.
            for (T t : iterable) {
                ++size;
            }
        }
        return size;
    }

    public static <T> boolean isEmpty(Iterable<T> iterable) {
        Iterator<T> iterator = null == iterable ? null : iterable.iterator();
        return null == iterator || !iterator.hasNext();
    }

    public static <T> T get(Iterable<T> iterable, Predicate<T> predicate) {
        T t = null;
        // Returns the first match. A null result cannot tell a matching null element apart from no
        // match or a null predicate.
        Iterator<T> iterator = null == iterable ? null : iterable.iterator();
        while (null != iterator && iterator.hasNext()) {
            T iterT = iterator.next();
            if (null != predicate && predicate.test(iterT)) {
                t = iterT;
                break;
            }
        }
        return t;
    }

    public static <T> T remove(Iterable<T> iterable, Predicate<T> predicate) {
        T t = null;
        Iterator<T> iterator = null == iterable ? null : iterable.iterator();
        while (null != iterator && iterator.hasNext()) {
            T iterT = iterator.next();
            if (null != predicate && predicate.test(iterT)) {
                // Only the first matching element is removed; the iterator must support remove.
                iterator.remove();
                t = iterT;
                break;
            }
        }
        return t;
    }

    public static <T> int removeAll(Iterable<T> iterable, Predicate<T> predicate) {
        int removeCount = 0;
        Iterator<T> iterator = null == iterable ? null : iterable.iterator();
        while (null != iterator && iterator.hasNext()) {
            T iterT = iterator.next();
            if (null != predicate && predicate.test(iterT)) {
                removeCount++;
                iterator.remove();
            }
        }
        return removeCount;
    }

    public static <T> boolean hasElement(Iterable<T> iterable, Predicate<T> predicate) {
        if (null != iterable && null != predicate) {
            for (T iterT : iterable) {
                // Null elements are passed to the predicate here, unlike in test and sizeOf.
                if (predicate.test(iterT)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T, R> void processElements(Iterable<T> iterable, Predicate<T> predicate, Function<T, R> function, Consumer<R> consumer) {
        if (null != iterable && null != predicate && null != function && null != consumer) {
            for (T iterT : iterable) {
                if (predicate.test(iterT)) {
                    // The function result is handed to the consumer even if it is null.
                    consumer.accept(function.apply(iterT));
                }
            }
        }
    }

    public static <T> void processElements(Collection<T> collection, Consumer<T> consumer) {
        if (!isEmpty(collection)) {
            for (T iter : collection) {
                // A null consumer throws NullPointerException on a non-empty collection, because
                // only the collection is checked.
                consumer.accept(iter);
            }
        }
    }

    public static <T> void reverseProcesList(List<T> list, Consumer<T> consumer) {
        if (isEmpty(list)) return;

        // The check runs after the empty-list return, so a null consumer is accepted when the list
        // is empty.
        ObjectHelper.requireNotNull(consumer, "action must not be null!");

        for (int i = list.size() - 1; i >= 0; i--) {
            consumer.accept(list.get(i));
        }
    }

    /**
     * 从头部裁剪, 保留后<maxLength>个元素
     */
    public static <T> void trimListFromStart(List<T> list, int maxLength) {
        if (!isEmpty(list)) {
            int size = sizeOf(list);
            if (size > maxLength) {
                // The range is cleared in the list itself. For size 10 and maxLength 3, indexes 0
                // to 6 are removed and the last 3 remain; a negative maxLength makes the range
                // exceed the size, and subList throws.
                list.subList(0, size - maxLength).clear();
            }
        }
    }

    /**
     * 从尾部裁剪, 保留前<maxLength>个元素
     */
    public static <T> void trimListFromEnd(List<T> list, int maxLength) {
        if (!isEmpty(list)) {
            int size = sizeOf(list);
            if (size > maxLength) {
                // For size 10 and maxLength 3, indexes 3 to 9 are removed. A negative maxLength
                // gives a negative start index, and subList throws.
                list.subList(maxLength, size).clear();
            }
        }
    }


    /**
     * getItemUniqueId is the identity hasSameElementsIgnoreOrder counts by, instead of equals.
     */
    public static interface IElementInterface {
        public String getItemUniqueId();
    }

    /**
     * java.util.ConcurrentModificationException  并发修改exception的安全删除方法
     *
     * @param origList  原列表
     * @param predicate 删除规则
     */
    public static <T> void removeMatch(Collection<T> origList, Predicate<T> predicate) {
        if (!isEmpty(origList) && predicate != null) {
            // Removing through the iterator lets the collection be modified while it is being
            // traversed.
            Iterator<T> it = origList.iterator();
            while (it.hasNext()) {
                if (predicate.test(it.next())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 只remove掉第一个满足条件的item
     */
    public static <T> void removeMatchFirst(Collection<T> origList, Predicate<T> predicate) {
        if(!isEmpty(origList) && predicate != null) {
            Iterator<T> it = origList.iterator();
            while(it.hasNext()) {
                if(predicate.test(it.next())) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * 两个集合的取差集合
     *
     * @param sourceList          原集合
     * @param destList            目标集合
     * @param <T>                 集合元素类型
     * @param <K>                 具体集合类型
     * @return                    差集集合
     */
    public static <T, K extends Collection<? extends T>> List<T> sub(K sourceList, K destList) {
        // Null on either side yields a new empty list. removeAll drops every occurrence, so
        // [a,a,b] minus [a] gives [b].
        List<T> retList = new ArrayList<T>();
        if (null != sourceList && null != destList) {
            retList = new ArrayList<T>(sourceList);
            retList.removeAll(destList);
        }
        return retList;
    }

    public static <T extends IElementInterface> boolean hasSameElementsIgnoreOrder(Collection<T> list1, Collection<T> list2) {
        if (list1 == list2) {
            return true;
        }

        // This also treats null and an empty collection as equal.
        if (isEmpty(list1) && isEmpty(list2)) {
            return true;
        }

        if (null == list1 || null == list2 || list1.size() != list2.size()) {
            return false;
        }

        // Counts go up for each ID in list1 and down for each in list2. For example, [a,a,b]
        // against [a,b,b] leaves a at 1 and b at -1, so the result is false even though the sizes
        // match.
        Map<String, Integer> elementCntMap = new HashMap<>(); //保存两个集合中元素出现的次数
        for (T entry : list1) {
            if (!elementCntMap.containsKey(entry.getItemUniqueId())) {
                elementCntMap.put(entry.getItemUniqueId(), 1);
            } else {
                Integer curCnt = elementCntMap.get(entry.getItemUniqueId());
                if (null != curCnt) {
                    curCnt++;
                    elementCntMap.put(entry.getItemUniqueId(), curCnt);
                }
            }
        }
        Loger.d(TAG, "after list1,elementCntMap:" + elementCntMap);

        for (T entry : list2) { //集合里的元素在前面的已经保证数量一致
            if (!elementCntMap.containsKey(entry.getItemUniqueId())) { //list2中有元素在前面没有出现
                return false;
            } else {
                Integer curCnt = elementCntMap.get(entry.getItemUniqueId());
                if (null != curCnt) {
                    curCnt--;
                    elementCntMap.put(entry.getItemUniqueId(), curCnt);
                }
            }
        }
        Loger.d(TAG, "after list2,elementCntMap:" + elementCntMap);

        //检查数量
        for (Map.Entry <String, Integer> entry : elementCntMap.entrySet()) {
            // Any count other than 0 means the two collections hold an ID a different number of
            // times.
            if (entry.getValue() != 0) {
                return false;
            }
        }
        return true;
    }

    public static String getStringValueFromMap(Map<String, Object> map, String key) {
        Object value = map != null ? map.get(key) : null;
        // A missing key or a non-String value both give null.
        return value instanceof String ? (String) value : null;
    }

    public static Map<String,String> getMapValueFromMap(Map<String, Object> map, String key) {
        Object value = map != null ? map.get(key) : null;
        // Only the Map type is checked; the cast assumes its keys and values are Strings without
        // verifying them.
        return value instanceof Map<?,?> ?(Map<String,String>) value : null;
    }

    public static Object getObjectValueMap(Map<String, Object> map, String key) {
        return map != null ? map.get(key) : null;
    }

    public static Boolean getBooleanValueFromMap(Map<String, Object> map, String key) {
        Object value = map != null ? map.get(key) : null;
        // A missing or non-Boolean value gives false, never null, even though the return type is
        // the boxed Boolean.
        return (value instanceof Boolean) && ((Boolean)value);
    }
}
