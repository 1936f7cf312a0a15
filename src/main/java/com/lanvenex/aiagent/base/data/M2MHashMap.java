/*
 * Holds a private HashMap keyed by K with Object values and exposes no operations on it.
 */
package com.lanvenex.aiagent.base.data;

import java.util.HashMap;

public class M2MHashMap<K, V> {
    private HashMap<K, Object> map = new HashMap<>();

}
