/*
 * Wraps an int array and reports the wrapper's length as that array's length.
 */
package com.lanvenex.aiagent.base.data;

public class SimpleIntArray implements IntArray {
    private int[] ints;

    @Override
    public int length() {
        return ints.length;
    }
}
