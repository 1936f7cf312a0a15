/*
 * Click handler that opens in-app content. If a jump parameter has been set, it navigates through
 * JumpProxyManager; otherwise it opens the stored URL with its title in a web view, and only logs
 * when the URL is empty. The two updateContent overloads fill these fields independently, and the
 * jump parameter wins whenever it is non-null.
 */
package com.tencent.qqsports.player.business.stat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description: 点击回调：有跳转参数时按参数跳转，否则打开H5页面
 */
public class OnPlayerClickListener implements View.OnClickListener {

    private Context mContext;

    private AppJumpParam appJumpParam;
    private String url;
    private String title;


    private static String TAG = "OnPlayerClickListener";

    public OnPlayerClickListener(Context context) {
        mContext = context;
    }

    public void updateContent(String clickTitle, String clickUrl) {
        title = clickTitle;
        url = clickUrl;
    }

    public void updateContent(AppJumpParam jumpParam) {
        // Passing null here makes the next click fall back to the URL and title set by the other
        // overload.
        appJumpParam = jumpParam;
    }

    @Override
    public void onClick(View v) {
        if (appJumpParam != null) {
            Loger.d(TAG, "--->onDialogClick(View v)---appJumpParam is not null");
            if (appJumpParam.param != null) {
                Loger.d(TAG, "param.title:" + appJumpParam.param.getTitle() + ",param.url:" + appJumpParam.param.getUrl());
            }
            JumpProxyManager.getInstance().jumpToActivity(mContext, appJumpParam);
        } else {
            Loger.d(TAG, "--->onDialogClick(View v)---appJumpParam is null ");
            if (!TextUtils.isEmpty(url)) {
                Loger.d(TAG, "title:" + title + ",url:" + url);
                WebviewModuleMgr.startWebviewActivity(mContext, url, title);
            } else {
                Loger.d(TAG, "Player has not an url displaying H5 page.");
            }
        }
    }

}
