/*
 * Gathers the splash module's constant vocabulary on top of the inherited AdCoreParam set:
 * double-underscore tokens, plain lower-case parameter keys, numeric action and report codes,
 * broadcast names, and two annotation types that list form and trigger codes. Almost all are
 * compile-time literals. CHID_VALUE and PF_VALUE are the only computed values, and each is
 * evaluated once when the class is first initialised, so later changes to the underlying settings
 * are not seen through them.
 */
package com.tencent.ams.splash.utility;

import com.tencent.ams.adcore.data.AdCoreParam;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.SLog;

/**
 * 集中一些关于tad内部参数
 * 
 */
public class TadParam extends AdCoreParam {

	/**
	 * Tokens in this group are wrapped in double underscores on both sides; keep that form when
	 * adding one, since plain keys further down, such as "seq" beside "__SEQ__", use the same
	 * words without it.
	 */
	public static final String ACTION_ID = "__ACTION_ID__";//触点类型
	public static final String EFFECT_NEWS_SPLASH_CHANNEL_ID = "127";
	/**
	 * "1000" is the same string as EFFECT_ORIGIN_EXPOSURE below, so a check on the value alone
	 * cannot tell which of the two was meant.
	 */
	public static final String EFFECT_SPORT_SPLASH_CHANNEL_ID = "1000";
	public static final String SEQ = "__SEQ__";
	public static final String ABS_SEQ = "__ABS_SEQ__";
	public static final String CLICK_ID = "__CLICK_ID__";
	public static final String CLICK_LPP = "__CLICK_LPP__";
	public static final String DOWN_X = "__DOWN_X__";
	public static final String DOWN_Y = "__DOWN_Y__";
	public static final String UP_X = "__UP_X__";
	public static final String UP_Y = "__UP_Y__";
	public static final String WIDTH = "__WIDTH__";
	public static final String HEIGHT = "__HEIGHT__";
	public static final String REQ_WIDTH = "__REQ_WIDTH__";
	public static final String REQ_HEIGHT = "__REQ_HEIGHT__";
	public static final String WXAPPID = "__WX_APPID__";
	public static final String CHANNEL_ID = "__CHANNEL_ID__";
	public static final String ACT_TYPE = "__ACT_TYPE__";
	public static final String RETURN_TYPE = "__RETURN_TYPE__";
	public static final String CALL_TYPE = "__CALL_TYPE__";
	public static final String EXPOSURE_TYPE = "__EXPOSURE_TYPE__";
	public static final String AD_MAT_DISP_TYPE = "__AD_MAT_DISP_TYPE__";

	/**
	 * Action codes are ints with gaps (1, 3, 6, 9, 10, 12); the ACT_TYPE_VALUE_* strings below are
	 * a separate, string-typed set, whose first comment refers back to 6 and 9 from this list.
	 */
	public static final int EFFECT_ACT_TYPE_DOWNLOAD = 1;    // 下载
	public static final int EFFECT_ACT_TYPE_OPENAPP = 3;     // 安装后打开应用
	public static final int EFFECT_ACT_TYPE_OPENAPP_H5 = 6;  // H5 落地页启动应用
	public static final int EFFECT_ACT_TYPE_OPENMINIGAME = 9;  // 支持调起小游戏
	public static final int EFFECT_ACT_TYPE_DOUBLELINK = 10;
	public static final int ACT_TYPE_WECHAT_BUSINESS_VIEW = 12;//微信商品卡

	public static final String ACT_TYPE_VALUE_NORMAL = "0";     // 普通落地页，支持原有 6、9
	public static final String ACT_TYPE_VALUE_1024 = "1024";    // 新增 H5 返回值，落地页支持其他值，调起应用失败时，需要返回此值，再由落地页处理下一步
	public static final String ACT_TYPE_VALUE_1021 = "1021";    // 新增 广告打开落地页会话存续接口对接
	/**
	 * Alias of ACT_TYPE_VALUE_1021, so both names compare equal and code that switches on the
	 * value cannot tell the two cases apart.
	 */
	public static final String ACT_TYPE_VALUE_VIDEO_PLAY_MANUAL = ACT_TYPE_VALUE_1021;

