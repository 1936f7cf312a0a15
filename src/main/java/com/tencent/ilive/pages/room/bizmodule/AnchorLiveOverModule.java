/*
 * Portrait version of the anchor's end-of-live page on top of BaseLiveOverModule. Its flow matches
 * the landscape module: onCreate keeps the context, initComponent builds the finish-page
 * component, and showLiveOver fills in the profile right away and the server stats through a
 * callback. The one change is that showLiveOver first forces the activity into portrait. Exposure
 * and close-button reports go to the data service with fixed room-mode, state and zt_int1 values,
 * and host SDK flags may hide the detail or data areas.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkInfoInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.anchorfinishpagecomponentinterface.AnchorFinishPageComponent;
import com.tencent.ilive.anchorfinishpagecomponentinterface.FinishData;
import com.tencent.ilive.anchorfinishpagecomponentinterface.NameNumItem;
import com.tencent.ilive.anchorfinishpagecomponentinterface.UiClickListener;
import com.tencent.ilive.commonpages.room.basemodule.BaseLiveOverModule;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.AnchorFinishPageServiceInterface;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishDataCallBack;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoReq;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoRsp;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.ListItem;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.activity.TransparentTitleWebActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AnchorLiveOverModule extends BaseLiveOverModule {
    /**
     * Built in initComponent and used by every show and hide step, so initComponent must run
     * before showLiveOver.
     */
    protected AnchorFinishPageComponent component;
    /**
     * Set in onCreate; onBackPressed casts it to an Activity.
     */
    protected Context mContext;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.mContext = context;
    }

    @Override
    protected void onCloseClick() {
        // The base's close behaviour runs first, then the click is reported.
        super.onCloseClick();
        //圈子主播上报关闭按钮点击
        reportCloseBtnClick();
    }


    @Override
    protected void initComponent(View viewStub) {
        // Builds the finish-page component inside the slot view that the base inflated from
        // getViewSlotId.
        component = getComponentFactory().getComponent(AnchorFinishPageComponent.class)
                .setRootView(viewStub)
                .build();
        // Both close buttons lead to onCloseClick, and "more history" opens the data-centre page.
        component.setUiClickListener(new UiClickListener() {
            @Override
            public void onClickTopClose() {
                AnchorLiveOverModule.this.onCloseClick();
            }

            @Override
            public void onClickBottomClose() {
                AnchorLiveOverModule.this.onCloseClick();
            }

            @Override
            public void onClickMoreHistory() {
                handleMoreHistoryClick();
            }
        });
    }

    /**
     * Does nothing when "data_panel_url" is empty or not configured. Otherwise it opens an in-app
     * web page with the left title button hidden and "needskey" set.
     */
    protected void handleMoreHistoryClick() {
        //数据中心页面
        String url = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class).getString("data_panel_url", "");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, TransparentTitleWebActivity.class);
            long roomid = getRoomBizContext().getRoomInfo().roomId;
            String programId = getRoomBizContext().getRoomInfo().programId;
            intent.putExtra("hide_title_left", true);
            intent.putExtra("needskey", true);
            // The url sent to the page carries this room's programID and roomID as query
            // parameters.
            intent.putExtra("url", buildUrl(url, programId, roomid));
            StartWebViewHelper.startInnerWebView(context, intent);
        }
    }

    // 拼接url
    protected String buildUrl(String url, String programId, long roomId) {
        // Appends to any query already on the url. With a url ending "?x=2", programId "abc" and
        // roomId 7, the result ends "?x=2&programID=abc&roomID=7".
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("programID", programId);
        builder.appendQueryParameter("roomID", String.valueOf(roomId));
        return builder.toString();
    }

    @Override
    protected void showLiveOver(String tips, ShowLiveOverEvent.Source source) {
        this.source = source;
        // 切换为纵向
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set before the rest of the page appears, so a back press during setup still notifies the
        // host.
        mIsShowLiveOver = true;

        //User info
        showUserInfo();

        //Over info
        queryLiveOverInfo();

        reportLiveOverShow(source.value);

        hideLogicLayer();

        showNotify(tips);

        // The host flags run after the content is requested, so they act on the page that is
        // already filled in.
        shouldHideMoreDetail();
        shouldHideAllData();
    }

    /**
     * Only the anchor's avatar, nickname and room cover are filled here; the fields for live time
     * and stats are left empty.
     */
    protected void showUserInfo() {
        FinishData finishData = new FinishData();
        finishData.headUrl = roomBizContext.getAnchorInfo().headUrl;
        finishData.nikeName = roomBizContext.getAnchorInfo().nickName;
        finishData.coverUrl = roomBizContext.getRoomInfo().roomLogo;
        component.showUserInfo(finishData);
    }

    /**
     * Called from the service callback. It maps each ListItem to a name and a shortened count and
     * hands the list to the component. A null listItems would throw here.
     */
    protected void showLiveOverInfo(FinishInfoRsp rsp) {
        FinishData finishData = new FinishData();
        // The long live time is cast to int for the base's getTimeString.
        finishData.liveTime = getTimeString((int) rsp.liveTime);
        finishData.list = new ArrayList<>();
        for (ListItem tmp : rsp.listItems) {
            NameNumItem item = new NameNumItem();
            item.name = tmp.name;
            item.num = formatNum(tmp.num);
            finishData.list.add(item);
        }
        component.showLiveOverInfo(finishData);
    }

    /**
     * Hides the detail section when the host's showDataArea is false; if no host proxy or SDK info
     * is present, nothing changes.
     */
    protected void shouldHideMoreDetail() {
        SdkInfoInterface sdkInfoInterface = getSdkInfoInterface();
        if (sdkInfoInterface == null) {
            return;
        }
        if (!sdkInfoInterface.showDataArea()) {
            component.hideMoreDetail();
        }
    }

    /**
     * Hides all data only on the host's explicit request, and leaves the page alone when the SDK
     * info is missing.
     */
    protected void shouldHideAllData() {
        SdkInfoInterface sdkInfoInterface = getSdkInfoInterface();
        if (sdkInfoInterface == null) {
            return;
        }
        if (sdkInfoInterface.hideAllDataInFinishPage()) {
            component.hideAllData();
        }
    }

    /**
     * Null when no HostProxyInterface is registered, or when the proxy returns no SDK info.
     */
    protected SdkInfoInterface getSdkInfoInterface() {
        HostProxyInterface hostProxyInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class);
        if (hostProxyInterface == null) {
            return null;
        }
        return hostProxyInterface.getSdkInfoInterface();
    }

    /**
     * Counts below 10000 (or negative) are shown as they are. Larger counts become 万 below
     * 100000000 and 亿 from there up, with one decimal and a trailing ".0" removed: 35000 gives
     * "3.5万" and 300000000 gives "3亿".
     */
    protected String formatNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        DecimalFormat df = new DecimalFormat("0.0");

        double tmp = num * 1.0;
        if (num >= 100000000) {
            return (df.format(tmp / 100000000) + "亿").replace(".0亿", "亿");
        }

        // 99999999 rounds to "10000.0", which is trimmed to "10000万" and does not move up to 亿.
        return (df.format(tmp / 10000) + "万").replace(".0万", "万");
    }

    protected void queryLiveOverInfo() {
        AnchorFinishPageServiceInterface finishService = getRoomEngine().getService(AnchorFinishPageServiceInterface.class);
        FinishInfoReq finishInfoReq = new FinishInfoReq();
        finishInfoReq.anchorUid = getRoomBizContext().getAnchorInfo().uid;
        finishInfoReq.programId = getRoomBizContext().getRoomInfo().programId;

        // Errors are ignored, so the stats area is simply never filled when the query fails.
        finishService.queryLiveData(finishInfoReq, new FinishDataCallBack() {
            @Override
            public void onCallback(FinishInfoRsp rsp) {
                showLiveOverInfo(rsp);
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });

    }

    /**
     * 主播关闭按钮点击
     */
    private void reportCloseBtnClick() {
        // Reports one close-button click under the "complete_page" page with fixed room_mode 0,
        // state 4 and zt_int1 1.
        String appId = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class).getAppId();
        getDataReporter().newTask().setPage("complete_page").setPageDesc("结束页").
                setModule("close_button").setModuleDesc("关闭按钮").
                setActType("click").setActTypeDesc("关闭按钮点击一次").
                addKeyValue("room_type", roomBizContext.mLiveInfo.roomInfo.roomType). //直播间类型
                        addKeyValue("room_mode", 0). // 直播间授权模式 （开播的时候才确定）
                        addKeyValue("state", 4). // 状态 4
                        addKeyValue("appid_anchor", appId).//直播appid
                        addKeyValue("anchor", roomBizContext.mLiveInfo.anchorInfo.uid).// 用户id
                        addKeyValue("roomid", roomBizContext.mLiveInfo.roomInfo.roomId).//圈id
                        addKeyValue("program_id", roomBizContext.mLiveInfo.roomInfo.programId).//直播间id
                        addKeyValue("zt_int1", 1). //横竖屏直播间（1-横屏直播间 2-竖屏直播间）
                        send();
    }

    private DataReportInterface getDataReporter() {
        return getRoomEngine().getService(DataReportInterface.class);
    }

    @Override
    protected void reportLiveOverShow(int type) {
        String appId = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class).getAppId();
        //圈子结束页上报
        getRoomEngine().getService(DataReportInterface.class).newTask().setPage("complete_page").setPageDesc("结束页").
                setModule("completeness").setModuleDesc("结束页").
                setActType("view").setActTypeDesc("结束页曝光一次").
                addKeyValue("room_type", roomBizContext.mLiveInfo.roomInfo.roomType). //直播间类型
                        addKeyValue("room_mode", 0). // 直播间授权模式 （开播的时候才确定）
                        addKeyValue("state", 4). // 状态 4
                        addKeyValue("appid_anchor", appId).//直播appid
                        addKeyValue("anchor", roomBizContext.mLiveInfo.anchorInfo.uid). // 用户id
                        addKeyValue("roomid", roomBizContext.mLiveInfo.roomInfo.roomId).//圈id
                        addKeyValue("program_id", roomBizContext.mLiveInfo.roomInfo.programId). //直播间id
                        addKeyValue("zt_int1", 1). //横竖屏直播间（1-横屏直播间 2-竖屏直播间）
                        send();
    }

    @Override
    protected int getViewSlotId() {
        return R.id.live_over_slot;
    }

    @Override
    public boolean onBackPressed() {
        // The host close hook fires only once the finish page is showing; the base decides the
        // return value either way.
        if (mIsShowLiveOver) {
            // Relies on the onCreate context being an Activity.
            Activity activity = (Activity) mContext;
            HostProxyInterface hostProxyInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class);
            ClickEventInterface clickEventInterface = hostProxyInterface == null ? null : hostProxyInterface.getClickEventInterface();
            if (clickEventInterface != null) {
                clickEventInterface.onClickLiveOverClose(activity);
            }
        }
        return super.onBackPressed();
    }
}
