/*
 * Implements the supervision menu adapter by forwarding to services reached through the
 * ServiceAccessorConfig passed in: logger, reporter and image loader from the live accessor, and
 * user info from the user accessor. QueryTargetUserInfo asks the user info service about a uid and
 * turns the result into a TargetUserInfo, resolving the avatar at size 80 through getUserLogoUrl.
 * Failures, including a null user, reach the caller's callback through onFail.
 */
package com.tencent.ilive.components.supervisionmenucomponent;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuAdapter;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.TargetUserInfo;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对SupervisionMenuAdapter中方法的实现
 */
public class SupervisionMenuAdapterImpl implements SupervisionMenuAdapter {

    private static final String TAG = "SupervisionMenuAdapterImpl";
    /**
     * Every service lookup goes through this object, and each getter queries it afresh, so it must
     * be non-null from construction on.
     */
    private ServiceAccessorConfig serviceAccessorConfig;

    public SupervisionMenuAdapterImpl(ServiceAccessorConfig serviceAccessorConfig) {
        this.serviceAccessorConfig = serviceAccessorConfig;
    }

    @Override
    public LogInterface getLogger() {
        return serviceAccessorConfig.getLiveAccessor().getService(LogInterface.class);
    }

    @Override
    public DataReportInterface getReporter() {
        return serviceAccessorConfig.getLiveAccessor().getService(DataReportInterface.class);
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return serviceAccessorConfig.getLiveAccessor().getService(ImageLoaderInterface.class);
    }

    // 查询目标用户信息
    @Override
    public void QueryTargetUserInfo(long uid, final OnQueryTargetUserInfoCallback callback) {
        serviceAccessorConfig.getUserAccessor().getService(UserInfoServiceInterface.class).queryUserInfo(uid, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null result is treated as failure with code -99 and no retry; it reuses onFail
                // so the callback sees it the same way as a service error.
                if (userInfo == null) {
                    getLogger().e(TAG, "userInfo is null");
                    onFail(false, -99, "userInfo is null");
                    return;
                }

                // With a null callback the result of the lookup is dropped.
                if (callback != null) {
                    TargetUserInfo targetUserInfo = new TargetUserInfo();
                    targetUserInfo.uid = userInfo.uid;
                    targetUserInfo.nick = userInfo.nick;
                    targetUserInfo.headUrl = getUserLogoUrl(userInfo.headUrl, userInfo.headKey, 80);
                    callback.onSuccess(targetUserInfo);
                }
            }

            @Override
            public void onFail(boolean needRetry, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(needRetry, errCode, errMsg);
                }
            }
        });
    }

    //获取用户小头像的url
    private String getUserLogoUrl(String bigUrl, String headKey, int size) {
        // Returns the full URL when present, otherwise builds one from headKey; returns an empty
        // string when both are empty.
        String headUrl = "";
        if (!StringUtil.isEmpty(bigUrl)) {
            headUrl = bigUrl;
        } else if (!StringUtil.isEmpty(headKey)) {
            String host = "";
            try {
                // The person_head_pic entry of the common_urls config sets the host;
                // JSONObject.get throws JSONException when the key is missing, which is caught so
                // the default host below is used.
                JSONObject commonUrls = serviceAccessorConfig.getLiveAccessor().getService(LiveConfigServiceInterface.class).getJson("common_urls");
                if (commonUrls != null) {
                    String configUrl = (String) commonUrls.get("person_head_pic");
                    if (!StringUtil.isEmpty(configUrl)) {
                        host = configUrl;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(host)) {
                host = "https://img.example/hy_personal/";
            }

            boolean isDebug = serviceAccessorConfig.getLiveAccessor().getService(AppGeneralInfoService.class).isDebug();
            // The host is used as a prefix followed by key and size, so host H/, key abc and size
            // 80 give H/abc/80; no slash is added, so the host is expected to end with one.
            headUrl = String.format(host + "%s/%d", headKey, size);
        }
        return headUrl;
    }

}
