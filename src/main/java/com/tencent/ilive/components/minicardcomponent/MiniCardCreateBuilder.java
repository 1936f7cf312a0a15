/*
 * Builds the mini card component and turns its UI-level request and callback types into the mini
 * card service's server-level models. The build method first caches the room, login, toast,
 * supervision, log and mini card services in fields. The adapter's card query, follow and
 * follow-status methods then forward to the cached mini card service and translate the results
 * back through the UI callbacks. Most service getters look their service up again on each call,
 * but the toast getter returns the instance cached at build time. Card responses become UI models
 * through convertToMiniCardUIModel, which adds the current anchor id and the logged-in user's id.
 */
package com.tencent.ilive.components.minicardcomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.minicardcomponent.MiniCardComponentImpl;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.OnFollowUserCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryFollowCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryMiniCardInfoCallback;
import com.tencent.ilivesdk.minicardservice_interface.model.CardServerUidInfo;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

public class MiniCardCreateBuilder extends BaseComponentBuilder {
    /**
     * These fields are filled in by build and read by the adapter's request methods and the
     * converter. They stay null until build has run.
     */
    MiniCardServiceInterface mMiniCardService;
    RoomServiceInterface mRoomService;
    LoginServiceInterface mLoginSevice;
    ToastInterface toastInterface;
    SupervisionServiceInterface mSupervisionService;
    /**
     * Cached at build time for the service callbacks to use. The adapter's getLogger does a fresh
     * lookup instead.
     */
    LogInterface mLogger;

