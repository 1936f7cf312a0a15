/*
 * Builds a mini-card component and gives it an adapter that routes its service lookups and
 * card-info queries into the live SDK. build caches four services from the room, user and live
 * accessors, then creates MiniCardComponentImpl and initialises it with the anonymous adapter.
 * When the adapter is asked for card info, onQueryMiniCardInfo turns the UI request into a service
 * request. On success, convertToMiniCardUIModel fills a UI model from the response plus the anchor
 * and logged-in user identities read through the cached services. Those cached fields are shared
 * state set only in build, so queries answered later depend on what build found.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryMiniCardInfoCallback;
import com.tencent.ilivesdk.minicardservice_interface.model.CardServerUidInfo;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

public final class CustomMiniCardComponentBuilder extends BaseComponentBuilder {

    /**
     * Set by build; the adapter's queryMiniCardInfo passes it on, and when it is null no query is
     * sent at all.
     */
    private MiniCardServiceInterface mMiniCardService;
    /**
     * Read by convertToMiniCardUIModel for the anchor's IDs; when null those IDs stay at uid 0 and
     * a null business uid.
     */
    private RoomServiceInterface mRoomService;
    /**
     * Read by convertToMiniCardUIModel for the viewer's IDs; when null those IDs stay at uid 0 and
     * a null business uid.
     */
    private LoginServiceInterface mLoginSevice;
    /**
     * Returned as-is by the adapter's getToastUtil, so it is null until build has run or when the
     * live accessor is missing.
     */
    private ToastInterface toastInterface;

    /**
     * Handed to the component in build. The service getters below look the service up afresh from
     * an accessor on each call and return null when that accessor is missing, whereas
     * queryMiniCardInfo uses the field cached by build.
     */
    private final MiniCardAdapter miniCardAdapter = new MiniCardAdapter() {

        @Override
        public void queryFollowStatus(MiniCardUidInfo fromUidInfo, MiniCardUidInfo toUidInfo, UIOnQueryFollowCallback callback) {
        }

        @Override
        public void performFollowUser(boolean isFollow, MiniCardUidInfo toUid, UIOnFollowUserCallback callback) {
        }

        @Override
        public void queryMiniCardInfo(UIMiniCardReqModel request, UIOnQueryMiniCardInfoCallback callback) {
            // Uses the service cached in build rather than a fresh lookup.
            onQueryMiniCardInfo(mMiniCardService, request, callback);
        }

        @Override
        public ToastInterface getToastUtil() {
            return toastInterface;
        }

        @Override
        public SupervisionServiceInterface getSupervisionService() {
            ServiceAccessor roomAccessor = getRoomAccessor();
            return roomAccessor != null ? roomAccessor.getService(SupervisionServiceInterface.class) : null;
        }

        @Override
        public AppGeneralInfoService getAppInfo() {
            ServiceAccessor roomAccessor = getLiveAccessor();
            return roomAccessor != null ? roomAccessor.getService(AppGeneralInfoService.class) : null;
        }

        @Override
        public LogInterface getLogger() {
            ServiceAccessor liveAccessor = getLiveAccessor();
            return liveAccessor != null ? liveAccessor.getService(LogInterface.class) : null;
        }

        @Override
        public DataReportInterface getDataReporter() {
            ServiceAccessor roomAccess = getLiveAccessor();
            return roomAccess != null ? roomAccess.getService(DataReportInterface.class) : null;
        }

        @Override
        public RoomServiceInterface getRoomService() {
            ServiceAccessor roomAccess = getRoomAccessor();
            return roomAccess != null ? roomAccess.getService(RoomServiceInterface.class) : null;
        }

        @Override
        public LoginServiceInterface getLoginService() {
            ServiceAccessor userAccessor = getUserAccessor();
            return userAccessor != null ? userAccessor.getService(LoginServiceInterface.class) : null;
        }

        @Override
        public UICustomServiceInterface getCustomUIConfigService() {
            ServiceAccessor roomAccessor = getLiveAccessor();
            return roomAccessor != null ? roomAccessor.getService(UICustomServiceInterface.class) : null;
        }
    };

    /**
     * Every field the adapter reads is resolved before the adapter is passed to the component, so
     * the component never receives it with those fields unset.
     */
    @Override
    public Object build() {
        ServiceAccessor roomAccess = getRoomAccessor();
        mMiniCardService = roomAccess != null ? roomAccess.getService(MiniCardServiceInterface.class) : null;
        roomAccess = getRoomAccessor();
        mRoomService = roomAccess != null ? roomAccess.getService(RoomServiceInterface.class) : null;
        ServiceAccessor faceAccessor = getUserAccessor();
        mLoginSevice = faceAccessor != null ? faceAccessor.getService(LoginServiceInterface.class) : null;
        ServiceAccessor liveAccessor = getLiveAccessor();
        toastInterface = liveAccessor != null ? liveAccessor.getService(ToastInterface.class) : null;
        MiniCardComponentImpl component = new MiniCardComponentImpl();
        component.init(miniCardAdapter);
        return component;
    }

    /**
     * The anchor ID comes from the room's live info and the viewer ID from the login info. Each
     * falls back to uid 0 and a null business uid when any link in its chain is null. Response
     * fields are copied only when rspModel is non-null, so a null response still yields a model
     * carrying both IDs.
     */
    private MiniCardUIModel convertToMiniCardUIModel(MiniCardRspModel rspModel) {
        MiniCardUIModel uiModel = new MiniCardUIModel();
        long uid = 0L;
        String businessUid = null;
        LiveInfo liveInfo;
        LiveAnchorInfo anchorInfo;
        if (mRoomService != null && (liveInfo = mRoomService.getLiveInfo()) != null && (anchorInfo = liveInfo.anchorInfo) != null) {
            uid = anchorInfo.uid;
            businessUid = anchorInfo.businessUid;
        }
        LoginInfo loginInfo;
        uiModel.anchorUid = new MiniCardUidInfo(uid, businessUid);
        // Reset so that, when login info is absent, the viewer ID does not inherit the anchor's
        // values.
        uid = 0L;
        businessUid = null;
        if (mLoginSevice != null && (loginInfo = mLoginSevice.getLoginInfo()) != null) {
            uid = loginInfo.uid;
        }
        if (mLoginSevice != null && (loginInfo = mLoginSevice.getLoginInfo()) != null) {
            businessUid = loginInfo.businessUid;
        }
        uiModel.myUid = new MiniCardUidInfo(uid, businessUid);

        if (rspModel != null) {
            uiModel.logoUrl = rspModel.logoUrl;
            uiModel.userNick = rspModel.userNick;
            uiModel.userGender = rspModel.userGender;
            uiModel.residentCity = rspModel.residentCity;
            // The response encodes following as an integer and only 1 counts as followed, so for
            // example 0 or 2 both give false.
            uiModel.isFollowed = rspModel.isFollowed == 1;
            uiModel.explicitUid = rspModel.explicitUid;
            uiModel.totalFans = rspModel.totalFans;
            uiModel.totalFollows = rspModel.totalFollows;
            uiModel.hotValue = rspModel.hotValue;
            uiModel.heroValue = rspModel.heroValue;
            uiModel.isGuest = rspModel.isGuest;
        }
        return uiModel;
    }

    /**
     * Each missing request or uid part becomes uid 0 with a null business uid. If miniCardService
     * is null, the callback is never invoked, so the caller gets neither success nor failure.
     */
    private void onQueryMiniCardInfo(MiniCardServiceInterface miniCardService, UIMiniCardReqModel request, UIOnQueryMiniCardInfoCallback callback) {
        MiniCardReqModel reqModel = new MiniCardReqModel();
        long fromUid = (request != null && request.fromUid != null) ? request.fromUid.uid : 0;
        String fromBusinessUid = (request != null && request.fromUid != null) ? request.fromUid.businessUid : null;
        reqModel.fromUid = new CardServerUidInfo(fromUid, fromBusinessUid);
        long toUid = (request != null && request.toUid != null) ? request.toUid.uid : 0;
        String toBusinessUid = (request != null && request.toUid != null) ? request.toUid.businessUid : null;
        reqModel.toUid = new CardServerUidInfo(toUid, toBusinessUid);
        // The integer refer is sent as its decimal string, for example 3 becomes "3", and a null
        // request gives "-1".
        reqModel.refer = String.valueOf(request != null ? request.refer : -1);
        if (miniCardService != null) {
            // Both outcomes are relayed to the UI callback; when that callback is null the results
            // are dropped.
            miniCardService.queryMiniCardInfo(reqModel, new OnQueryMiniCardInfoCallback() {
                @Override
                public void onFetchMiniCardSuccess(MiniCardRspModel rspModel) {
                    if (callback != null) {
                        // Conversion runs at response time, so it reads whatever anchor and login
                        // info the cached services hold at that moment.
                        callback.onFetchMiniCardSuccess(convertToMiniCardUIModel(rspModel));
                    }
                }

                @Override
                public void onFetchMiniCardFail(String errorMsg) {
                    if (callback != null) {
                        callback.onFetchMiniCardFail(errorMsg);
                    }
                }
            });
        }
    }
}
