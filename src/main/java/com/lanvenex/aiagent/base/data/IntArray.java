/*
 * Declares the one thing an int array wrapper must report: its length.
 */
package com.lanvenex.aiagent.base.data;

public interface IntArray {
    int length();
}
