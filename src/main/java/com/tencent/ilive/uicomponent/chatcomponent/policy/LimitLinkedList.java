/*
 * Keeps a batch of elements and reports whether it is empty, still filling, or ready to flush
 * because the time limit passed or the count limit was reached. Adding to an empty or unmarked
 * list records the start time of the batch. getListStatus compares the time elapsed since that
 * mark and the current size against the two limits. tranArrayList takes elements from the head and
 * restarts the clock, so callers usually check the status first and then drain.
 */
package com.tencent.ilive.uicomponent.chatcomponent.policy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LimitLinkedList<E> extends LinkedList<E> {
    private final static long DEFAULT_LIST_LIMIT_TIME_MS = 800;
    private final static int DEFAULT_LIST_ELEMENT_COUNT_MAX = 10;
    //在写入的时候标志时间，用于记录第一个元素被加入的时间，从而实现限时功能
    private volatile long markTime = 0;
    //限时，单位毫秒
    private final long limitTime;
    //队列最大元素个数
    private final int maxCount;

    public final static int NON_ELEMENT = 0; //空队列
    public final static int NORMOL_STATUS = 1; //有元素但是没超时
    public final static int TIMEOUT_OR_MAX = 2; //已经超时或者超过个数


    public LimitLinkedList(long timeInMs, int maxCount) {
        super();
        // Arguments below the defaults are raised to the defaults, so (500, 50) gives limitTime
        // 800 and maxCount 50.
        limitTime = Math.max(timeInMs, DEFAULT_LIST_LIMIT_TIME_MS);
        this.maxCount = Math.max(maxCount, DEFAULT_LIST_ELEMENT_COUNT_MAX);
    }

    /**
     * 队列目前的状态
     * @return 队列状态<br>
     * {@link #NON_ELEMENT}<br>
     * {@link #NORMOL_STATUS}<br>
     * {@link #TIMEOUT_OR_MAX}<br>
     */
    public int getListStatus() {
        int currentStatus = NON_ELEMENT;

        if (this.size() <= 0) {
            currentStatus = NON_ELEMENT;
        } else if ((markTime > 0 && limitTime <= System.currentTimeMillis() - markTime)
                || this.size() >= maxCount) {



            currentStatus = TIMEOUT_OR_MAX;
        } else {
            currentStatus = NORMOL_STATUS;
        }

        return currentStatus;
    }

    @Override
    public void add(int index, E element) {
        // Only the first element of an empty list sets the mark, so later adds do not extend the
        // time window.
        if (this.size() <= 0 || markTime == 0) {
            markTime = System.currentTimeMillis();
        }
        super.add(index, element);
    }

    @Override
    public boolean add(E object) {
        if (this.size() <= 0 || markTime == 0) {
            markTime = System.currentTimeMillis();
        }

        return super.add(object);
    }

    /**
     * 获取指定个数的元素，并从列表中remove
     * @param number 元素个数，如果列表元素数量少于number，则返回列表全部元素（元素数量为0则返回空list）
     * @return 返回处理后的List列表
     */
    public List<E> tranArrayList(int number) {
        List<E> list = new ArrayList<>();

        if (number > 0 && this.size() > 0) {
            int num = Math.min(this.size(), number);
            for (int i = 0; i < num; i++) {
                list.add(pollFirst());
            }

            // The elements left after a partial drain get a fresh window instead of the old start
            // time; for number 0 this line is not reached and the mark stays.
            markTime = System.currentTimeMillis();
        }

        return list;
    }

}
