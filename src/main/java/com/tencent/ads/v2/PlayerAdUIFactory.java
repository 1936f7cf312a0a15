/*
 * Creates the player ad UI for a host app type by reflection. findUIClassName maps the APP value
 * to a UI class name, and createUI loads that class and calls its public Context constructor.
 * Unlike the ad factory, there is no fallback object: any exception is logged and null is
 * returned, so callers must check the result.
 */
package com.tencent.ads.v2;

import android.content.Context;

import com.tencent.ads.utility.SLog;
import com.tencent.ams.adcore.utility.AdCoreSetting.APP;

import java.lang.reflect.Constructor;

public class PlayerAdUIFactory {

	private static final String qqliveUIClassName = "com.tencent.ads.v2.ui.qqlive.QQLiveAdUI";
	private static final String newsUIClassName = "com.tencent.ads.v2.ui.news.NewsAdUI";
	private static final String sportsUIClassName = "com.tencent.ads.v2.ui.sports.SportsAdUI";
	private static final String qqcomicUIClassName = "com.tencent.ads.v2.ui.qqcomic.QQComicAdUI";

	private static String TAG = PlayerAdUIFactory.class.getSimpleName();

	public static PlayerAdUI createUI(APP app, Context context) {
		PlayerAdUI playerAdUI = null;
		String className = null;
		try {
			className = findUIClassName(app);
			if (className == null) {
				SLog.w(TAG, "createUI -> (app - " + app + ") failed: not find ad class name");
			} else {
		        SLog.d(TAG, "createUI -> (app - " + app + ") find ad className success: " + className);
				Class<?> clazz = Class.forName(className);
				if (clazz == null) {
					SLog.w(TAG, "createUI -> (app - " + app + ") failed: not support!");
				} else {
				    Constructor<?> constructor = clazz.getConstructor(Context.class);
					Object object = constructor.newInstance(context);
					playerAdUI = (PlayerAdUI) object;
				}
			}
		} catch (Exception e) {
			// className is declared outside the try so the log names the class that failed to load
			// or construct.
			SLog.w(TAG, "createUI fail: " + className, e);
		}
		return playerAdUI;
	}

	/**
	 * Never returns null: any APP without its own branch, including a null app, gets the VIDEO
	 * class, and MUSIC shares the SPORTS class.
	 */
	private static String findUIClassName(APP app) {
		String className = null;
		if(app == APP.VIDEO){
			className = qqliveUIClassName;
		}else if(app == APP.SPORTS){
			className = sportsUIClassName;
		}else if(app == APP.NEWS){
			className = newsUIClassName;
		}else if(app == APP.QQCOMIC){
			className = qqcomicUIClassName;
		}else if(app == APP.MUSIC){
			className = sportsUIClassName;
		}else{
			className = qqliveUIClassName;
		}
		return className;
	}

}
