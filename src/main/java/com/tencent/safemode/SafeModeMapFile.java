/*
 * Keeps a string-keyed map in memory and stores it as one Java-serialized object at a file path.
 * The path constructor loads the file once. Typed getters convert stored values through toString
 * and return the default when a key is absent or cannot be parsed. Put methods and clear change
 * only memory until commit writes the whole map back. Load and save failures are logged rather
 * than thrown, so an unusable file leaves an empty map.
 */
package com.tencent.safemode;

import android.text.TextUtils;

import com.tencent.base.util.DataUtils;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

/**
 * 基于内存的Map数据处理类
 */
public class SafeModeMapFile {

	private static final String TAG = "SafeModeMapFile";

	private Map<String, Object> data;
	private String path;

	public SafeModeMapFile() {
		data = Maps.newHashMap();
	}

	public SafeModeMapFile(String path) {
		this.path = path;
		init();
	}


	/**
	 * load can leave data null when the path is empty, the file is missing or unreadable,
	 * readObject returns null or deserialization throws; the finally block guarantees a usable
	 * empty map in each of those cases.
	 */
	private void init() {
		try {
			load();
		} catch (Exception e) {
			SafeModeLog.trace(
					16,
					TAG,
					"load file failed , path="
							+ (path == null ? "null" : path), e);
		} finally {
			if (data == null) {
				data = Maps.newHashMap();
			}
		}

	}

	public String getString(String key, String defValue) {
		Object value = data.get(key);
		if (value != null) {
			return value.toString();
		}
		return defValue;
	}

	public SafeModeMapFile putString(String key, String value) {
		data.put(key, value);
		return this;
	}

	/**
	 * Parsing goes through toString, so values stored by putInt or putString are readable here
	 * too; e.g. "42" yields 42, while "4.2" throws NumberFormatException and returns defValue.
	 */
	public long getLong(String key, long defValue) {
		Object value = data.get(key);
		if (value != null) {
			try {
				return Long.parseLong(value.toString());
			} catch (NumberFormatException e) {
			}
		}
		return defValue;
	}

	public SafeModeMapFile putLong(String key, long value) {
		data.put(key, value);
		return this;
	}

	public SafeModeMapFile putBoolean(String key, boolean value) {
		data.put(key, value);
		return this;
	}

	public boolean getBoolean(String key, boolean defValue) {
		Object value = data.get(key);
		if (value != null) {
			// Any text other than "true" (ignoring case) parses to false, so a stored non-boolean
			// string yields false rather than defValue.
			return Boolean.parseBoolean(value.toString());
		}
		return defValue;
	}

	public int getInt(String key, int defValue) {
		Object value = data.get(key);
		if (value != null) {
			try {
				return Integer.parseInt(value.toString());
			} catch (NumberFormatException e) {
			}
		}
		return defValue;
	}

	public SafeModeMapFile putInt(String key, int value) {
		data.put(key, value);
		return this;
	}

	/**
	 * 清除所有数据，不调用commit将不会改变存储
	 */
	public SafeModeMapFile clear() {
		data.clear();
		return this;
	}

	/**
	 * 将当前Map同步到文件保存
	 */
	public void commit() {
		try {
			save();
		} catch (Exception e) {
			SafeModeLog.trace(16, TAG,
					"save file failed , path=" + (path == null ? "null" : path),
					e);
		}

	}

	/**
	 * Synchronized together with save so the two never overlap on one instance; the getters and
	 * put methods take no lock.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void load() throws Exception {
		if (TextUtils.isEmpty(path)) {
			SafeModeLog
					.trace(16,
							TAG,
							"load file failed, path is null , path="
									+ (path == null ? "null" : path), null);
			return;
		}

		File file = new File(path);
		if (!file.exists()) {
			SafeModeLog.trace(2,
					TAG,
					"load file failed, file is not exist , path="
							+ (path == null ? "null" : path), null);
			return;
		}

		if (!file.canRead()) {
			SafeModeLog.trace(2,
					TAG,
					"load file failed, file is not readable , path="
							+ (path == null ? "null" : path), null);
			return;
		}

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			data = (Map<String, Object>) ois.readObject();
		} catch (StreamCorruptedException e) { //处理非法流的异常
			data = Maps.newHashMap();
			data.put("persist-type", "bundle");
			DataUtils.closeDataObject(ois);		
			FileUtils.deleteFile(file);
		} finally {
			DataUtils.closeDataObject(ois);
			
		}
		SafeModeLog.trace(4, TAG,
				"load file succ , path=" + (path == null ? "null" : path), null);

	}

	private synchronized void save() throws Exception {

		if (path == null) {
			SafeModeLog
					.trace(16,
							TAG,
							"save file failed, path is null , path="
									+ (path == null ? "null" : path), null);
			return;
		}
		
		File file = new File(path);
		if (!file.exists()) {
			SafeModeLog.trace(2,
					TAG,
					"  file is not exist create one , path="
							+ (path == null ? "null" : path), null);
			// Creating the empty file first gives the canWrite check a real file to test; the
			// write below then replaces the whole contents with the serialized map.
			file.createNewFile();
		}
		
		if (!file.canWrite()) {
			SafeModeLog.trace(2,
					TAG,
					"save file failed, file is not writeable , path="
							+ (path == null ? "null" : path), null);
			return;
		}

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(data);
		} finally {
			DataUtils.closeDataObject(oos);
		}
		SafeModeLog.trace(4, TAG,
				"save file succ , path=" + (path == null ? "null" : path), null);
	}

	public boolean isEmpty() {
		return data == null ? true : data.isEmpty();
	}

}
