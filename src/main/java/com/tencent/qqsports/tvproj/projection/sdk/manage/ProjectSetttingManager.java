/*
 * Keeps process-wide settings for the projection code. init stores the application Context and
 * gives the same app id, QUA and token list to both PostProtocolManager and
 * LongPostProtocolManager. setTokenList later updates the tokens in both managers together. The
 * stored context is what ProjectController and TvListManager use for their Toasts, so init has to
 * run before those can show.
 */
package com.tencent.qqsports.tvproj.projection.sdk.manage;

import android.content.Context;

import com.tencent.qqsports.tvproj.projection.sdk.http.LongPostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneQUA;

import java.util.ArrayList;

public class ProjectSetttingManager {
    private static Context context;
    /**
     * 33 * 1000 gives 33000, the value getPushConnectOutTime returns until it is overwritten.
     */
    private static int pushConnectOutTime = 33 * 1000;

    public static Context getContext() {
        return context;
    }

    /**
     * Both protocol managers get identical values, so requests sent through either one carry the
     * same app id, QUA and tokens.
     */
    public static void init(Context context, String appId, PhoneQUA phoneQUA, ArrayList<PhoneLoginToken> tokens) {
        ProjectSetttingManager.context = context;
        PostProtocolManager.getInstance().setAppId(appId);
        PostProtocolManager.getInstance().setQua(phoneQUA);
        PostProtocolManager.getInstance().setTokenList(tokens);
        LongPostProtocolManager.getInstance().setAppId(appId);
        LongPostProtocolManager.getInstance().setQua(phoneQUA);
        LongPostProtocolManager.getInstance().setTokenList(tokens);
    }

    /**
     * Updates only the tokens; the app id and QUA set by init stay as they were.
     */
    public static void setTokenList(ArrayList<PhoneLoginToken> tokens) {
        PostProtocolManager.getInstance().setTokenList(tokens);
        LongPostProtocolManager.getInstance().setTokenList(tokens);
    }

    public static int getPushConnectOutTime() {
        return pushConnectOutTime;
    }

    public static void setPushConnectOutTime(int pushConnectOutTime) {
        ProjectSetttingManager.pushConnectOutTime = pushConnectOutTime;
    }
}
