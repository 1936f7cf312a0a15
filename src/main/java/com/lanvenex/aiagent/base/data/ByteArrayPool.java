/*
 * Holds a shared comparator that orders byte array wrappers by the value each returns from
 * length(), shorter ones first.
 */
package com.lanvenex.aiagent.base.data;

import java.util.Comparator;

public class ByteArrayPool {
    protected static final Comparator<ByteArray> comparator = new Comparator<ByteArray>() {
        @Override
        public int compare(ByteArray o1, ByteArray o2) {
            return o1.length() - o2.length();
        }
    };

    public ByteArrayPool() {

    }
}
