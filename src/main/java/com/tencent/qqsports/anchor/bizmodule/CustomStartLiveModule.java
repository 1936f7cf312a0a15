/*
 * Gates the start-live request. The logged-in user's head image URL must pass the LiveUriUtils
 * whitelist check before the parent module starts the broadcast. Otherwise a one-button dialog
 * says there is no live permission.
 */
package com.tencent.qqsports.anchor.bizmodule;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.pages.liveprepare.bizmodule.StartLiveModule;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

/*
 * 继承开播模块，用户头像地址在白名单内时才调用父类逻辑开播
 */
public class CustomStartLiveModule extends StartLiveModule {

    private static final String TAG = "CustomStartLiveModule";
    private Context context;

    @Override
    public void onCreate(Context context) {
        // Saved before super.onCreate so requestStartLive can show the dialog. It is later cast to
        // FragmentActivity, so it must be one.
        this.context = context;
        super.onCreate(context);
    }

    @Override
    public void requestStartLive() {
        String headUrl = LoginManager.getInstance().getSdkUserHeadUrl();
        Loger.d(TAG, "->requestStartLive()--headUrl:" + headUrl);
        if (LiveUriUtils.isInWhite(headUrl)) {
            super.requestStartLive();
        } else {
            // The dialog is shown through the activity's fragment manager. The start request is
            // dropped, not retried.
            DialogUtil.createOneBtnDialog(context, null, "抱歉，暂无直播权限", "好的",
                    null).setRightBtnColor(0xFF2980FF).show(((FragmentActivity)context).getSupportFragmentManager(), "");
        }
    }
}
