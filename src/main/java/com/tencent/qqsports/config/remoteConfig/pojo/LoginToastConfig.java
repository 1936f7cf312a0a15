/*
 * Serializable configuration holding the toast text shown after login, after logout and when the
 * login state becomes invalid, with each case in its own nested class of plain public strings.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import java.io.Serializable;

/**
 * Description: 登录toast提示文案基础配置
 *
 */
public class LoginToastConfig implements Serializable {
	private static final long serialVersionUID = 5509322371224390506L;

	// 登陆成功弹出文案
	public LoginTips login;

	// 退出登陆后弹出文案
	public LogoutTips logout;

	// 状态失效弹出文案
	public CookieInvalidTips cookieInvalid;

	/**
	 * Separate title and text pairs for the inited and logging states, plus a distinct logging
	 * text for VIP users.
	 */
	public static class LoginTips implements Serializable {

		private static final long serialVersionUID = 8858461843977148292L;

		public String initedTitle;

		public String initedText;

		public String loggingTitle;

		public String loggingText;

		public String loggingVipText;

	}

	public static class LogoutTips implements Serializable {
		private static final long serialVersionUID = -561352798193178223L;
		public String text;

		public String vipText;
	}

	public static class CookieInvalidTips implements Serializable {
		private static final long serialVersionUID = -2885087284343679631L;
		public String title;

		public String text;

		public String vipText;
	}
}
