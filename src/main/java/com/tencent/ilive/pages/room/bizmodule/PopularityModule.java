/*
 * Shows the anchor's popularity in a slot of the room view. Once the room is entered, the module
 * looks up the charm service, asks it once for the anchor's charm data and registers for pushed
 * updates. Both the one-time reply and every push go through updateCharmInfo, which converts the
 * charm data to a PopularityInfo and hands it to the component built at inflate time. Failures on
 * either path are only logged.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.View;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.popularitycomponent_interface.PopularityComponent;
import com.tencent.ilive.popularitycomponent_interface.model.PopularityInfo;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.GetCharmInfoCallback;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;

public class PopularityModule extends RoomBizModule {

    private static final String TAG = "PopularityModule";
    protected PopularityComponent component;
    private CharmServiceInterface charmServiceInterface;
    private long mLastCharm;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        component = (PopularityComponent) getComponentFactory().getComponent(PopularityComponent.class)
                .setRootView(getStubRootView())
                .build();
    }

    /**
     * Protected so a subclass can mount the component in a different view; by default it looks up
     * the popularity slot in the room's root view.
     */
    protected View getStubRootView(){
        return getRootView().findViewById(R.id.popularity_slot);
    }

    @Override
    public InflateComponentTime getInflateTime() {
        return InflateComponentTime.ENTERROOM_INFLATE;
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        // The service must be looked up first, because both the request and the push registration
        // below call methods on it.
        charmServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(CharmServiceInterface.class);
        requestCharmInfo(getRoomBizContext().getAnchorInfo());
        listenCharmInfoPush();
    }

    private void requestCharmInfo(LiveAnchorInfo anchorInfo) {
        CharmInfoReq reqCharm = new CharmInfoReq();
        reqCharm.uin = anchorInfo.uid;
        // uin is the anchor's uid and fromType is fixed at 0, so this always asks about the
        // current room's anchor.
        reqCharm.fromType = 0;
        charmServiceInterface.getCharmInfo(reqCharm, new GetCharmInfoCallback() {
            @Override
            public void onFetchCharmInfoSuccess(CharmInfo charmInfo) {
                updateCharmInfo(charmInfo);
            }

            @Override
            public void onFetchCharmInfoFail(String errorMsg) {
                getLog().i(TAG, "onFetchCharmInfoFail:" + errorMsg);
            }
        });
    }

    private void listenCharmInfoPush() {
        // Pushes use the same update path as the initial reply, so a push received later
        // overwrites what the component shows.
        charmServiceInterface.setCharmPushCallback(new CharmPushCallback() {
            @Override
            public void onReceiveCharmInfoSuccess(CharmInfo charmInfo) {
                updateCharmInfo(charmInfo);
            }

            @Override
            public void onReceiveCharmInfoFail(String errorMsg) {
                getLog().i(TAG, "onReceiveCharmInfoFail:" + errorMsg);
            }
        });
    }

    private void updateCharmInfo(CharmInfo charmInfo) {
        component.fillPopularity(convertToPopularityInfoFrom(charmInfo));
        // Keeps the charm value of the latest update, whether it came from the request or from a
        // push.
        mLastCharm = charmInfo.charm;
    }

    /**
     * A null CharmInfo yields a PopularityInfo with every field left at its default; charm maps to
     * popularity, and the other fields copy across by name.
     */
    private static PopularityInfo convertToPopularityInfoFrom(CharmInfo charmInfo) {
        PopularityInfo info = new PopularityInfo();
        if (charmInfo != null) {
            info.uin = charmInfo.uin;
            info.giftTotal = charmInfo.giftTotal;
            info.label = charmInfo.label;
            info.popularity = charmInfo.charm;
            info.todayIncome = charmInfo.todayIncome;
        }
        return info;
    }

    @Override
    public void onExitRoom() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