	/**
	 * Despite the 200 and 302 in the names, the values are the strings "1" and "2".
	 */
	public static final String RETRUN_TYPE_200 = "1";           // 在落地页响应头字段“locationKeepSession” 为1
	public static final String RETRUN_TYPE_302 = "2";           // 落地页302,在落地页302地址增加 locationKeepSession=1 参数

	public static final String MOBSTR = "mobstr";
	public static final String UIN = "uin";
	public static final String APPVERSION = "appversion";
	public static final String MOB = "mob";
	public static final String WXVERSION = "wxversion";
	public static final String WXUIN = "wxuin";
	public final static String CHID = "chid";
	/**
	 * Which getChid overload runs depends on the declared return type of AdCoreSetting.getChid():
	 * a String goes through the parsing overload, an int through the pass-through one.
	 */
	public final static int CHID_VALUE = getChid(AdCoreSetting.getChid());// 渠道号
	public final static String PF = "pf";
	public final static String PF_VALUE = AdCoreSystemUtil.getPf();
	public final static String CALLFROM = "callfrom";
	public final static String POSH = "posh";
	public final static String POSW = "posw";
	public final static String VERSION_DATE = "210810";
	public final static String CONFIG = "configversion";
	public final static String WXOPENSDK_VERSION = "wxopensdk_version";

	public final static String PARAM_APK_URL = "appdownlink";
	public final static String PARAM_CLICK_ID = "clickid";
	public final static String PARAM_DOWNLOAD_PAGE_URL = "appdownpage";
	public final static String PARAM_USERNAME = "username";
	public final static String PARAM_TOKEN = "token";
	public final static String PARAM_UOID = "uoid";
	public final static String PARAM_CHANNEL = "channel";
	public final static String PARAM_PATH = "path";
	public final static String PARAM_DTYPE = "dtype";
	public final static String PARAM_LOID = "loid";
	public final static String PARAM_DST_LINK = "dstlink";
	public final static String PARAM_FCS = "pvFcs";
	public final static String PARAM_LIMIT = "pvLimit";
	public final static String PARAM_CID = "cid";
	public final static String PARAM_DATA = "data";
	public final static String PARAM_SERVER_DATA = "server_data";
	public final static String PARAM_CLICK_DATA = "click_data";
	public final static String PARAM_PING_DATA = "ping_data";
	public final static String PARAM_LOC = "loc";
	public final static String PARAM_AID_TS = "aid_ts";
	public static final String PARAM_AID = "aid";
	public final static String PARAM_OID = "oid";
	public final static String PARAM_SOID = "soid";
	public final static String PARAM_EXP = "exp";
	public static final String PARAM_PV_TYPE = "pv_type";
	public final static String PARAM_INDEX = "index";
	public final static String PARAM_SEQ = "seq";
	public final static String PARAM_ACTID = "actid";
	public final static String PARAM_ACTID_READ = "16001";
	public static final String PARAM_MID = "mid";
	public final static String PARAM_CLICKFROM = "clickfrom";
	public final static String PARAM_DATE = "date";
	public static final String PARAM_MEDIA_ID = "media_id";
	public static final String PARAM_ESSENCE = "essence";
	/**
	 * Unlike the other keys, this value already carries the "&" separator and the "=", so it must
	 * not be joined with another "&" or "=" when used.
	 */
	public static final String PARAM_RT = "&rt=";
	public static final String PARAM_DTYPE_VALUE = "3";//dtype值
	public static final String PARAM_PLAY_ROUND = "playround";

	public static final String DTYPE_PING_VALUE = "31";
	public static final String PARAM_REQUEST_ID = "requestid";