    @Override
    public Object build() {
        mMiniCardService = getRoomAccessor().getService(MiniCardServiceInterface.class);
        mRoomService = getRoomAccessor().getService(RoomServiceInterface.class);
        mLoginSevice = getUserAccessor().getService(LoginServiceInterface.class);
        toastInterface = getLiveAccessor().getService(ToastInterface.class);
        mSupervisionService = getRoomAccessor().getService(SupervisionServiceInterface.class);
        mLogger = getLiveAccessor().getService(LogInterface.class);
        final MiniCardComponent miniCardComponent = new MiniCardComponentImpl();
        miniCardComponent.init(new MiniCardAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return getUserAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public RoomServiceInterface getRoomService() {
                return getRoomAccessor().getService(RoomServiceInterface.class);
            }

            @Override
            public SupervisionServiceInterface getSupervisionService() {
                return getRoomAccessor().getService(SupervisionServiceInterface.class);
            }

            @Override
            public ToastInterface getToastUtil() {
                // Returns the instance captured when build ran and does not look the service up
                // again.
                return toastInterface;

            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return getLiveAccessor().getService(AppGeneralInfoService.class);
            }

            @Override
            public UICustomServiceInterface getCustomUIConfigService() {
                return getLiveAccessor().getService(UICustomServiceInterface.class);
            }

            @Override
            public void queryMiniCardInfo(UIMiniCardReqModel model, UIOnQueryMiniCardInfoCallback callback) {
                MiniCardReqModel miniCardReqModel = new MiniCardReqModel();
                // Each UID pair is copied into a new CardServerUidInfo, so model.fromUid and
                // model.toUid must be non-null.
                miniCardReqModel.fromUid = new CardServerUidInfo(model.fromUid.uid, model.fromUid.businessUid);
                miniCardReqModel.toUid = new CardServerUidInfo(model.toUid.uid, model.toUid.businessUid);
                miniCardReqModel.bitmap = model.bitmap;
                // refer is sent in its string form. For example, a refer of 3 goes out as "3".
                miniCardReqModel.refer = String.valueOf(model.refer);
                mMiniCardService.queryMiniCardInfo(miniCardReqModel, new OnQueryMiniCardInfoCallback() {
                    @Override
                    public void onFetchMiniCardSuccess(MiniCardRspModel rspModel) {
                        // The response is converted to the UI model before it reaches the UI
                        // callback. A failure message is passed through unchanged.
                        callback.onFetchMiniCardSuccess(convertToMiniCardUIModel(rspModel));
                    }

                    @Override
                    public void onFetchMiniCardFail(String errMsg) {
                        callback.onFetchMiniCardFail(errMsg);
                    }
                });
            }

            @Override
            public void performFollowUser(boolean isFollow, final MiniCardUidInfo uidInfo, final UIOnFollowUserCallback callback) {
                FollowUserReqModel followUserReqModel = new FollowUserReqModel();
                followUserReqModel.isFollow = isFollow;
                // Every follow request from the card is sent with the fixed source 20001 and
                // isPush 0. Only isFollow, the target UID pair and clientType vary from call to
                // call.
                followUserReqModel.source = 20001;
                followUserReqModel.isPush = 0;
                followUserReqModel.userUid = new CardServerUidInfo(uidInfo.uid, uidInfo.businessUid);
                followUserReqModel.clientType = uidInfo.clientType;
                mMiniCardService.followUser(followUserReqModel, new OnFollowUserCallback() {
                    @Override
                    public void onFollowUserSuccess(FollowUserRspModel rspModel) {
                        mLogger.i("MiniCardCreateProcessor", "onFollowUserSuccess uin:" + uidInfo.toString() + " isFollow:" + isFollow + " ret:" + rspModel.ret);
                        // A successful transport alone does not count as success. Any nonzero ret
                        // is reported as a failure, so ret 5 gives "errcode=5", and only ret 0
                        // reaches onFollowUserSuccess.
                        if (rspModel.ret != 0) {
                            callback.onFollowUserFail("errcode=" + rspModel.ret);
                        } else {
                            callback.onFollowUserSuccess();
                        }
                    }

                    @Override
                    public void onFollowUserFail(String errMsg) {
                        callback.onFollowUserFail(errMsg);
                    }
                });
            }

            @Override
            public void queryFollowStatus(MiniCardUidInfo targetInfo, MiniCardUidInfo myInfo, final UIOnQueryFollowCallback callback) {
                //查询自己是否关注了目标用户
                QueryFollowReqModel queryFollowReqModel = new QueryFollowReqModel();
                // Only uid and businessUid are copied from each MiniCardUidInfo. clientType is not
                // part of this query.
                queryFollowReqModel.targetUin = new CardServerUidInfo(targetInfo.uid, targetInfo.businessUid);
                queryFollowReqModel.myUin = new CardServerUidInfo(myInfo.uid, myInfo.businessUid);
                mMiniCardService.queryFollowStatus(queryFollowReqModel, new OnQueryFollowCallback() {
                    @Override
                    public void onQueryFollowSuccess(QueryFollowRspModel rspModel) {
                        mLogger.i("MiniCardCreateProcessor", "onQueryFollowSuccess: " + rspModel);
                        // Only the isFans flag from the response goes back to the UI callback. The
                        // log line relies on the response model's toString.
                        callback.onQueryFollowSuccess(rspModel.isFans);
                    }

                    @Override
                    public void onQueryFollowFail(String errMsg) {
                        mLogger.e("MiniCardCreateProcessor", "onQueryFollowFail:" + errMsg);
                    }
                });
            }

        });
        return miniCardComponent;
    }

    /**
     * Builds the UI model from a card response. anchorUid comes from the room's current live info
     * and myUid from the login info, and both are read at conversion time. That means live info,
     * its anchorInfo and the login info must all be non-null when a card query succeeds.
     */
    private MiniCardUIModel convertToMiniCardUIModel(MiniCardRspModel model) {
        MiniCardUIModel miniCardUIModel = new MiniCardUIModel();
        miniCardUIModel.anchorUid = new MiniCardUidInfo(mRoomService.getLiveInfo().anchorInfo.uid, mRoomService.getLiveInfo().anchorInfo.businessUid);
        miniCardUIModel.myUid = new MiniCardUidInfo(mLoginSevice.getLoginInfo().uid, mLoginSevice.getLoginInfo().businessUid);
        miniCardUIModel.logoUrl = model.logoUrl;
        miniCardUIModel.userNick = model.userNick;
        miniCardUIModel.userGender = model.userGender;
        miniCardUIModel.residentCity = model.residentCity;
        // The server sends isFollowed as a number. Only 1 maps to true, so 0 or any other value
        // becomes false.
        miniCardUIModel.isFollowed = model.isFollowed == 1;
        miniCardUIModel.explicitUid = model.explicitUid;
        miniCardUIModel.totalFans = model.totalFans;
        miniCardUIModel.totalFollows = model.totalFollows;
        miniCardUIModel.hotValue = model.hotValue;
        miniCardUIModel.heroValue = model.heroValue;
        miniCardUIModel.userFromStr = model.userFromStr;
        miniCardUIModel.isGuest = model.isGuest;
        return miniCardUIModel;
    }

}
