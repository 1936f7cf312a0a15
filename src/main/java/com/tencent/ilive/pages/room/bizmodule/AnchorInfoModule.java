/*
 * Drives the anchor info panel in a live room. On entering a room it fills the head image and
 * nickname from the room context, then refreshes them from the anchor-info use case, whose result
 * also stores the anchor's uid for later head clicks. It also subscribes to room-like totals and
 * core data lists and passes each one to the component. Clicking the head posts a
 * ClickUserHeadEvent, and clicking the data area opens a web page built from a configured URL plus
 * the program and room ids. onEnterRoom depends on the services fetched in onCreate and the use
 * case made in onCreateCases already being set.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkInfoInterface;
import com.tencent.ilive.commonpages.room.basemodule.AnchorInfoBaseModule;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoCallback;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoComponent;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.CoreDataItem;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem;
import com.tencent.ilivesdk.coredataserviceinterface.OnGetCoreDataListener;
import com.tencent.ilivesdk.domain.factory.BaseObserver;
import com.tencent.ilivesdk.domain.factory.LiveCaseType;
import com.tencent.ilivesdk.domain.factory.LiveUseCase;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.activity.TransparentTitleWebActivity;

import java.util.ArrayList;

public class AnchorInfoModule extends AnchorInfoBaseModule {
    private static final String TAG = "anchorinfo";


    private LiveUseCase getAnchorInfoCase;
    private FloatHeartServiceInterface roomLikeServiceInterface;
    private CoreDataServiceInterface coreDataServiceInterface;

    /**
     * Defaults to true and stays true if the host proxy or its SDK info is missing, since only
     * initShowDataArea overwrites it.
     */
    private boolean showDataArea = true;
    /**
     * Stays null until the anchor-info observer first fires, and until then head clicks post
     * nothing.
     */
    private UidInfo anchorUidInfo;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        roomLikeServiceInterface = getRoomEngine().getService(FloatHeartServiceInterface.class);
        coreDataServiceInterface = getRoomEngine().getService(CoreDataServiceInterface.class);
        initShowDataArea();
    }

    /**
     * Reads the data-area flag through the live engine's host proxy. Each missing link returns
     * early and keeps the default.
     */
    protected void initShowDataArea() {
        HostProxyInterface basicInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class);
        if (basicInterface == null) {
            return;
        }

        SdkInfoInterface sdkInfoInterface = basicInterface.getSdkInfoInterface();
        if (sdkInfoInterface == null) {
            return;
        }

        showDataArea = sdkInfoInterface.showDataArea();
    }

    @Override
    protected void onInflateComponent() {
        anchorInfoComponent = getComponentFactory().getComponent(AnchorInfoComponent.class)
                .setRootView(getRootView().findViewById(R.id.anchor_info_slot))
                .build();

    }

    @Override
    protected void onCreateCases() {
        super.onCreateCases();
        getAnchorInfoCase = getLiveCaseFactory().getCase(LiveCaseType.GET_ANCHOR_INFO);
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        anchorInfoComponent.setCallback(new AnchorInfoCallback() {
            @Override
            public void onClickUserHead() {
                handleUserHeadClick();
            }

            @Override
            public void onDataShowAreaClick() {
                handleDataShowAreaClick();
            }

            @Override
            public void onFollowClick() {

            }
        });
    }

    protected void handleUserHeadClick() {
        if (anchorUidInfo != null){
            // MiniCardClickFrom.ANCHOR tags the event so the receiver knows the click came from
            // the anchor panel.
            getEvent().post(new ClickUserHeadEvent(anchorUidInfo, MiniCardClickFrom.ANCHOR));
        }
    }

    /**
     * Does nothing when the data area is disabled or when "data_panel_url" is unset, because the
     * lookup falls back to an empty string.
     */
    protected void handleDataShowAreaClick() {
        if (!showDataArea) {
            return;
        }
        String url = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class).getString("data_panel_url", "");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, TransparentTitleWebActivity.class);
            // Room and program ids come from the current room info at click time, not from values
            // cached on entry.
            long roomId = getRoomBizContext().getRoomInfo().roomId;
            String programId = getRoomBizContext().getRoomInfo().programId;
            intent.putExtra("hide_title_left", true);
            intent.putExtra("needskey", true);
            // The page address is the configured URL with programID and roomID appended by
            // buildUrl.
            intent.putExtra("url", buildUrl(url, programId, roomId));
            StartWebViewHelper.startInnerWebView(context, intent);
        }
    }

    /**
     * Keeps any existing query and appends the two parameters after it. For example, a value
     * ending in ?a=1 with programId p9 and roomId 42 becomes ...?a=1&programID=p9&roomID=42.
     */
    protected String buildUrl(String urlstr, String programId, long roomId) {
        Uri uri = Uri.parse(urlstr);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("programID", programId);
        builder.appendQueryParameter("roomID", String.valueOf(roomId));
        return builder.toString();
    }

    @Override
    public void onEnterRoom(boolean isCreate) {
        super.onEnterRoom(isCreate);
        // Fills the head image and name from the room context first, so the panel shows something
        // before the use case returns.
        RoomBizContext bizContext = getRoomBizContext();
        LiveAnchorInfo anchorInfo = bizContext.getAnchorInfo();
        anchorInfoComponent.fillAnchorHeadImg(anchorInfo.getHeadUrl());
        anchorInfoComponent.fillAnchorName(anchorInfo.getNickName());


        // Requests anchor info for the entered room's id, tied to mLifecycleOwner. Each result
        // redraws the panel and replaces anchorUidInfo.
        getAnchorInfoCase.roomExecute(getRoomEngine(), mLifecycleOwner, bizContext.getEnterRoomInfo().roomId,
                new BaseObserver<LiveAnchorInfo>() {
                    @Override
                    public void onChanged(LiveAnchorInfo info) {
                        updateAnchorInfo(info);
                        // A fresh UidInfo is built on every result, so an event already posted
                        // keeps the old object unchanged.
                        anchorUidInfo = new UidInfo();
                        anchorUidInfo.uid = info.uid;
                        anchorUidInfo.businessUid = info.businessUid;
                        anchorUidInfo.initialClientType = info.initialClientType;
                    }
                });

        initUserLikeListener();
        // Hides the name layout in favour of the core-data layout. The name is still filled above.
        anchorInfoComponent.setAnchorNameLayoutVisibility(View.GONE);
        anchorInfoComponent.setCoreDataLayoutVisibility(View.VISIBLE);
        // Must run after the component is built, because its listener writes straight into
        // anchorInfoComponent.
        initCoreDataService();
    }

    private void updateAnchorInfo(LiveAnchorInfo info) {
        anchorInfoComponent.fillAnchorHeadImg(info.getHeadUrl());
        anchorInfoComponent.fillAnchorName(info.getNickName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the anchor-info use case, which was created in onCreateCases.
        getAnchorInfoCase.onDestroy();
    }


    /**
     * Registers a float-heart listener whose total-count callback pushes each room-like total into
     * the component.
     */
    private void initUserLikeListener() {
        roomLikeServiceInterface.addOnReceiveFloatHeartListener(new FloatHeartServiceInterface.OnReceiveFloatHeartListener() {

            @Override
            public void onFloatHeartReceive(ArrayList<FloatHeartMessage> arrayList) {

            }

            @Override
            public void onGetRoomLikeTotalCount(long l) {
                anchorInfoComponent.updateTotalRoomLike(l);
            }

            @Override
            public void onReceiveRoomLikePush(String s, int i) {

            }
        });
    }

    private void initCoreDataService(){
        // The listener is registered before getCoreData is called, so the list that call produces
        // reaches the component.
        coreDataServiceInterface.addOnGetCoreDataListener(new OnGetCoreDataListener() {
            @Override
            public void onGetCoreDataList(ArrayList<CoreDataServiceItem> arrayList) {
                ArrayList<CoreDataItem> dataItems = transToComDataItem(arrayList);
                anchorInfoComponent.updateCoreData(dataItems);
            }
        });
        coreDataServiceInterface.getCoreData();
    }

    /**
     * Returns null, not an empty list, for null or empty input, so updateCoreData can receive
     * null. Otherwise it copies type, name, show flag and value into a new list in the same order.
     */
    private ArrayList<CoreDataItem> transToComDataItem(ArrayList<CoreDataServiceItem> sdkData){
        if (sdkData == null || sdkData.size() == 0){
            return null;
        }
        ArrayList<CoreDataItem> comDatas = new ArrayList<>();
        for (CoreDataServiceItem data : sdkData) {
            CoreDataItem item = new CoreDataItem();
            item.itemType = data.itemType;
            item.itemName = data.itemName;
            item.isShow = data.isShow;
            item.itemValue = data.itemValue;
            comDatas.add(item);
        }
        return comDatas;
    }

}
