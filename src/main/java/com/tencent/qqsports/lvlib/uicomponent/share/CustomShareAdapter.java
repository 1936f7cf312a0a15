/*
 * Supplies the share component with services and with per-channel share content for the current
 * live room. The service getters resolve through the builder's live, room and user accessors on
 * every call. getShareData checks that live info, room info and anchor info are present, then
 * dispatches per channel. Each channel starts from getShareDataImpl, which fills the room id,
 * title, description, cover and a target URL carrying the channel flag, room id and current user
 * id. The WX friends and Weibo channels then overwrite the title or the description. The window
 * and dialog settings at the end return fixed defaults.
 */
package com.tencent.qqsports.lvlib.uicomponent.share;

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
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareUtils;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.lvlib.R;

public class CustomShareAdapter implements ShareAdapter {
    /**
     * All service lookups go through this builder's accessors, so it must be able to serve them
     * whenever the share component calls in.
     */
    private BaseComponentBuilder shareBuilder;

    public CustomShareAdapter(BaseComponentBuilder builder) {
        this.shareBuilder = builder;
    }

    private ServiceAccessor getLiveAccessor() {
        return shareBuilder.getLiveAccessor();
    }

    private ServiceAccessor getRoomAccessor() {
        return shareBuilder.getRoomAccessor();
    }

    private ServiceAccessor getUserAccessor() {
        return shareBuilder.getUserAccessor();
    }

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

    /**
     * Login comes from the user accessor, while the other SDK and utility services come from the
     * live accessor.
     */
    @Override
    public LoginServiceInterface getLoginService() {
        return getUserAccessor().getService(LoginServiceInterface.class);
    }

    @Override
    public AppGeneralInfoService getAppInfo() {
        return getLiveAccessor().getService(AppGeneralInfoService.class);
    }

    @Override
    public ShareData getShareData(ShareChannel channel) {
        // This is the only null check on live info. Every private helper below dereferences
        // roomInfo and anchorInfo directly, so they must be reached only through this guard.
        if ((getRoomService().getLiveInfo() != null)
                && (getRoomService().getLiveInfo().roomInfo != null)
                && (getRoomService().getLiveInfo().anchorInfo != null)) {
            if (channel == ShareChannel.QQ) {
                return getQQShareData();
            } else if (channel == ShareChannel.QZONE) {
                return getQQZoneShareData();
            } else if (channel == ShareChannel.WX) {
                return getWXShareData();
            } else if (channel == ShareChannel.WX_FRIENDS) {
                return getWXFriendsShareData();
            } else if (channel == ShareChannel.SINA) {
                return getWeiboShareData();
            }
        }
        // Returned when live, room or anchor info is missing, or when the channel is not one of
        // the five handled.
        return null;
    }

    @Override
    public UICustomServiceInterface getUICustomServiceInterface() {
        return getLiveAccessor().getService(UICustomServiceInterface.class);
    }

    /*
    * Interface to get room service
    * */
    private RoomServiceInterface getRoomService() {
        return getRoomAccessor().getService(RoomServiceInterface.class);
    }

    /*
     * Interface to get share data of QQ channel
     * */
    private ShareData getQQShareData() {
        return getShareDataImpl(ShareChannel.QQ);
    }

    /*
     * Interface to get share data of QQ  Zone channel
     * */
    private ShareData getQQZoneShareData() {
        return getShareDataImpl(ShareChannel.QZONE);
    }

    /*
     * Interface to get share data of WX channel
     * */
    private ShareData getWXShareData() {
        return getShareDataImpl(ShareChannel.WX);
    }

    /*
     * Interface to get share data of WX Friends channel
     * */
    private ShareData getWXFriendsShareData() {
        // Replaces the generic title that getShareDataImpl just set with one built from both the
        // room name and the anchor name.
        ShareData data = getShareDataImpl(ShareChannel.WX_FRIENDS);
        data.mTitle = getWxFriendsShareTitle();
        return data;
    }