	public static final String PARAM_ROT = "rot";
	public static final String EXT = "ext";
	public static final String SLOT = "slot";
	/**
	 * Same string as PARAM_DATA, so the two names are interchangeable.
	 */
	public static final String DATA = "data";
	public static final String PARAM_AD_TRACE_DATA = "ad_trace_data";

	//新闻浮层上下文广告透传数据
	public static final String PARAM_AD_CONTEXT = "ad_context";

	public static final String DEFAULT_REPORT_VALUE = "-999";

	public final static String PARAM_SPLASH_FST = "splash_fst";
	public final static String PARAM_ARTICLE_ID = "article_id";

	public final static String PARAM_CLICKTIME = "clicktime";
	public final static String PARAM_CLICKX = "clickx";
	public final static String PARAM_CLICKY = "clicky";

	public final static String CALLTYPE = "calltype";

	// 安卓H5 Scheme调用接口上报
	public static final String APP_OPEN_START = "298";
	/**
	 * Report codes are strings, so compare them with equals rather than as numbers.
	 */
	public static final String APP_OPEN_SUCCESS = "299";
	public static final String APP_OPEN_FAILURE = "300";
	public static final String APP_CONFIRM_OPEN = "195";
	public static final String APP_CONFIRM_CANCEL = "196";
	public static final String APP_OPEN_H5 = "198";
	// 小程序打开
	public static final String MINI_PROGRAM_OPEN_SUCCESS = "311";
	public static final String MINI_PROGRAM_OPEN_FAILURE = "312";
	public static final String MINI_PROGRAM_OPEN_CONFIRM = "313";
	public static final String MINI_PROGRAM_OPEN_CANCEL = "314";

	public static final String EFFECT_ORIGIN_EXPOSURE = "1000";
	public static final String EFFECT_VALID_EXPOSURE = "1001";

	public static final String LOG_TAG = "TENCENT_AD_";

	//前后台切换广播
	public static final String BROADCAST_ON_SWITCH_FOREGROUND = "app_on_switch_foreground";
	public static final String BROADCAST_ON_SWITCH_BACKGROUND = "app_on_switch_background";

	public static final int EXP_VIEW = 0;
	public static final int EXP_PV = 1;


	/**
	 * Parses the channel string, falling back to -1: Integer.valueOf throws NumberFormatException
	 * for null, empty or non-numeric input, which is caught and logged, so class initialisation
	 * does not fail here. Example: "123" gives 123, "12a" gives -1.
	 */
	private static int getChid(String chid) {
		int chidInt = -1;
		try {
			chidInt = Integer.valueOf(chid);
		} catch (Exception e) {
			SLog.e("TadParam", "chid convert error.", e);
		}
		return chidInt;
	}

	/**
	 * Identity overload, so the CHID_VALUE initialiser compiles whichever type the setting
	 * returns.
	 */
	private static int getChid(int chid) {
		return chid;
	}

	/**
	 * Annotation type used as a holder of int constants; its members are implicitly public static
	 * final. Codes run from 11 to 18 without gaps.
	 */
	public @interface AdvertisementForm {

		int NORMAL = 11;

		/**
		 * 关注有礼开屏
		 */
		int FOLLOW_U = 12;

		/**
		 * 手势图开屏
		 */
		int GESTURE = 13;

		int CNY = 14;

		int SHAKE = 15;

		int LONG_PRESS = 16;

		int REWARD = 17;

		/**
		 * 一次性开屏
		 */
		int ONE_SHOT = 18;
	}

	/**
	 * Codes 11 to 16 overlap numerically with AdvertisementForm, so a bare int does not say which
	 * set it belongs to; keep the two in separately named fields.
	 */
	public @interface TriggerMethod {

		int CLICK = 11;
		int CLICK_OUTER = 12;
		int SLIDE = 13;
		int INTERACTION = 14;
		int AUTO = 15;
		int CLICK_EGG = 16;
	}
}
