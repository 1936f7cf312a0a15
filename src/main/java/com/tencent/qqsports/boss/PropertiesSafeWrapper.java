/*
 * Properties subclass that turns null keys, names and values into a logged error plus a printed
 * stack trace, instead of the exception Hashtable throws on nulls. A null key or name is dropped:
 * the write returns null and the read returns an empty string. A null value is stored as an empty
 * string.
 */
package com.tencent.qqsports.boss;

import com.tencent.qqsports.logger.Loger;

import java.util.Hashtable;
import java.util.Properties;

public class PropertiesSafeWrapper extends Properties {

	private static final long serialVersionUID = 7472167378137174437L;
	private static final String TAG = "PropertiesSafeWrapper";

	public PropertiesSafeWrapper() {
		super();
	}

	/**
	 * A null or empty table leaves the new instance empty.
	 */
	public PropertiesSafeWrapper(Hashtable<Object, Object> table) {
		if (null != table && table.size() > 0) {
			putAll(table);
		}
	}

	@Override
	public Object setProperty(String name, String value) {

		// A null name stores nothing and returns null, the same result as "no previous value".
		if (null == name) {
			Loger.e(TAG, "Null Properties: [name] is null when setProperty()");
			new Exception().printStackTrace();
			return null;
		}
		// A null value is replaced, so the name is stored with "" rather than being skipped.
		if (null == value) {
			Loger.e(TAG, "Null Properties: [value] is null when setProperty()");
			new Exception().printStackTrace();
			value = "";
		}

		return super.setProperty(name, value);
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		// Same rules as setProperty: a null key is dropped and a null value becomes "".
		if (null == key) {
			Loger.e(TAG, "Null Properties: [key] is null when put()");
			new Exception().printStackTrace();
			return null;
		}
		if (null == value) {
			Loger.e(TAG, "Null Properties: [value] is null when put()");
			new Exception().printStackTrace();
			value = "";
		}
		return super.put(key, value);
	}

	@Override
	public String getProperty(String name) {
		// Returns "" rather than null for a null name, so callers can't tell it apart from a
		// property stored as "".
		if (null == name) {
			Loger.e(TAG, "Null Properties: [name] is null when getProperty()");
			new Exception().printStackTrace();
			return "";
		}
		return super.getProperty(name);
	}

	@Override
	public String getProperty(String name, String defaultValue) {

		// A null name returns "" and ignores defaultValue.
		if (null == name) {
			Loger.e(TAG, "Null Properties: [name] is null when getProperty()");
			new Exception().printStackTrace();
			return "";
		}
		return super.getProperty(name, defaultValue);
	}

}
