/*
 * Shows the anchor's charm value in a popularity component placed in the popularity_slot view. The
 * component is built on inflate. On room entry the module fetches the charm service, requests the
 * current value once and registers a push callback. Both the reply and each push go through
 * updateCharmInfo, and failures on either path are only logged.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.view.View;

import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.popularitycomponent_interface.PopularityComponent;
import com.tencent.ilive.popularitycomponent_interface.model.PopularityInfo;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.GetCharmInfoCallback;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;

/**
 * 魅力值组件
 */
public class PopularityModule extends RoomBizModule {
    private static final String TAG = "PopularityModule";
    protected PopularityComponent component;
    protected CharmServiceInterface charmServiceInterface;
    private long mLastCharm;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        // The component is built here rather than in onCreate. updateCharmInfo uses it with no
        // null check, so charm replies must not arrive before inflation.
        component = getComponentFactory().getComponent(PopularityComponent.class)
                .setRootView(getStubRootView())
                .build();
    }

    /**
     * Subclasses can override this to place the component in another view.
     */
    protected View getStubRootView() {
        return getRootView().findViewById(R.id.popularity_slot);
    }

    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
        // The service is assigned here, so requestCharmInfo and listenCharmInfoPush must not run
        // before onEnterRoom.
        charmServiceInterface = getRoomEngine().getService(CharmServiceInterface.class);
        requestCharmInfo(getRoomBizContext().getAnchorInfo());
        listenCharmInfoPush();

    }

    /**
     * 获取魅力值
     *
     * @param info 主播信息
     */
    protected void requestCharmInfo(LiveAnchorInfo info) {
        // With no anchor info, no request is sent, but onEnterRoom still registers the push
        // callback.
        if (info == null) {
            return;
        }
        CharmInfoReq req = new CharmInfoReq();
        req.uin = info.uid;
        // This module always sends fromType 0.
        req.fromType = 0;
        charmServiceInterface.getCharmInfo(req, new GetCharmInfoCallback() {
            @Override
            public void onFetchCharmInfoSuccess(CharmInfo info) {
                updateCharmInfo(info);
            }

            @Override
            public void onFetchCharmInfoFail(String s) {
                getLog().i(TAG, "onFetchCharmInfoFail:" + s);
            }
        });
    }

    /**
     * 监听魅力值
     */
    protected void listenCharmInfoPush() {
        // Pushed values go through the same updateCharmInfo as the first reply, so both refresh
        // the component in the same way.
        charmServiceInterface.setCharmPushCallback(new CharmPushCallback() {
            @Override
            public void onReceiveCharmInfoSuccess(CharmInfo info) {
                updateCharmInfo(info);
            }

            @Override
            public void onReceiveCharmInfoFail(String s) {
                getLog().i(TAG, "onReceiveCharmInfoFail:" + s);
            }
        });
    }

    protected void updateCharmInfo(CharmInfo info) {
        // convertToPopularityInfoFrom turns a null CharmInfo into an empty PopularityInfo. The
        // last charm is only read when info is present.
        component.fillPopularity(convertToPopularityInfoFrom(info));
        if (info != null) {
            // Only the latest non-null charm is kept.
            mLastCharm = info.charm;
        }
    }

    /**
     * Copies field by field, with charm mapped to popularity. A null input gives a PopularityInfo
     * with default field values.
     */
    protected static PopularityInfo convertToPopularityInfoFrom(CharmInfo charmInfo) {
        PopularityInfo popularityInfo = new PopularityInfo();

        if (charmInfo != null) {
            popularityInfo.uin = charmInfo.uin;
            popularityInfo.giftTotal = charmInfo.giftTotal;
            popularityInfo.label = charmInfo.label;
            popularityInfo.popularity = charmInfo.charm;
            popularityInfo.todayIncome = charmInfo.todayIncome;
        }
        return popularityInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