   /*
     * Interface to get share data of Weibo channel
     * */
    private ShareData getWeiboShareData() {
        // Keeps the generic title but replaces the description with inline text built from the
        // anchor and room names.
        ShareData data = getShareDataImpl(ShareChannel.SINA);
        String liveRoomTitle = getRoomService().getLiveInfo().roomInfo.roomName;
        String anchorName = getRoomService().getLiveInfo().anchorInfo.nickName;
        // A null or empty room name gives the shorter text, for example "A正在直播，快来围观，点此进入>>" for
        // anchor "A". Otherwise ShareUtils.getShareWords(roomName) is inserted after "正在直播".
        if (TextUtils.isEmpty(liveRoomTitle)) {
            data.mDesc = anchorName + "正在直播，快来围观，点此进入>>";
        } else {
            data.mDesc = anchorName + "正在直播" + ShareUtils.getShareWords(liveRoomTitle) + "快来围观，点此进入>>";
        }
        return data;
    }

    /*
     * the detail implementation of Interface to get share data of all channel
     * */
    private ShareData getShareDataImpl(ShareChannel shareChannel) {
        // Shared base for all five channels; only the target URL depends on the channel.
        ShareData shareData = new ShareData();
        shareData.mRoomId = getRoomService().getLiveInfo().roomInfo.roomId;
        shareData.mTitle = getShareTitle();
        shareData.mDesc = getShareDesc();

        shareData.mTargetUrl = getShareTargetUrl(shareChannel);
        shareData.mCoverUrl = getRoomService().getLiveInfo().roomInfo.roomLogo;

        return shareData;
    }

    private String getShareTitle() {
        String liveRoomTitle = getRoomService().getLiveInfo().roomInfo.roomName;
        // Formats the live_share_title resource with the room name as its argument; a null name is
        // passed through unchanged.
        return CApplication.getStringFromRes(R.string.live_share_title, liveRoomTitle);
    }

    private String getWxFriendsShareTitle() {
        String liveRoomTitle = getRoomService().getLiveInfo().roomInfo.roomName;
        String anchorName = getRoomService().getLiveInfo().anchorInfo.nickName;
        // Passes the room name first and the anchor name second, matching the argument order of
        // the live_share_title_wx_friends resource.
        return CApplication.getStringFromRes(R.string.live_share_title_wx_friends, liveRoomTitle, anchorName);
    }

    private String getShareDesc() {
        String anchorName = getRoomService().getLiveInfo().anchorInfo.nickName;
        return CApplication.getStringFromRes(R.string.live_share_desc, anchorName);
    }

    private String getShareTargetUrl(ShareChannel shareChannel) {
        long roomId = getRoomService().getLiveInfo().roomInfo.roomId;
        // The fromuser value is the uid of the logged-in account, read through the user accessor.
        long uid = getUserAccessor().getService(LoginServiceInterface.class).getLoginInfo().uid;
        String channelFlag = String.valueOf(getShareChannelFlag(shareChannel));
        // Example: WX, room 123 and uid 456 give the query fromid=10&roomid=123&fromuser=456.
        return "https://live.example/sports/h5/share.html?fromid="
                + channelFlag + "&roomid=" + roomId + "&fromuser=" + uid;
    }

    /**
     * Maps each channel to the numeric fromid used in the target URL: WX 10, WX_FRIENDS 11, QQ 12,
     * QZONE 13, SINA 14.
     */
    private int getShareChannelFlag(ShareChannel shareChannel) {
         if (shareChannel == ShareChannel.QQ) {
            return 12;
        } else if (shareChannel == ShareChannel.QZONE) {
            return 13;
        } else if (shareChannel == ShareChannel.WX) {
            return 10;
        } else if (shareChannel == ShareChannel.WX_FRIENDS) {
            return 11;
        } else if (shareChannel == ShareChannel.SINA) {
             return 14;
         }
        // getShareData only dispatches the five channels above, so -1 does not reach the URL
        // through that path.
        return -1;
    }

    /**
     * This and the following overrides return fixed values: zero for the landscape height, dim
     * amount and gravity, false for every flag, and no background drawable.
     */
    @Override
    public int getLandscapeDialogHeightDp() {
        return 0;
    }

    @Override
    public boolean isHideCancelBlock() {
        return false;
    }

    @Override
    public Drawable getWindowBkgDrawable() {
        return null;
    }

    @Override
    public boolean needNotFocusable() {
        return false;
    }

    @Override
    public boolean isAutoDismiss() {
        return false;
    }

    @Override
    public float getWindowDimAmount() {
        return 0;
    }

    @Override
    public int getLandscapeGravity() {
        return 0;
    }
}
