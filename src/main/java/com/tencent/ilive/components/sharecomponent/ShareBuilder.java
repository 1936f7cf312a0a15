/*
 * Builds the share component and wires it to host services through an anonymous ShareAdapter. Its
 * getters take the log, SDK, toast, report, app-info and UI-custom services from the live accessor
 * and the login service from the user accessor. When the component asks for share content,
 * getShareData checks that the room service has live, room and anchor info, then picks a
 * per-channel helper. Every helper starts from buildShareData, which fills room id, title,
 * description, cover and a tracking link, and some helpers then replace the description. Layout
 * and dialog options are fixed constants.
 */
package com.tencent.ilive.components.sharecomponent;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.sharecomponent.ShareComponentImpl;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.sharecomponent_interface.ShareUtils;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

public class ShareBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        // The instance is created first so init can receive the adapter, and the same instance is
        // returned after init.
        ShareComponent shareComponent = new ShareComponentImpl();

        shareComponent.init(new ShareAdapter() {

            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public QQSdkInterface getQQSdk() {
                return getLiveAccessor().getService(QQSdkInterface.class);
            }

            @Override
            public WxSdkInterface getWXSdk() {
                return getLiveAccessor().getService(WxSdkInterface.class);
            }

            @Override
            public WeiboSdkInterface getWeiboSdk() {
                return getLiveAccessor().getService(WeiboSdkInterface.class);
            }
            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return getUserAccessor().getService(LoginServiceInterface.class);
            }

            // Fixed dialog settings follow: zero landscape height and gravity, auto-dismiss on,
            // needNotFocusable false and the cancel block shown; the share component decides how
            // it reads these values.
            @Override
            public int getLandscapeDialogHeightDp() {
                return 0;
            }

            @Override
            public int getLandscapeGravity() {
                return 0;
            }

            @Override
            public boolean isAutoDismiss() {
                return true;
            }

            @Override
            public boolean needNotFocusable() {
                return false;
            }

            @Override
            public boolean isHideCancelBlock() {
                return false;
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return getLiveAccessor().getService(AppGeneralInfoService.class);
            }

            @Override
            public ShareData getShareData(ShareChannel shareChannel) {
                // Stays null when live, room or anchor info is missing, and also for any channel
                // without a branch here, such as LINK, so callers must handle a null result.
                ShareData shareData = null;
                if (getRoomService().getLiveInfo() == null || getRoomService().getLiveInfo().roomInfo == null || getRoomService().getLiveInfo().anchorInfo == null) {
                    //do nothing
                } else {
                    //可使用这种方式进行分享平台的定制
                    if (shareChannel == ShareChannel.QQ) {
                        shareData = getQqShareData();
                    } else if (shareChannel == ShareChannel.QZONE) {
                        shareData = getQzoneShareData();
                    } else if (shareChannel == ShareChannel.WX) {
                        shareData = getWxShareData();
                    } else if (shareChannel == ShareChannel.WX_FRIENDS) {
                        shareData = getWxFriendsShareData();
                    } else if (shareChannel == ShareChannel.SINA) {
                        shareData = getSinaShareData();
                    }
                }
                return shareData;
            }

            // The service is looked up on every call rather than cached, so each helper reads the
            // room's current live info.
            private RoomServiceInterface getRoomService() {
                return getRoomAccessor().getService(RoomServiceInterface.class);
            }

            // QQ, QZONE and WX use the common fields from buildShareData unchanged.
            private ShareData getQqShareData() {
                ShareData shareData = buildShareData(ShareChannel.QQ);
                return shareData;
            }

            private ShareData getQzoneShareData() {
                ShareData shareData = buildShareData(ShareChannel.QZONE);
                return shareData;
            }

            private ShareData getWxShareData() {
                ShareData shareData = buildShareData(ShareChannel.WX);
                return shareData;
            }

            // The description is replaced by the title, so both fields carry the anchor nickname
            // line.
            private ShareData getWxFriendsShareData() {
                ShareData shareData = buildShareData(ShareChannel.WX_FRIENDS);
                shareData.mDesc = shareData.mTitle;
                return shareData;
            }

            // Replaces the description with text built from the anchor nickname; when the room has
            // a name, ShareUtils.getShareWords(roomName) is inserted between the live phrase and
            // the invitation, otherwise a fixed phrase without it is used.
            private ShareData getSinaShareData() {
                ShareData shareData = buildShareData(ShareChannel.SINA);
                String roomName = getRoomService().getLiveInfo().roomInfo.roomName;
                String nick = getRoomService().getLiveInfo().anchorInfo.nickName;
                if (TextUtils.isEmpty(roomName)) {
                    shareData.mDesc = "#NOW# " + nick + "正在直播，快来围观，点此进入>>";
                } else {
                    shareData.mDesc = "#NOW#" + nick + "正在直播" + ShareUtils.getShareWords(roomName) + "快来围观，点此进入>>";
                }
                return shareData;
            }

            // These calls assume that live info, roomInfo and anchorInfo are all non-null, which
            // getShareData checks before any helper runs; if they were null, these dereferences
            // would throw NullPointerException.
            private ShareData buildShareData(ShareChannel channel) {
                ShareData shareData = new ShareData();
                shareData.mRoomId = getRoomService().getLiveInfo().roomInfo.roomId;
                shareData.mTitle = getShareTitle();
                shareData.mDesc = getShareDesc();
                shareData.mTargetUrl = getTargetUrl(channel);
                shareData.mCoverUrl = getRoomService().getLiveInfo().roomInfo.roomLogo;
                return shareData;
            }

            // The title is the anchor nickname followed by a fixed phrase; a null nickname becomes
            // the text null through string concatenation.
            private String getShareTitle() {
                return getRoomService().getLiveInfo().anchorInfo.nickName + "正在直播，快来捧场！";
            }

            // A non-empty room name is wrapped in 【】, so roomName "abc" gives 【abc】; a null or
            // empty name keeps the default bracketed welcome text.
            private String getShareDesc() {
                String roomDesc = "【欢迎来到我的直播间】";
                String roomName = getRoomService().getLiveInfo().roomInfo.roomName;
                if (!TextUtils.isEmpty(roomName)) {
                    roomDesc = "【" + roomName + "】";
                }
                return roomDesc;
            }

            // The link is the base URL plus three query parameters. For example, QQ with roomId
            // 1001 and uid 42 gives base?fromid=12&roomid=1001&fromuser=42, and the ids are
            // appended as plain numbers.
            private String getTargetUrl(ShareChannel channel) {
                long roomId = getRoomService().getLiveInfo().roomInfo.roomId;
                long uid = getUserAccessor().getService(LoginServiceInterface.class).getLoginInfo().uid;
                // The int id is converted to text, so an unmapped channel appears as -1 in the
                // link.
                String channelId = getChannelId(channel) + "";
                StringBuilder targetUrl = new StringBuilder();
                String share_url = "https://stream.example/base/h5/share.html";
                // The live config key share_url overrides the built-in base URL, which is passed
                // as the fallback default.
                share_url = getLiveAccessor().getService(LiveConfigServiceInterface.class).getString("share_url", share_url);
                targetUrl.append(share_url);
                targetUrl.append("?fromid=").append(channelId);
                targetUrl.append("&roomid=").append(roomId);
                targetUrl.append("&fromuser=").append(uid);
                return targetUrl.toString();
            }

            // Maps each channel to the fromid value of the share link; any channel not listed
            // yields -1.
            private int getChannelId(ShareChannel channel) {
                int channelId = -1;
                if (channel == ShareChannel.QQ) {
                    channelId = 12;
                } else if (channel == ShareChannel.QZONE) {
                    channelId = 13;
                } else if (channel == ShareChannel.WX) {
                    channelId = 10;
                } else if (channel == ShareChannel.WX_FRIENDS) {
                    channelId = 11;
                } else if (channel == ShareChannel.SINA) {
                    channelId = 14;
                } else if (channel == ShareChannel.LINK) {
                    channelId = 15;
                }
                return channelId;
            }

            // No custom window background is given and the dim amount is -1; the share component
            // decides how these values are treated.
            @Override
            public Drawable getWindowBkgDrawable() {
                return null;
            }

            @Override
            public float getWindowDimAmount() {
                return -1;
            }

            @Override
            public UICustomServiceInterface getUICustomServiceInterface() {
                return getLiveAccessor().getService(UICustomServiceInterface.class);
            }
        });

        return shareComponent;
    }
}
