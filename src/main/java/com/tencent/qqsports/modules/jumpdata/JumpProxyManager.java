/*
 * Routes an AppJumpParam to a screen by asking registered JumpProxy objects in turn, after startup
 * and login checks. One shared instance holds the proxy list, and every method that walks that
 * list locks the same monitor as registerProxy and unRegisterProxy. jumpToActivity has a fixed
 * order. Before modules are initialized it defers to the launcher activity, and when login is
 * required it shows the login dialog. Otherwise it tries the transfer helper's special types, then
 * the proxies, then the home-page fallback. The query methods walk the same list, and the Builder
 * assembles a param and sends it through jumpToActivity.
 */
package com.tencent.qqsports.modules.jumpdata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 *
 * Module跳转管理器
 *
 */
public class JumpProxyManager {
    private static final String TAG = "JumpProxyManager";

    /**
     * Keys that isCompatibleParamType never compares, so a difference in them cannot make two
     * jumps incompatible.
     */
    private static final HashSet<String> sExcludeAppParamField = new HashSet<>(Arrays.asList(
            "switchChatRoom", "roomVid"));

    /**
     * Kept newest first by registerProxy, so later registrations get the first chance in every
     * lookup; guarded by this instance's lock.
     */
    private final List<JumpProxy> mProxyList = new ArrayList<>(4);

    /**
     * Holder idiom: the instance is created when getInstance first touches HolderClass, and the
     * JVM's class initialization makes that thread-safe.
     */
    private static class HolderClass {
        static JumpProxyManager jumpProxyManagerInstance = new JumpProxyManager();
    }

    public static JumpProxyManager getInstance() {
        return HolderClass.jumpProxyManagerInstance;
    }

    private JumpProxyManager() {
    }

    public synchronized void registerProxy(JumpProxy jumpProxy) {
        // Null proxies are ignored, and duplicates (by equals) are not added twice; index 0 puts
        // the newest proxy ahead of older ones.
        if (jumpProxy != null && !mProxyList.contains(jumpProxy)) {
            mProxyList.add(0, jumpProxy);
        }
    }

    public synchronized void unRegisterProxy(JumpProxy jumpProxy) {
        // Removing a proxy that was never registered leaves the list unchanged.
        mProxyList.remove(jumpProxy);
    }

    public boolean jumpToActivity(Context context, int jumpType) {
        return jumpToActivity(context, AppJumpParam.newInstance(jumpType), false);
    }

    public boolean jumpToActivity(Context context, AppJumpParam jumpParam) {
        return jumpToActivity(context, jumpParam, false);
    }

    /**
     * wrapper function for jump proxy to jump with login checked
     * @param context the context
     * @param jumpData the jump param
     * @param fromTransfer whether from transfer
     * @return jumped the page
     */
    public boolean jumpToActivity(Context context, AppJumpParam jumpData, boolean fromTransfer) {
        boolean jumped = false;
        // A null jumpData returns false with no side effects.
        if (null != jumpData) {
            if (!ModulesMgr.isModulesInited()) {
                // Modules not ready yet: the whole param is handed to the launcher activity under
                // "nextJumpData", and its result becomes the return value.
                jumped = ActivityManager.startLauncherActivity("nextJumpData", jumpData);
            } else {
                // 跳转的时候如果分享框存在先消失掉
                dismissShareDialog();
                // The login check comes before any routing; the dialog gets jumpData, and the call
                // reports true although no page has opened yet.
                if (checkJumpDataNeedLogin(jumpData)) {
                    LoginModuleMgr.showLoginDialog(context, jumpData);
                    jumped = true;
                } else {
                    // Special types handled by the transfer helper take priority; proxies are
                    // asked only when it does not consume the jump.
                    boolean consumed = AppJumpTransferHelper.transferCheckSpecialType(context, jumpData);
                    Loger.d(TAG, "isConsumed: " + consumed + ", isFromTransfer: " + fromTransfer);
                    if (!consumed) {
                        consumed = jumpIterateProxy(context, jumpData);
                    }
                    // The home page that no proxy maps opens the app's home activity.
                    if (!consumed && jumpData.type == JumpDataConstants.APP_TYPE_HOME_PAGE) {
                        jumpToHomeActivity(context, jumpData);
                        consumed = true;
                    }
                    // Turns an unhandled jump into a handled one only when it came from a
                    // transfer.
                    jumped = defJumpLogic(consumed, fromTransfer, jumpData);
                }
            }
        }
        return jumped;
    }

    /**
     * Returns consumed unchanged unless nothing handled the jump and fromTransfer is set; then the
     * app is brought to the front and true is returned.
     */
    private boolean defJumpLogic(boolean consumed, boolean fromTransfer, AppJumpParam jumpData) {
        boolean ret = consumed;
        if (!consumed && fromTransfer) {
            ActivityManager.getInstance().bringAppToFront();
            ret = true;
        }
        return ret;
    }

    private void dismissShareDialog() {
        if (ShareModuleMgr.isShowing()) {
            ShareModuleMgr.dismiss();
        }
    }

    /**
     * The first proxy returning true wins and later ones are not asked; null entries are skipped;
     * an empty list gives false.
     */
    private synchronized boolean jumpIterateProxy(Context context, AppJumpParam jumpData) {
        boolean handled = false;
        for (JumpProxy proxy : mProxyList) {
            if (proxy != null && proxy.jumpToActivity(context, jumpData)) {
                handled = true;
                break;
            }
        }
        return handled;
    }

