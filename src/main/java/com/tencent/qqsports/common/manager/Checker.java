package com.tencent.qqsports.common.manager;

import android.content.Context;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

/**
 * Description: 网络和登录状态检查
 *
 */

public class Checker {

    /**
     * check for network and login
     * @param runnable the runnable run after the login succeeds
     * @return true if the network is available and the user is logged in
     */
    public static boolean enableCommon(final Context context, final Runnable runnable) {
        // Network is checked first and short-circuits, so with no network the login dialog is
        // never shown.
        if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet)) && checkLogin(context, runnable)) {
            return true;
        }
        return false;
    }

    // 检查登录状态，如未登录则显示登录弹窗
    private static boolean checkLogin(final Context context, final Runnable runnable) {
        if (!LoginModuleMgr.isLogined()) {
            // runnable is only handed to the dialog; when the user is already logged in it is not
            // run here.
            LoginModuleMgr.showLoginDialog(context, runnable);
            return false;
        }
        return true;
    }
}
