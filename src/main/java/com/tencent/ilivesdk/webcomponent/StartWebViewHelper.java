/*
 * Launches the in-app web activity after turning URL query parameters into Intent extras, and in
 * some cases into a different target activity. Both public entry points stop with a network-error
 * toast when offline and lazily set WEB_ACTIVITY to the default WebActivity component. They then
 * run preStart, which reads the intent's url extra, passes it through the _wv, _pageparam, _ha and
 * _balance/roomid handlers, and writes the url back. The _wv and _pageparam handlers act only when
 * the intent targets WEB_ACTIVITY. WebComponentManager must be created first, since its context,
 * toast and uid are used.
 */
package com.tencent.ilivesdk.webcomponent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilivesdk.webcomponent.activity.SingleTransparentTitleWebActivity;
import com.tencent.ilivesdk.webcomponent.activity.TransparentTitleWebActivity;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;

public class StartWebViewHelper {

    public static final String TAG = "StartWebViewHelper";
    /**
     * webview 参数
     */
    //_wv = 0x1000000, 透明标题模式
    public static final int WV_TRANSPARENT_TITLE = 0x1000000;

    //_pageparam = 0x1, 加载动画由页面关闭
    public static final int WV_REMOVE_LOADING = 0x1;

    /**
     * Created on first launch from the manager's context and shared afterwards. ComponentName
     * equality compares package and class, so it matches intents built for WebActivity from any
     * context.
     */
    public static ComponentName WEB_ACTIVITY = null;

    public static boolean startInnerWebView(Context context, Intent intent) {
        return startInnerWebView(context, intent, "");
    }

    public static boolean startInnerWebView(Context context, Intent intent, String appidParams) {

        // Returns false without launching when offline, so callers can tell the page was not
        // opened.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            WebComponentManager.getInstance().getToast().showToast(R.string.web_network_error);
            return false;
        }
        if (WEB_ACTIVITY == null) {
            WEB_ACTIVITY = new ComponentName(WebComponentManager.getInstance().getContext(), WebActivity.class);
        }
        // Times only preStart's parameter handling, logged as readyTime in milliseconds.
        long start = System.currentTimeMillis();
        preStart(intent, appidParams);
        LogUtil.i(TAG, "readyTime=" + (System.currentTimeMillis() - start));
        startActivity(context, intent);

