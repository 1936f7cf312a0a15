/*
 * Builds the room's share component when the module inflates, and turns each tap on a share icon
 * into a numeric channel code that is sent as a real-time click report. For anchor-side modules
 * the tap is also logged online. The built component is kept in a protected field that subclasses
 * can reach. Play over, a switch of screen mode, becoming hidden and destroy each close its dialog
 * through one null-checked helper. Subclasses supply the root view the component is built on, and
 * may declare themselves anchor-side to turn on the extra log line.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.view.View;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.sharecomponent_interface.ShareListener;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;

public abstract class BaseShareModule extends RoomBizModule {

    private static final String TAG = "BaseShareModule";

    /**
     * Stays null until onInflateComponent runs, which is why dismissal checks it before use.
     */
    protected ShareComponent component;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onInflateComponent() {
        initComponent();
    }

    @Override
    protected void onInitComponentEvent() {

    }

    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
    }


    @Override
    public void onPlayOver() {
        dismissShareDialog();
    }

    @Override
    public void onSwitchScreen(boolean isFull) {
        dismissShareDialog();
        super.onSwitchScreen(isFull);
    }

    @Override
    public void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        if (!visible) {
            dismissShareDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissShareDialog();
    }

    /**
     * The null check lets lifecycle callbacks that arrive before inflation, such as an early
     * destroy or a hide, do nothing instead of failing.
     */
    private void dismissShareDialog() {
        if (component != null) {
            component.closeDialog();
        }
    }

    private void initComponent() {
        component = getComponentFactory().getComponent(ShareComponent.class)
                .setRootView(getRootStubView())
                .build();
        component.setShareResultListener(new ShareListener() {
            @Override
            public void onClickShareIcon(ShareChannel shareChannel) {
                // Maps channel to report code: SINA 0, WX 1, QZONE 2, QQ 3, WX_FRIENDS 4. Any
                // other channel, or null, keeps -1, so a tap on WX is reported with zt_str1 = 1
                // and an unknown channel with zt_str1 = -1.
                int shareType = -1;
                if (shareChannel == ShareChannel.SINA) {
                    shareType = 0;
                } else if (shareChannel == ShareChannel.WX) {
                    shareType = 1;
                } else if (shareChannel == ShareChannel.QZONE) {
                    shareType = 2;
                } else if (shareChannel == ShareChannel.QQ) {
                    shareType = 3;
                } else if (shareChannel == ShareChannel.WX_FRIENDS) {
                    shareType = 4;
                }
                //主播侧打点
                if (isAnchorModule() && shareChannel != null) {
                    // The null check above guards name(); the report below is still sent for a
                    // null channel, carrying code -1.
                    LiveLogger.onlineLog().d("直播页面点击分享按钮", TAG, "click share btn, share channel: " + shareChannel.name());
                }
                //分享面板点击上报
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("share_platform")
                        .setModuleDesc("分享面板")
                        .setActType("click")
                        .setActTypeDesc("点击分享面板")
                        .addKeyValue("zt_str1", shareType)
                        .setRealTimeUpload(true)
                        .send();
            }

            @Override
            public void onShareSucceed() {
            }

            @Override
            public void onShareFail(ShareChannel shareChannel, int i, String s) {
            }
        });
    }

    protected abstract View getRootStubView();

    /**
     * Default false means base instances skip the anchor log line; subclasses on the anchor side
     * override this to return true.
     */
    protected boolean isAnchorModule() {
        return false;
    }

}
