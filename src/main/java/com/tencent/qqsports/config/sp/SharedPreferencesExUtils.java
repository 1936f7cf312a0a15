package com.tencent.qqsports.config.sp;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.qqsports.common.toolbox.VersionUtils;

import java.util.Set;

/**
 * Description: 嵌套SharedPreferences工具类
 */
public class SharedPreferencesExUtils {

	/**
	 * Static helpers only; every method accepts a null SharedPreferences instead of requiring a
	 * store.
	 */
	private SharedPreferencesExUtils(){}

	/**
	 * 存储String类型数据
	 *
	 * @param key
	 * @param value
	 */
	public static void putString(SharedPreferences sharedPreferences, String key, String value){
		// A null store turns every write into a silent no-op and makes every read return the
		// caller's default.
		if(sharedPreferences == null){
			return;
		}
		Editor editor = sharedPreferences.edit();
		editor.putString(key,value);
		// Each put opens its own editor and saves at once, so writing several keys costs one save
		// per key.
		commit(editor);
	}

	/**
	 * 获取String类型数据
	 *
	 * @param key
	 * @param defValue
	 */
	public static String getString(SharedPreferences sharedPreferences, String key, String defValue){
		if(sharedPreferences == null){
			return defValue;
		}
		return sharedPreferences.getString(key,defValue);
	}

	/**
	 * 存储Set<String>类型数据
	 *
	 * @param key
	 * @param value
	 */
	public static void putStringSet(SharedPreferences sharedPreferences, String key, Set<String> value){
		if(sharedPreferences == null){
			return;
		}
		Editor editor = sharedPreferences.edit();
		editor.putStringSet(key,value);
		commit(editor);
	}

	/**
	 * 获取Set<String>类型数据
	 *
	 * @param key
	 * @param defValues
	 */
	public static Set<String> getStringSet(SharedPreferences sharedPreferences, String key, Set<String> defValues){
		if(sharedPreferences == null){
			return defValues;
		}
		// The returned set belongs to SharedPreferences and must not be modified by callers.
		return sharedPreferences.getStringSet(key,defValues);
	}


	/**
	 * 存储Int类型数据
	 *
	 * @param key
	 * @param value
	 */
	public static void putInt(SharedPreferences sharedPreferences, String key, int value){
		if(sharedPreferences == null){
			return;
		}
		Editor editor = sharedPreferences.edit();
		editor.putInt(key,value);
		commit(editor);
	}

	/**
	 * 获取Int类型数据
	 *
	 * @param key
	 * @param defValue
	 */
	public static int getInt(SharedPreferences sharedPreferences, String key, int defValue){
		if(sharedPreferences == null){
			return defValue;
		}
		return sharedPreferences.getInt(key,defValue);
	}

	/**
	 * 存储Boolean类型数据
	 *
	 * @param key
	 * @param value
	 */
	public static void putBoolean(SharedPreferences sharedPreferences, String key, boolean value){
		if(sharedPreferences == null){
			return;
		}
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(key,value);
		commit(editor);
	}

	/**
	 * 获取Boolean类型数据
	 *
	 * @param key
	 * @param defValue
	 */
	public static boolean getBoolean(SharedPreferences sharedPreferences, String key, boolean defValue){
		if(sharedPreferences == null){
			return defValue;
		}
		return sharedPreferences.getBoolean(key,defValue);
	}

	/**
	 * 存储Long类型数据
	 *
	 * @param key
	 * @param value
	 */
	public static void putLong(SharedPreferences sharedPreferences, String key, long value){
		if(sharedPreferences == null){
			return;
		}
		Editor editor = sharedPreferences.edit();
		editor.putLong(key,value);
		commit(editor);
	}

	/**
	 * 获取Long类型数据
	 *
	 * @param key
	 * @param defValue
	 */
	public static long getLong(SharedPreferences sharedPreferences, String key, long defValue){
		if(sharedPreferences == null){
			return defValue;
		}
		return sharedPreferences.getLong(key,defValue);
	}

	/**
	 * 存储Float类型数据
	 *
	 * @param key
	 * @param value
	 */
	public static void putFloat(SharedPreferences sharedPreferences, String key, float value){
		if(sharedPreferences == null){
			return;
		}
		Editor editor = sharedPreferences.edit();
		editor.putFloat(key,value);
		commit(editor);
	}

	/**
	 * 获取Float类型数据
	 *
	 * @param key
	 * @param defValue
	 */
	public static float getFloat(SharedPreferences sharedPreferences, String key, float defValue){
		if(sharedPreferences == null){
			return defValue;
		}
		return sharedPreferences.getFloat(key,defValue);
	}

	/**
	 * 判断是不是存在key
	 * @param key
	 */
	public static boolean contains(SharedPreferences sharedPreferences, String key){
		// A null store counts as the key being absent.
		return sharedPreferences != null && sharedPreferences.contains(key);
	}

	/**
	 * 移除key对应的值
	 * @param key
	 */
	public static void remove(SharedPreferences sharedPreferences, String key){
		if(sharedPreferences == null){
			return;
		}
		Editor editor = sharedPreferences.edit();
		// Removing a key that does not exist still performs a save.
		editor.remove(key);
		commit(editor);
	}

	public static void clear(SharedPreferences sharedPreferences){
		if(sharedPreferences == null) {
			return;
		}
		Editor editor = sharedPreferences.edit();
		// Clears every key in this one store only; other preference files are untouched.
		editor.clear();
		commit(editor);
	}

	/**
	 * All writers in this class save through here. Neither apply() nor the dropped result of
	 * commit() tells callers whether a write reached disk.
	 */
	public static void commit(Editor editor){
		// When hasGingerbread() is true, apply() saves in the background without blocking the
		// calling thread. Otherwise the synchronous commit() is used.
		if (VersionUtils.hasGingerbread()){
			editor.apply();
		} else {
			editor.commit();
		}
	}

}
