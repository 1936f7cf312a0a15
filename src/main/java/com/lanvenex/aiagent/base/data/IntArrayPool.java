/*
 * Holds a shared comparator that orders int array wrappers by the value each returns from
 * length(), shorter ones first.
 */
package com.lanvenex.aiagent.base.data;

import java.util.Comparator;

public class IntArrayPool {
    protected static final Comparator<IntArray> comparator = new Comparator<IntArray>() {
        @Override
        public int compare(IntArray o1, IntArray o2) {
            return o1.length() - o2.length();
        }
    };

    public IntArrayPool() {

    }
}
