/*
 * Holds one process-wide ICancelAccountConfigListener and forwards login checks, logout,
 * login-status listener registration and scene lookups to it. initConfig must run first. Until
 * then, or after initConfig(null), isLogined returns false, getSceneFrom returns null and the
 * other calls do nothing.
 */
package com.tencent.qqsports.cancelaccount

import android.app.Activity

import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener

/**
 * 注销账号相关配置
 */
class AccountCancelConfig {

    companion object {
        const val SCENE_LIVE = "ilive"//直播
        const val SCENE_DEFAULT = ""//默认入口

        /**
         * Each initConfig call replaces this, so the last caller wins.
         */
        private var cancelAccountConfigListener: ICancelAccountConfigListener? = null

        @JvmStatic
        fun initConfig(listener: ICancelAccountConfigListener? = null) {
            cancelAccountConfigListener = listener
        }

        @JvmStatic
        fun isLogined(): Boolean {
            return cancelAccountConfigListener?.isLogined() ?: false
        }

        @JvmStatic
        fun onLogout(activity: Activity? = null) = cancelAccountConfigListener?.onLogout(activity)

        @JvmStatic
        fun addLoginStatusListener(listener: LoginStatusListener?) =
            cancelAccountConfigListener?.addLoginStatusListener(listener)

        @JvmStatic
        fun removeLoginStatusListener(listener: LoginStatusListener?) =
            cancelAccountConfigListener?.removeLoginStatusListener(listener)

        fun getSceneFrom(): String? {
            return cancelAccountConfigListener?.getSceneFrom()
        }
    }

    interface ICancelAccountConfigListener {
        fun isLogined(): Boolean
        fun onLogout(activity: Activity? = null)
        fun addLoginStatusListener(listener: LoginStatusListener?)
        fun removeLoginStatusListener(listener: LoginStatusListener?)
        fun getSceneFrom(): String?
    }
}
