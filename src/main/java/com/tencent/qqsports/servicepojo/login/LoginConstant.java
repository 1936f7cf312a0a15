/*
 * Login-related constants: app id names, login type names, cookie key names for the QQ, openQQ and
 * WeChat flows, and cookie formatting strings. The static block fills a default set of cookie
 * keys. canBossReport leaves out token and session-key cookies, and convertKeyForCompat renames
 * one legacy key.
 */
package com.tencent.qqsports.servicepojo.login;

import java.util.HashSet;
import java.util.Set;

public class LoginConstant {
    public static final String VIP_COOKIE_VUID = "vuid";
    public static final String VIP_COOKIE_SESSION_KEY = "sessionKey";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID =  "YOUR_QQ_APP_ID";

    public static final String LOGIN_QQ_TYPE = "qq";                // 普通qq登录
    public static final String LOGIN_WX_TYPE = "wx";               // 普通wx登录

    public static final String LOGIN_OPENQQ_TYPE = "qq";       // openQQ登录

    public static final String QQ_COOKIE_UIN_PREFIX = "o";
    public static final String QQ_COOKIE_LUIN_KEY = "luin";       // qq登录 cookie key
    public static final String QQ_COOKIE_LSKEY_KEY = "lskey";           // qq登录 cookie key
    public static final String QQ_COOKIE_UIN_KEY = "uin";              // qq登录 cookie key
    public static final String QQ_COOKIE_SKEY_KEY = "skey";              // qq登录 cookie key
    public static final String LOGIN_UID_KEY = "uid";                // 登录 cookie key

    public static final String OPENQQ_OPENID_KEY = "vqq_openid";            // openQQ登录 cookie key
    public static final String OPENQQ_APPID_KEY = "vqq_appid";            // openQQ登录 cookie key
    public static final String OPENQQ_TOKEN_KEY = "vqq_access_token";            // openQQ登录 cookie key
    public static final String OPENQQ_PAYTOKEN_KEY = "vqq_pay_token";          // openQQ登录 cookie key

    public static final String OPENID_COOKIE_KEY = "openid";               // 登录 cookie key
    public static final String ACCESS_TOKEN_COOKIE_KEY = "access_token";    // 登录 cookie key
    public static final String APPID_COOKIE_KEY = "appid";               // 登录 cookie key

    /**
     * A mutable HashSet filled once in the static block with 15 literal keys: the QQ, openQQ,
     * WeChat, uid, vuid, session and pay-token keys plus "main_login". Any constant left out of
     * that block, such as "person_id", is not in the set.
     */
    public static final Set<String> COOKIE_KEYS_SET = new HashSet<>();         // 默认的cookie key set
    static {
        COOKIE_KEYS_SET.add("luin");
        COOKIE_KEYS_SET.add("lskey");
        COOKIE_KEYS_SET.add("uin");
        COOKIE_KEYS_SET.add("skey");

        COOKIE_KEYS_SET.add("vqq_openid");
        COOKIE_KEYS_SET.add("vqq_appid");
        COOKIE_KEYS_SET.add("vqq_access_token");
        COOKIE_KEYS_SET.add("openid");
        COOKIE_KEYS_SET.add("access_token");
        COOKIE_KEYS_SET.add("appid");

        COOKIE_KEYS_SET.add("uid");
        COOKIE_KEYS_SET.add("vuid");

        COOKIE_KEYS_SET.add("sessionKey");
        COOKIE_KEYS_SET.add("vqq_pay_token");
        COOKIE_KEYS_SET.add("main_login");
    }

    /**
     * A switch on a String throws NullPointerException for a null key. Otherwise only the five
     * token and skey names return false, so "skey" gives false and "uin" gives true.
     */
    public static boolean canBossReport(String key) {
        switch (key) {
            case OPENQQ_TOKEN_KEY:
            case OPENQQ_PAYTOKEN_KEY:
            case ACCESS_TOKEN_COOKIE_KEY:
            case QQ_COOKIE_SKEY_KEY:
            case QQ_COOKIE_LSKEY_KEY:
                return false;
            default:
                // do nothing
        }
        return true;
    }

    /**
     * Only "vqq_openid" is renamed, to "qq_openid". Every other key comes back unchanged, and a
     * null key throws NullPointerException in the switch.
     */
    public static String convertKeyForCompat(String oldKey) {
        switch (oldKey) {
            case LoginConstant.OPENQQ_OPENID_KEY:
                return "qq_openid";
            default:
                return oldKey;
        }
    }

    public static final String PERSON_ID = "person_id";

    public static final String EXT_DATA = "ext_data";
    public static final String LOGIN_TYPE = "loginType";
    public static final String MAIN_LOGIN_TYPE = "main_login";

    public static final String COOKIE_DOMAIN = ".qq.com";
    /**
     * Together with the "=" constant below, this matches the Cookie header form name=value;
     * name=value.
     */
    public static final String COOKIE_SEPERATOR = "; ";
    public static final String COOKIE_EQUAL_SYMBOL = "=";
    public static final String DEFAULT_EMPTY_USER_NAME = "匿名网友";

}
