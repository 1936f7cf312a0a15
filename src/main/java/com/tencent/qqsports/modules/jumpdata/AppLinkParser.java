/*
 * Turns an external link or a launching Intent into an AppJumpParam holding a page type and its
 * parameters. Both public entry points go through the Uri overload. It chooses http(s) deep-link
 * parsing, keyed on the path prefix, or app-scheme parsing, keyed on the pageType query value. It
 * then fills a missing launch source with the unknown marker. Schedule links take their target
 * from the URI fragment, and dispatch links take it from JSON in the jumpData query value.
 */
package com.tencent.qqsports.modules.jumpdata;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppLinkParser {
	private static final String TAG = "AppLinkParser";
	private static final String HTTP_DISPATCH_JUMPDATA_KEY = "jumpData";
	private static final String SCHEDULE_KEY = "schedule";
	private static final String RANK_STANDING = "standings";
	private static final String RANK_LEADER = "leaders";
	public static final String HTTP_SCHEME_PREFIX = "http";

	/**
	 * Returns null for a null or empty string. Any exception while parsing, such as the query
	 * lookups on an opaque URI, is logged and also gives null.
	 */
	public static AppJumpParam parseToAppJumpParam(String schemeUrl) {
		AppJumpParam param = null;
		if (!TextUtils.isEmpty(schemeUrl)) {
			try {
				param = parseToAppJumpParam(Uri.parse(schemeUrl));
			} catch (Exception e) {
				Loger.e(TAG, "exception when parse scheme url: " + e);
			}
		}
		return param;
	}

	private static AppJumpParam parseToAppJumpParam(Uri uri) {
		String scheme = uri != null ? uri.getScheme() : null;
		AppJumpParam param;
		// startsWith matches both "http" and "https". A null uri, or one without a scheme, goes to
		// the app-scheme branch, which then reads a null pageType.
		if (scheme != null && scheme.startsWith(HTTP_SCHEME_PREFIX)) {
			param = parseHttpDeepLink(uri);
		} else {
			param = parseSportsLink(uri);
		}
		// Both branches return a new non-null param, so this only supplies a launch source when
		// none was set.
		if (TextUtils.isEmpty(param.getParamFrom())) {
			param.setParamFrom(JumpDataConstants.LAUNCH_FROM_UNKOWN);
		}
		return param;
	}

	/**
	 * Any ACTION_SEND or ACTION_SEND_MULTIPLE intent becomes a post-content jump marked as a
	 * share, needing login and carrying the original Intent. Other intents are parsed from
	 * getData(), and unlike the String overload, exceptions here are not caught.
	 */
	public static AppJumpParam parseFromIntent(Intent intent) {
		AppJumpParam jumpParam = null;
		if (intent != null) {
			String action = intent.getAction();
			boolean isShareAction = TextUtils.equals(action, Intent.ACTION_SEND) || TextUtils.equals(action, Intent.ACTION_SEND_MULTIPLE);
			if (isShareAction) {
				jumpParam = AppJumpParam.newInstance(JumpDataConstants.APP_TYPE_POST_CONTENT);
				jumpParam.setParamFrom(JumpDataConstants.LAUNCH_FORM_SHARE);
				jumpParam.setNeedLogin();
				jumpParam.setIntent(intent);
			} else {
				Uri uri = intent.getData();
				jumpParam = parseToAppJumpParam(uri);
			}
		}
		return jumpParam;
	}

	private static AppJumpParam parseSportsLink(Uri uri) {
		AppJumpParam param = AppJumpParam.newInstance();
		// Only pageType chooses the type, with APP_TYPE_HOME_PAGE passed as optInt's fallback. All
		// non-empty query values, pageType included, are then copied as parameters.
		String pageType = uri != null ? uri.getQueryParameter("pageType") : null;
		param.type = CommonUtil.optInt(pageType, JumpDataConstants.APP_TYPE_HOME_PAGE);
		parseCommonJumpParam(uri, param);
		return param;
	}

	private static AppJumpParam parseHttpDeepLink(Uri uri) {
		AppJumpParam param = AppJumpParam.newInstance();
		// The home page remains the result for an empty path, an unmatched prefix, a leagues link
		// whose fragment doesn't match, and a dispatch link without usable jumpData.
		param.type = JumpDataConstants.APP_TYPE_HOME_PAGE;
		String path = uri != null ? uri.getPath() : null;
		if (!TextUtils.isEmpty(path)) {
			if (path.startsWith("/kbsweb/kbsshare/game")) {
				param.type = JumpDataConstants.APP_TYPE_MATCH_DETAIL;
				parseCommonJumpParam(uri, param);
			} else if (path.startsWith("/kbsweb/kbsshare/topic")) {
				param.type = JumpDataConstants.APP_TYPE_BBS_TOPIC;
				parseCommonJumpParam(uri, param);
			} else if (path.startsWith("/kbsweb/kbsshare/group")) {
				param.type = JumpDataConstants.APP_TYPE_BBS_MODULE;
				parseCommonJumpParam(uri, param);
			} else if (path.startsWith("/kbsweb/qb/leagues")) {
				parseScheduleJumpParam(uri, param);
			} else if (path.startsWith("/kbsweb/kbsshare/video")) {
				param.type = JumpDataConstants.APP_TYPE_VIDEO_IMMERSE_LIST;
				parseCommonJumpParam(uri, param);
			} else if (path.startsWith("/dispatch")) {
				parseDispatchJumpParam(uri, param);
			}
		}
		param.putParam("from", JumpDataConstants.LAUNCH_FROM_H5);
		return param;
	}

	/**
	 * 通用的跳转参数解析处理，
	 * @param uri
	 * @param param
	 */
	private static void parseCommonJumpParam(Uri uri, AppJumpParam param) {
		// Copies each query key whose value is non-empty. For a repeated key, getQueryParameter
		// gives only the first value.
		Set<String> paramKeys = uri != null ? uri.getQueryParameterNames() : null;
		if (paramKeys != null && paramKeys.size() > 0) {
			for (String key : paramKeys) {
				String value = uri.getQueryParameter(key);
				if (!TextUtils.isEmpty(value)) {
					if (param != null && param.param != null) {
						param.param.put(key, value);
					}
				}
			}
		}
	}

	private static void parseScheduleJumpParam(Uri uri, AppJumpParam param) {
		String fragment = uri != null ? uri.getFragment() : null;
		if (!TextUtils.isEmpty(fragment)) {
			// Example: "/12/standings/3" gives groups "12", "standings" and "3", so columnId=12
			// and tabType=3. "/12/schedule" gives tabType 0. find() lets the match start anywhere
			// in the fragment.
			Pattern pattern = Pattern.compile("/(\\d+)/(\\w+)(/(\\w+))?");
			if (pattern != null) {
				Matcher matcher = pattern.matcher(fragment);
				if (matcher.find()) {
					// groupCount() counts the pattern's groups, so it is 4 on every match. An
					// unmatched optional group 4 returns null.
					int groupCnt = matcher.groupCount();
					String reqId = groupCnt > 1 ? matcher.group(1) : null;
					if (!TextUtils.isEmpty(reqId)) {
						param.type = JumpDataConstants.APP_TYPE_COMPETITION_SCHEDULE;
						param.putParam("columnId", reqId);
						String phase = groupCnt >= 2 ? matcher.group(2) : null;
						if (!TextUtils.isEmpty(phase)) {
							int tabType = -1;
							switch (phase) {
								case SCHEDULE_KEY:  // 赛程
									tabType = 0;
									break;
								case RANK_STANDING: // 排名
								case RANK_LEADER:   // 数据榜
									// Standings or leaders without a trailing segment pass null
									// here with -1 as the fallback. An unknown phase leaves
									// tabType at -1, so only columnId is stored.
									tabType = CommonUtil.optInt(groupCnt >= 4 ? matcher.group(4) : null, -1);
									break;
							}
							if (tabType >= 0) {
								param.putParam("tabType", String.valueOf(tabType));
							}
						}
					}
				}
			}
		}
	}

	private static void parseDispatchJumpParam(Uri uri, AppJumpParam param) {
		Set<String> paramKeys = uri != null ? uri.getQueryParameterNames() : null;
		if (paramKeys != null && paramKeys.size() > 0) {
			for (String key : paramKeys) {
				// Only the first jumpData key is read. The loop stops there even if the value is
				// empty or doesn't parse, which leaves the home page type.
				if (TextUtils.equals(HTTP_DISPATCH_JUMPDATA_KEY, key)) {
					String value = uri.getQueryParameter(key);
					if (!TextUtils.isEmpty(value)) {
						AppJumpParam param2 = GsonUtil.fromJson(value, AppJumpParam.class);
						if (param2 != null) {
							// The decoded type and whole map replace the current ones, so the
							// dispatch link's other query values are dropped.
							param.type = param2.type;
							param.param = param2.param;
						}
					}
					break;
				}
			}
		}
	}

}
