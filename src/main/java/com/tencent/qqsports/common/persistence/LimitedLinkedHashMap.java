package com.tencent.qqsports.common.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Des: 简单实现的有大小限制的LinkeHashMap, 当超过大小限制时，删除最老的记录
 * 
 */

class LimitedLinkedHashMap<K,V>  extends LinkedHashMap<K, V>{

	private static final long serialVersionUID = -2224327927558534849L;
	private int maxSize;
	
	/**
	 * Non-positive sizes fall back to 100. Insertion order is kept, so the first inserted entry is
	 * evicted, not the least recently read.
	 */
	LimitedLinkedHashMap(int mSize) {
		if (mSize <= 0) {
			mSize = 100;
		}
		maxSize = mSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Checked after each put, so at most one entry is removed per insertion.
		return size()>maxSize;
	}

	/**
	 * A file write serializes a copy taken under this map's lock, which MemoryPersistence also
	 * holds while it puts, so a put never changes the map while it is being written.
	 */
	private synchronized Object writeReplace() {
		LimitedLinkedHashMap<K, V> copy = new LimitedLinkedHashMap<>(maxSize);
		copy.putAll(this);
		return copy;
	}

}
