/*
 * Declares the one thing a byte array wrapper must report: its length.
 */
package com.lanvenex.aiagent.base.data;

public interface ByteArray {
    int length();
}
