/*
 * Builds cache folder paths. getCachePath picks the app's base cache folder, and the other methods
 * append a fixed subfolder name to a base path the caller gives.
 */
package com.lanvenex.tencent.volley.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqlive.constants.APPCacheType;

import java.io.File;

public class FileCacheUtils {

	/**
	 * 根据不同的业务模块，规划不同文件夹来做不同Module的缓存
	 */
	public static final String getPathForType(String key, APPCacheType type) {
		// Maps each cache type to a subfolder of key. For example, key "/c" with CGI gives
		// "/c/data". Types without their own case share the "image" folder with IMAGES, and a null
		// type throws when the switch runs.
		String path = key;
		switch (type) {
		case SEARCH:
			path = getSearchPath(key);
			break;
		case SPLASH:
			path = getSplashPath(key);
			break;
		case CGI:		
			path = key + File.separator + "data"; 
			break;
		case IMAGES:			
			path = key + File.separator + "image";
			break;
		case PLAY_HISTORY:
			path = key + File.separator + "playhistory";
			break;
		default:
			path = key + File.separator + "image";
			break;
		}
		return path;
	}

	/**
	 * 搜索的缓存目录
	 * @return  key+File.separator+"search";
	 */
	/** The folder of the kept (never cleared) data under key. */
	public static final String getForeverPath(String key) {
		return key + File.separator + "forever";
	}

	/** The folder of the bound-account data under key, also kept when the cache is cleared. */
	public static final String getBindMasterPath(String key) {
		return key + File.separator + "bindmaster";
	}

	public static final String getSearchPath(String key) {
		return key + File.separator + "search";
	}

	/**
	 * 闪屏的缓存目录
	 */
	public static final String getSplashPath(String key) {
		return key + File.separator + "splash";
	}

	/**
	 * Returns the external cache folder when storage is mounted and that folder exists, and the
	 * internal cache folder otherwise. If anything throws along the way, the result is the empty
	 * string.
	 */
	public static final String getCachePath(Context context) {
		String sdPath = Environment.getExternalStorageState();
		String path = "";
		
		try {
			// 外部存储可用时优先使用外部缓存目录
			if (TextUtils.isEmpty(sdPath) || !Environment.MEDIA_MOUNTED.equals(sdPath)) {
				path = context.getCacheDir().getPath();
			} else {
            	File cacheDir = context.getExternalCacheDir();
                if(cacheDir != null) {
                    path = cacheDir.getPath();
                } else {
                    path = context.getCacheDir().getPath();
                }
            }
		} catch (Throwable e) {
	
		}
		return path;
	}
}