    private void jumpToHomeActivity(Context context, AppJumpParam jumpData) {
        Intent intent = new Intent(context, ActivityManager.getHomeActivityCls());
        if (jumpData != null) {
            // Copies the param map into the intent through JumpProxy's shared helper.
            JumpProxy.appendFromAndExtraFlags(intent, jumpData.param);
        }
        context.startActivity(intent);
    }

    /**
     * Stops at the first positive type; otherwise it returns the last proxy's value, e.g. proxies
     * answering 0 and 0 give 0, and only an empty list gives -1.
     */
    public synchronized int getJumpPageType(Class<?> cls) {
        int pageType = -1;
        for (JumpProxy proxy : mProxyList) {
            pageType = proxy.getJumpPageType(cls);
            if (pageType > 0) {
                break;
            }
        }
        return pageType;
    }

    /**
     * Returns the first non-null class in list order, or null when no proxy maps the type.
     */
    private synchronized Class<?> getClassFromPageType(int type) {
        Class<?> desCls = null;
        for (JumpProxy proxy : mProxyList) {
            desCls = proxy.getClassFromType(type);
            if (desCls != null) {
                break;
            }
        }
        return desCls;
    }

    public boolean isCompatibleParamType(AppJumpParam thisJumpJParam, AppJumpParam desJumpParam) {
        boolean compatiable = true;
        // 检测两个跳转类型是否相同
        if (desJumpParam == null || thisJumpJParam == null || isNoCompatibleType(thisJumpJParam)) {
            compatiable = false;
        } else if (desJumpParam.type == 0) {
            compatiable = true;
        } else if (thisJumpJParam.type == desJumpParam.type) {
            // 跳转类型相同的情况下, 再比较参数
            if (desJumpParam.param != null && thisJumpJParam.param != null) {
                for (String key : thisJumpJParam.param.keySet()) {
                    if (!sExcludeAppParamField.contains(key)) {
                        Object desvalue = desJumpParam.param.get(key);
                        Object thisValue = thisJumpJParam.param.get(key);
                        if (desvalue != null && thisValue != null) {
                            compatiable = desvalue.equals(thisValue);
                            if (!compatiable) {
                                Loger.i(TAG, "paramFiled is different: " + key
                                        + ", this: " + thisValue
                                        + ", targetVaue: " + desvalue);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            compatiable = false;
        }
        return compatiable;
    }

    public boolean isNoCompatibleType(AppJumpParam desJumpParam) {
        // A type of 10101 or above, or exactly 416, is flagged; null is not.
        return desJumpParam != null && (desJumpParam.type >= 10101
                || desJumpParam.type == 416);
    }

    public synchronized boolean isCanShowDlnaEntry(AppJumpParam jumpParam) {
        // True only if every proxy allows it; the first false stops the loop, and an empty list
        // yields true.
        boolean ret = true;
        for (JumpProxy proxy : mProxyList) {
            ret = proxy.canShowDlnaEntry(jumpParam);
            if (!ret) {
                break;
            }
        }
        return ret;
    }

    public synchronized boolean needInstantRefreshChannel(AppJumpParam jumpParam) {
        // True as soon as any proxy asks for a refresh; an empty list yields false.
        boolean refresh = false;
        for (JumpProxy proxy : mProxyList) {
            refresh = proxy.needInstantChannelRefresh(jumpParam);
            if (refresh) {
                break;
            }
        }
        return refresh;
    }

    /**
     * 检测跳转的数据是否需要登录账号
     *
     * @param jumpData 跳转数据
     * @return 需要登录且未登录时返回true, 否则false
     */
    public static boolean checkJumpDataNeedLogin(AppJumpParam jumpData) {
        Loger.d(TAG, "-->checkJumpDataNeedLogin()--jumpParam:" + jumpData);
        // jumpData must not be null here; a null argument throws NullPointerException.
        return jumpData.isNeedLogin() && !LoginModuleMgr.isLogined();
    }

    public static Builder build(int type) {
        return new Builder(type);
    }

    public static class Builder {
        /**
         * Each builder call mutates this one param, and build() hands back the same object, so
         * later param calls still change it.
         */
        private final AppJumpParam appJumpParam;

        public Builder(int type) {
            appJumpParam = AppJumpParam.newInstance(type);
        }

        public Builder param(String key, String value) {
            // An empty key or a null value is dropped silently.
            if (!TextUtils.isEmpty(key) && value != null) {
                appJumpParam.putParam(key, value);
            }
            return this;
        }

        public Builder param(String key, boolean value) {
            if (!TextUtils.isEmpty(key)) {
                appJumpParam.putParam(key, value);
            }
            return this;
        }

        public Builder param(String key, int value) {
            if (!TextUtils.isEmpty(key)) {
                appJumpParam.putParam(key, value);
            }
            return this;
        }

        public Builder needLogin() {
            appJumpParam.putParam("needLogin", "1");
            return this;
        }

        public boolean jump(Context context) {
            // Goes through the full jump path with fromTransfer false.
            return JumpProxyManager.getInstance().jumpToActivity(context, appJumpParam);
        }

        public AppJumpParam build() {
            return appJumpParam;
        }
    }
}