        return true;
    }

    public static void startInnerWebViewForResult(Activity context, Intent intent, String appidParams, int requestCode) {

        if (!NetworkUtil.isNetworkAvailable(context)) {
            WebComponentManager.getInstance().getToast().showToast(R.string.web_network_error);
            return;
        }
        if (WEB_ACTIVITY == null) {
            WEB_ACTIVITY = new ComponentName(WebComponentManager.getInstance().getContext(), WebActivity.class);
        }
        preStart(intent, appidParams);
        startActivityForResult(context, intent, requestCode);
    }

    private static void preStart(Intent intent, String appidParams) {
        String url = intent.getStringExtra("url");
        // With no url extra, none of the handlers run and the url extra is left as it was; the
        // activity is still started.
        if (TextUtils.isEmpty(url)) {
            LogUtil.i(TAG, "url is empty");
            return;
        }

        // Order matters here. handle_wv may call setClass, after which getComponent no longer
        // equals WEB_ACTIVITY, so handlePageParames returns early.
        handle_wv(url, intent);
        handlePageParames(url, intent);
        handleAC(url, intent);
        handleParams(url, intent);


        intent.putExtra("url", insertParams(url, appidParams));
    }


    private static void startActivity(Context context, Intent intent) {
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK or the
        // platform refuses to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        context.startActivityForResult(intent, requestCode);
    }

    /**
     *处理_wv 参数
     *
     */
    private static void handle_wv(String urlWithParams, Intent intent) {

        // Intents aimed at any other activity keep their target and extras untouched.
        if (!WEB_ACTIVITY.equals(intent.getComponent())) {
            return;
        }
        if(urlWithParams == null){
            return;
        }
        Uri uri = Uri.parse(urlWithParams);
        String _wv;

        String _wv_bg;

        long handValue;
        try {
            _wv = uri.getQueryParameter("_wv");
        } catch (Exception e) {
            LogUtil.printException(e);
            _wv = null;
        }
        try {
            if (_wv != null) {
                // Parsed as decimal. For example, _wv=16777216 sets bit 0x1000000 and selects a
                // transparent-title activity. A non-numeric value lands in the
                // NumberFormatException catch and nothing is changed.
                handValue = Long.parseLong(_wv, 10);
                if ((handValue & WV_TRANSPARENT_TITLE) != 0) {
                    if (intent.getBooleanExtra("single_mode", false)) {
                        intent.setClass(WebComponentManager.getInstance().getContext(), SingleTransparentTitleWebActivity.class);
                    } else {
                        intent.setClass(WebComponentManager.getInstance().getContext(), TransparentTitleWebActivity.class);
                    }

                    intent.putExtra("transparent", true);

                    // 背景颜色
                    _wv_bg = uri.getQueryParameter("_wvbg");
                    if (_wv_bg != null) {
                        // _wvbg is hex without alpha, and OR-ing 0xFF000000 forces full opacity,
                        // so ff0000 becomes 0xFFFF0000. A bad hex value jumps to the outer catch
                        // after the class and transparent extra were already set.
                        int color = Integer.parseInt(_wv_bg, 16) | 0xFF000000;
                        intent.putExtra("backgroundColor", color);
                    }
                }
            }
        } catch (NumberFormatException e) {

        }

    }

    /**
     *处理web页面参数
     *
     * bit0:表示由页面控制loading动画的清除
     *一、如果bit0为0，框架默认清除loading动画
     *二、如果bit0为1，框架不清除loading动画
     *
     */
    private static void handlePageParames(String urlWithParams, Intent intent) {
        if (!WEB_ACTIVITY.equals(intent.getComponent())) {
            return;
        }
        if(urlWithParams == null){
            return;
        }
        Uri uri = Uri.parse(urlWithParams);
        // The value can carry several bits at once: _pageparam=16777217 is 0x1000001, which sets
        // both the transparent-title bit and WV_REMOVE_LOADING.
        String pageparam = uri.getQueryParameter("_pageparam");
        long handValue;
        String bgColor;
        if (!TextUtils.isEmpty(pageparam)) {
            try {
                handValue = Long.parseLong(pageparam, 10);
                if ((handValue & WV_TRANSPARENT_TITLE) != 0) {
                    if (intent.getBooleanExtra("single_mode", false)) {
                        intent.setClass(WebComponentManager.getInstance().getContext(), SingleTransparentTitleWebActivity.class);
                    } else {
                        intent.setClass(WebComponentManager.getInstance().getContext(), TransparentTitleWebActivity.class);
                    }

                    intent.putExtra("transparent", true);

                    // 背景颜色
                    bgColor = uri.getQueryParameter("_wvbg");
                    if (bgColor != null) {
                        // This inner try keeps a bad _wvbg from skipping the loading-bit check
                        // below.
                        try {
                            int color = Integer.parseInt(bgColor, 16) | 0xFF000000;
                            intent.putExtra("backgroundColor", color);
                        } catch (NumberFormatException e) {
                            //do nothing
                        }
                    }
                }
                if ((handValue & WV_REMOVE_LOADING) != 0) {
                    intent.putExtra("remove_loading_byweb", true);
                }
            } catch (NumberFormatException e) {
                //do nothing
            }

        }
    }

    private static void handleAC(String urlWithParams, Intent intent) {
        try {
            // On KitKat and earlier, hardware acceleration is turned off whatever _ha says.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                intent.putExtra("is_hardware_acceleration", false);
            } else {
                String is_hardware_acceleration = Uri.parse(urlWithParams).getQueryParameter("_ha");
                // Only 0 or 1 set the extra; other numbers leave it unset. Non-numeric values
                // throw, are logged, and leave it unset too.
                if (!TextUtils.isEmpty(is_hardware_acceleration)) {
                    Integer isHA = Integer.valueOf(is_hardware_acceleration);
                    if (isHA == 0) {
                        intent.putExtra("is_hardware_acceleration", false);
                    } else if (isHA == 1) {
                        intent.putExtra("is_hardware_acceleration", true);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    private static void handleParams(String urlWithParams, Intent intent) {
        if(urlWithParams == null){
            return;
        }
        Uri uri = Uri.parse(urlWithParams);

        String _balance = uri.getQueryParameter("_balance");
        // Only the exact value 1 requests a balance query, which also passes the uid from
        // WebComponentManager as my_uin.
        if (!TextUtils.isEmpty(_balance)&& _balance.equals("1")) {
            intent.putExtra("query_balance", true);
            intent.putExtra("my_uin", WebComponentManager.getInstance().getUid());
        }

        String roomid = uri.getQueryParameter("roomid");
        if (!TextUtils.isEmpty(roomid)) {
            intent.putExtra("roomid", roomid);
        }

    }


    //目前原样返回URL
    private static String insertParams(String originalUrl, String appidParams) {
        return originalUrl;
    }
}
