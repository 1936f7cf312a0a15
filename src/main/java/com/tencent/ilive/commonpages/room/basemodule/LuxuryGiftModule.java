/*
 * Turns luxury-gift notifications into full-screen gift animations by feeding a
 * LuxuryGiftComponent, which is built from a layout inflated into a ViewStub. Gift data reaches
 * the component by two routes: gift-service messages that carry the luxury type pair are converted
 * and shown at once, while ShowLuxuryAnimationEvent posts first look up the sender's profile so
 * the head image can be filled in. The component in turn calls back through an adapter for
 * services, gift metadata, logo URLs and effect resources, and when an animation ends the module
 * posts a GiftOverEvent. Services must be resolved before the component is built, and the
 * listeners are attached on room entry and detached or re-attached on screen switches.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieCompositionInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.falco.base.libapi.lottie.LottieViewInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.LuxuryGiftCancelEvent;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftAdapter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264GiftInfoListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264ResListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnQueryLGInfoListener;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room module for luxury gifts; it owns the component instance and the two listener objects that
 * startListenLuxuryGiftMessage and stopListenLuxuryGiftMessage attach and detach.
 */
public class LuxuryGiftModule extends RoomBizModule {

    private static final String TAG = "LuxuryGiftModule";

    /**
     * The service fields stay null until initServiceInterface runs during onInflateComponent; the
     * adapter methods and listeners read them only when called, not when created.
     */
    private DataReportInterface mDataReportInterface;
    private HttpInterface mHttpInterface;
    private ActivityLifeService mActivityLifeService;
    private AppGeneralInfoService mAppGeneralInfoService;
    private GiftServiceInterface mGiftServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    private LuxuryGiftComponent mLuxuryGiftComponent;
    private LoginServiceInterface mLoginServiceInterface;
    private LottieServiceInterface mLottieServiceInterface;

    private ImageLoaderInterface mImageLoaderInterface;
    private MessageServiceInterface mMessageServiceInterface;
    private LiveConfigServiceInterface mConfigInterface;

    private LogInterface mLogInterface;
    /**
     * Cached logo URL pattern for parseGiftLogoUrl; empty means not yet resolved, and after the
     * first call it holds either the configured pattern or the built-in fallback.
     */
    private String mIconPrefix = "";

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Both observers are registered in onCreate, before onInflateComponent creates
        // mLuxuryGiftComponent, so they rely on those events arriving only after inflation.
        getEvent().observe(LuxuryGiftCancelEvent.class, new Observer<LuxuryGiftCancelEvent>() {
            @Override
            public void onChanged(LuxuryGiftCancelEvent showLuxuryAnimationEvent) {
                handleLuxuryGiftCancelEvent(showLuxuryAnimationEvent);
            }

            public void handleLuxuryGiftCancelEvent(LuxuryGiftCancelEvent showLuxuryAnimationEvent) {
                mLuxuryGiftComponent.cancelAnimation();
            }
        });
        getEvent().observe(ShowLiveOverEvent.class, new Observer<ShowLiveOverEvent>() {
            @Override
            public void onChanged(ShowLiveOverEvent showLiveOverEvent) {
                handleShowLiveOverEvent(showLiveOverEvent);
            }

            public void handleShowLiveOverEvent(ShowLiveOverEvent showLiveOverEvent) {
                //直播结束取消取消动画加载
                mLuxuryGiftComponent.cancelAnimation();
            }
        });
    }

    /**
     * Resolves services first because the adapter and listeners built during component init read
     * those fields, then inflates the luxury layout into the stub found by getSlotId.
     */
    @Override
    protected void onInflateComponent() {
        initServiceInterface();
        ViewStub vs = (ViewStub) getRootView().findViewById(getSlotId());
        vs.setLayoutResource(R.layout.luxury_gift_layout);
        // ViewStub.inflate swaps the stub for the layout's root, which is cast to FrameLayout and
        // used as the component's root view.
        View view = vs.inflate();
        initLuxuryGiftComponent((FrameLayout) view);
    }

    @Override
    public void onEnterRoom(boolean isAnchorEnter) {
        super.onEnterRoom(isAnchorEnter);
        // Attaching listeners here means luxury gifts are only shown once the room has been
        // entered.
        startListenLuxuryGiftMessage();
    }

    @Override
    public void onVisibleToUser(boolean visibleToUser) {
        super.onVisibleToUser(visibleToUser);
        // Only the hidden case acts; becoming visible again does not restore anything, and new
        // gifts display through the normal listeners.
        if (!visibleToUser) {
            mLuxuryGiftComponent.hideLuxuryAnimationView();
        }
    }

    @Override
    public void onDestroy() {
        // The component is hidden after super.onDestroy; this depends on mLuxuryGiftComponent
        // having been created during inflation.
        super.onDestroy();
        //销毁界面隐藏动画
        mLuxuryGiftComponent.hideLuxuryAnimationView();
    }


    /**
     * Each service is looked up from the room engine, so the module uses room-scoped instances;
     * the adapter's logger is the one exception and comes from the global live engine.
     */
    private void initServiceInterface() {
        mDataReportInterface = getRoomEngine().getService(DataReportInterface.class);
        mHttpInterface = getRoomEngine().getService(HttpInterface.class);
        mLogInterface = getRoomEngine().getService(LogInterface.class);
        mActivityLifeService = getRoomEngine().getService(ActivityLifeService.class);
        mAppGeneralInfoService = getRoomEngine().getService(AppGeneralInfoService.class);
        mImageLoaderInterface = getRoomEngine().getService(ImageLoaderInterface.class);
        mMessageServiceInterface = getRoomEngine().getService(MessageServiceInterface.class);
        mConfigInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        mGiftServiceInterface = getRoomEngine().getService(GiftServiceInterface.class);
        mUserInfoServiceInterface = getRoomEngine().getService(UserInfoServiceInterface.class);
        mLoginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        mLottieServiceInterface = getRoomEngine().getService(LottieServiceInterface.class);
    }

    private void initLuxuryGiftComponent(View view) {
        // The component is obtained from the factory with the inflated view as root, then init
        // hands it the adapter below, through which it reaches every service it needs.
        mLuxuryGiftComponent = getComponentFactory()
                .getComponent(LuxuryGiftComponent.class)
                .setRootView(view)
                .build();
        mLuxuryGiftComponent.init(new LuxuryGiftAdapter() {
            @Override
            public boolean isLottieViewHide() {
                // Delegates to the overridable hideLottieView hook, which is false in this class.
                return hideLottieView();
            }

            @Override
            public DataReportInterface getDataReport() {
                return mDataReportInterface;
            }

            @Override
            public HttpInterface getHttp() {
                return mHttpInterface;
            }

            @Override
            public LogInterface getLogger() {
                // log使用侠义模块log，使用全局单例获取
                return BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
            }

            @Override
            public ActivityLifeService getActivityLifeService() {
                return mActivityLifeService;
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return mAppGeneralInfoService;
            }

            @Override
            public ImageLoaderInterface getImageLoaderInterface() {
                return mImageLoaderInterface;
            }

            @Override
            public LottieAnimationViewInterface createLottieAnimationView(Context context) {
                // Each call asks the lottie service for a view built on the caller's context; the
                // module keeps no reference to it.
                return mLottieServiceInterface.getLottieView(context);
            }

            @Override
            public String getGiftLogoUrl(String logo, long logoTimestamp) {
                // Uses the cached pattern in parseGiftLogoUrl, unlike getLuxuryGiftLogoUrl below,
                // which rereads config on every call.
                return parseGiftLogoUrl(logo, logoTimestamp);
            }

            @Override
            public LottieViewInterface getLuxuryGiftLottieView(Context context) {
                return mLottieServiceInterface.getLuxuryGiftLottieView(context);
            }

            @Override
            public LuxuryGiftInfo getLuxuryGiftInfo(int type, long giftId, boolean isCombo) {
                // The type and isCombo arguments are not used; the lookup is by id only, and the
                // cast keeps only the low 32 bits of the long id. A null from the gift service is
                // passed on as null instead of being converted.
                GiftInfo giftInfo = mGiftServiceInterface.getGiftInfo((int) giftId);
                if (giftInfo == null) {
                    return null;
                }
                return transGiftInfoToLuxuryInfo(giftInfo);
            }

            @Override
            public void queryLuxuryGiftInfo(long giftId, OnQueryLGInfoListener onQueryLGInfoListener) {
                // Asynchronous variant: the listener receives the converted info in onGetGiftInfo,
                // and is skipped when the caller passed null.
                mGiftServiceInterface.queryGiftInfo((int) giftId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                    @Override
                    public void onGetGiftInfo(GiftInfo giftInfo) {
                        LuxuryGiftInfo info = transGiftInfoToLuxuryInfo(giftInfo);
                        if (onQueryLGInfoListener != null) {
                            onQueryLGInfoListener.onGetLuxuryGiftInfo(info);
                        }
                    }

                    // On failure nothing is reported, so the caller's listener is not called at
                    // all for that query.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
            }

            @Override
            public long getAnchorUin() {
                // Returns 0 as the anchor uin when no room context is set yet.
                if (roomBizContext != null) {
                    return roomBizContext.getAnchorInfo().uid;
                }
                return 0;
            }

            @Override
            public String getLuxuryGiftLogoUrl(String logo, long logoTimestamp) {
                String value = null;
                try {
                    // Reads the logo pattern from config on every call; JSONObject.get throws
                    // JSONException when the key is absent, which is caught and leaves value null
                    // so the fallback pattern is used.
                    JSONObject commonUrls = mConfigInterface.getJson("common_urls");
                    if (commonUrls != null) {
                        value = (String) commonUrls.get("gift_logo_pic");
                        if (StringUtil.isEmpty(value)) {
                            value = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The pattern takes the logo as %s and the timestamp as %d, in that order; for
                // example logo "abc" and timestamp 42 fill the first and second placeholders
                // respectively.
                String urlString = String
                        .format(TextUtils.isEmpty(value) ? "https://static.example/resource/%s?timastamp=%d" : value,
                                logo, logoTimestamp);
                mLogInterface.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            @Override
            public long getAccountUin() {
                // Reads the uin from the current login info on each call.
                return mLoginServiceInterface.getLoginInfo().uid;
            }

            @Override
            public Context getContext() {
                return context;
            }


            @Override
            public JSONObject getWhiteListJson() {
                // Neither a white list nor a gift effect config is supplied from this module.
                return null;
            }

            @Override
            public JSONObject getGiftEffectJson() {
                return null;
            }

            @Override
            public LottieCompositionInterface getLottieComposition() {
                return mLottieServiceInterface.getLottieComposition();
            }

            @Override
            public void queryH264GiftRes(List<LuxuryGiftInfo> giftInfoList) {
                // Each LuxuryGiftInfo is reduced to its resource fields before the batch request;
                // the null listener means results are not returned through this path.
                ArrayList<GiftEffectResourceInfo> effectResourceInfoArrayList = new ArrayList<>();
                for (LuxuryGiftInfo giftInfo : giftInfoList) {
                    effectResourceInfoArrayList.add(transLuxuryGiftInfoToEffectInfo(giftInfo));
                }
                mGiftServiceInterface.queryH264GiftRes(effectResourceInfoArrayList, null);
            }

            @Override
            public void queryH264GiftInfo(ArrayList<String> giftEffectIdList) {
                // Same fire-and-forget style as queryH264GiftRes: ids are passed straight through
                // with no listener.
                mGiftServiceInterface.queryH264GiftInfo(giftEffectIdList, null);
            }

            @Override
            public void fetchGiftResByGiftInfo(LuxuryGiftInfo giftInfo, OnFetchH264ResListener onFetchH264Res) {
                // A single gift is wrapped in a one-item list because the gift service only offers
                // the batch query.
                GiftEffectResourceInfo effectResourceInfo = transLuxuryGiftInfoToEffectInfo(giftInfo);
                ArrayList<GiftEffectResourceInfo> resourceInfoArrayList = new ArrayList<>();
                resourceInfoArrayList.add(effectResourceInfo);
                mGiftServiceInterface.queryH264GiftRes(resourceInfoArrayList, new IGetGiftEffectResListener() {
                    @Override
                    public void onCompleted(GiftEffectResourceInfo giftEffectResourceInfo) {
                        // The result is converted back to LuxuryGiftInfo; a null resource info
                        // becomes a null argument for the listener.
                        onFetchH264Res.onFetchH264Res(transEffectInfoToLuxuryGiftInfo(giftEffectResourceInfo));
                    }
                });
            }

            @Override
            public void fetchH264GiftInfo(ArrayList<String> list, OnFetchH264GiftInfoListener onFetchH264GiftInfoListener) {
                mGiftServiceInterface.queryH264GiftInfo(list, new IGetGiftEffectResInfoListener() {
                    @Override
                    public void onCompleted(List<GiftEffectResourceInfo> infoList) {
                        List<LuxuryGiftInfo> luxuryGiftInfoList = new ArrayList<>();
                        // A null result list is delivered as an empty list, so the listener always
                        // gets a non-null list.
                        if (infoList != null) {
                            for (GiftEffectResourceInfo info : infoList) {
                                luxuryGiftInfoList.add(transEffectInfoToLuxuryGiftInfo(info));
                            }
                        }
                        if (onFetchH264GiftInfoListener != null) {
                            onFetchH264GiftInfoListener.onCompleted(luxuryGiftInfoList);
                        }
                    }
                }); ;
            }
        });
        //全屏动画监听
        mLuxuryGiftComponent.setOnPresentLuxuryOverListener(new OnPresentLuxuryGiftOverListener() {
                                                                @Override
                                                                public void onPresentLuxuryGiftOver(OnPresentLuxuryGiftOverData data) {
                                                                    // Copies the finished animation's data into a
                                                                    // GiftOverEvent so other room modules can react once
                                                                    // the full-screen effect ends.
                                                                    GiftOverEvent giftOverEvent = new GiftOverEvent();
                                                                    giftOverEvent.mGiftId = data.mGiftId;
                                                                    giftOverEvent.mGiftName = data.mGiftName;
                                                                    giftOverEvent.mGiftType = data.mGiftType;
                                                                    giftOverEvent.mSendCount = data.mSendCount;
                                                                    giftOverEvent.mSendNickName = data.mSendNickName;
                                                                    // Both the play uin and the speaker id take the
                                                                    // consumer uin from the finished gift data.
                                                                    giftOverEvent.mPlayUin = data.mConsumerUin;
                                                                    giftOverEvent.mSpeakerId = data.mConsumerUin;
                                                                    giftOverEvent.mGiftIconUrl = data.mGiftIconUrl;
                                                                    giftOverEvent.mHeadUrl = data.mHeadUrl;
                                                                    giftOverEvent.mPlayName = data.mPlayName;
                                                                    giftOverEvent.mBusinessUid = data.mBusinessUid;
                                                                    giftOverEvent.mMsgExtInfo = data.mMsgExtInfo;

                                                                    getEvent().post(giftOverEvent);
                                                                }
                                                            }
        );
    }

    private String parseGiftLogoUrl(String uri, long timastamp) {
        // The config lookup runs only while the cached pattern is empty; since either branch below
        // stores a non-empty pattern, it runs at most once per module instance.
        if (TextUtils.isEmpty(mIconPrefix)) {
            String value = null;
            try {
                JSONObject commonUrls = mConfigInterface.getJson("common_urls");
                if (commonUrls != null) {
                    // A missing key makes JSONObject.get throw, and an empty value is turned into
                    // null, so both cases end in the fallback pattern.
                    value = (String) commonUrls.get("gift_logo_pic");
                    if (StringUtil.isEmpty(value)) {
                        value = null;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mIconPrefix = StringUtil.isEmpty(value) ? "https://static.example/resource/%s?timastamp=%d" : value;
        }
        // Formats the logo as %s and the timestamp as %d; for logo "abc" and timestamp 42 those
        // two values fill the pattern's slots in that order.
        String urlString = String
                .format(mIconPrefix, uri, timastamp);
        mLogInterface.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
        return urlString;
    }


    private void startListenLuxuryGiftMessage() {
        // Registers both routes: event-bus posts of ShowLuxuryAnimationEvent and raw gift messages
        // from the gift service, which is skipped while that service is null.
        getEvent().observe(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.addReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    /**
     * Mirror of startListenLuxuryGiftMessage, removing the same two listener instances so they can
     * be attached again later.
     */
    private void stopListenLuxuryGiftMessage() {
        getEvent().removeObserver(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.delReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    @Override
    public void onSwitchScreen(boolean isSwitched) {
        super.onSwitchScreen(isSwitched);
        // Listening stops when the screen is switched and resumes when it is switched back.
        if (isSwitched) {
            stopListenLuxuryGiftMessage();
        } else {
            startListenLuxuryGiftMessage();
        }
    }

    /**
     * Kept in a field so the same observer instance can be removed in stopListenLuxuryGiftMessage.
     */
    Observer<ShowLuxuryAnimationEvent> showLuxuryAnimationEvent  = new Observer<ShowLuxuryAnimationEvent>() {
        @Override
        public void onChanged(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
            handleShowLuxuryAnimationEvent(showLuxuryAnimationEvent);
        }

        public void handleShowLuxuryAnimationEvent(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
            // The event is converted first, then the sender's profile is queried by uin; display
            // happens in DefaultCallBack once the query succeeds or fails.
            final LuxuryGiftData data = transAnimationEventToLuxuryData(showLuxuryAnimationEvent);
            DefaultCallBack callBack = new DefaultCallBack(data);
            mUserInfoServiceInterface.queryUserInfo(showLuxuryAnimationEvent.uin, callBack);
        }
    };

    /**
     * Overridable hook; when it returns true, received luxury gifts are also written to the online
     * log immediately.
     */
    protected boolean isAnchorModule() {
        return false;
    }

    /**
     * Completes the event route: it holds the converted gift data until the user info query
     * returns, then displays it with or without a fresh head URL.
     */
    class DefaultCallBack implements UserInfoServiceInterface.OnQueryUserInfoCallback {

        LuxuryGiftData giftData;

        DefaultCallBack(LuxuryGiftData data) {
            giftData = data;
        }

        @Override
        public void onSuccess(final UserInfo userInfo) {
            // The swipe check runs at callback time, because the screen may have been swiped while
            // the query was pending.
            if (getRoomBizContext().getRoomState().isSwipedScreen) {
                mLogInterface.d(TAG, "luxury show swipe screen return ");
                return;
            }
            if (giftData != null) {
                // The queried head URL replaces the one copied from the event before display.
                giftData.headUrl = userInfo.headUrl;
                mLuxuryGiftComponent.displayLuxuryGift(giftData);
            }
        }

        @Override
        public void onFail(boolean notFound, int errCode, String errMsg) {
            if (getRoomBizContext().getRoomState().isSwipedScreen) {
                mLogInterface.d(TAG, "luxury show swipe screen return ");
                return;
            }
            // On failure the gift is still displayed, keeping the head URL that came from the
            // event.
            mLuxuryGiftComponent.displayLuxuryGift(giftData);
        }
    }


    /**
     * Kept in a field so the same listener instance can be added and removed on the gift service.
     */
    GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener = new GiftServiceInterface.ReceiveGiftMessageListener() {

        @Override
        public void onGiftMessageReceive(GiftMessage giftMessage) {
            mLogInterface.d(TAG, "msgType " + giftMessage.mMessageType + " giftType " + giftMessage.mGiftType);
            // message type 4 with gift type 104 is a luxury gift
            if (giftMessage.mMessageType == 4 && giftMessage.mGiftType == 104) {
                // The log text is a fixed tag plus the message dump, written only when
                // isAnchorModule returns true.
                if (isAnchorModule()) {
                    LiveLogger.onlineLogImmediately().d("\u76f4\u64ad\u9875\u9762\u6536\u5230\u8c6a\u534e\u793c\u7269", "LuxuryGiftModule", "receive luxury gift, " + giftMessage.dump());
                }
                // While the screen is swiped, luxury messages are dropped rather than queued.
                if (getRoomBizContext().getRoomState().isSwipedScreen) {
                    mLogInterface.d(TAG, "luxury show swipe screen return ");
                    return;
                }
                //收到豪华礼物消息
                LuxuryGiftData giftData = transGiftMessageToLuxuryData(giftMessage);
                // Messages go straight to display without a user info query, since they already
                // carry the consumer's logo URL.
                mLuxuryGiftComponent.displayLuxuryGift(giftData);
            }
        }
    };


    /**
     * Unlike the message route, this one carries effect id, count, type, wording and gift
     * timestamp.
     */
    private LuxuryGiftData transAnimationEventToLuxuryData(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        // Both giftid and giftTimestamp are narrowed to int, keeping only their low 32 bits.
        luxuryGiftData.giftId = (int) showLuxuryAnimationEvent.giftid;
        luxuryGiftData.consumerUin = showLuxuryAnimationEvent.uin;
        luxuryGiftData.consumerName = showLuxuryAnimationEvent.uName;
        luxuryGiftData.effectId = showLuxuryAnimationEvent.effectId;
        luxuryGiftData.effectNum = showLuxuryAnimationEvent.effectNum;
        luxuryGiftData.effectType = showLuxuryAnimationEvent.effectType;
        luxuryGiftData.effectWord = showLuxuryAnimationEvent.comboEffectWording;
        luxuryGiftData.giftName = showLuxuryAnimationEvent.giftName;
        luxuryGiftData.giftnum = showLuxuryAnimationEvent.giftnum;
        luxuryGiftData.giftType = showLuxuryAnimationEvent.giftType;
        luxuryGiftData.giftTimestamp = (int) showLuxuryAnimationEvent.giftTimestamp;
        luxuryGiftData.headKey = showLuxuryAnimationEvent.headKey;
        luxuryGiftData.headTimestamp = showLuxuryAnimationEvent.headTimestamp;
        luxuryGiftData.headUrl = showLuxuryAnimationEvent.headUrl;
        luxuryGiftData.playUin = showLuxuryAnimationEvent.playUin;
        luxuryGiftData.roomid = showLuxuryAnimationEvent.roomid;
        luxuryGiftData.subroomid = showLuxuryAnimationEvent.subroomid;
        luxuryGiftData.giftIcon = showLuxuryAnimationEvent.giftIcon;
        luxuryGiftData.mBusinessUid = showLuxuryAnimationEvent.mBusinessUid;
        luxuryGiftData.mMsgExtInfo = showLuxuryAnimationEvent.mMsgExtInfo;
        return luxuryGiftData;
    }

    /**
     * Copies catalogue fields one to one and rebuilds the nested special-number and effect lists
     * as LuxuryGiftInfo inner-class instances, which must be created through luxuryGiftInfo.new.
     */
    private LuxuryGiftInfo transGiftInfoToLuxuryInfo(GiftInfo giftInfo) {
        LuxuryGiftInfo luxuryGiftInfo = new LuxuryGiftInfo();
        luxuryGiftInfo.giftType = giftInfo.mGiftType;
        luxuryGiftInfo.giftId = giftInfo.mGiftId;
        luxuryGiftInfo.giftName = giftInfo.mGiftName;
        luxuryGiftInfo.activeIcon = giftInfo.mActiveIcon;
        luxuryGiftInfo.apngUrl = giftInfo.mApngUrl;
        luxuryGiftInfo.beginTs = giftInfo.mBeginTs;
        luxuryGiftInfo.belong = giftInfo.mBelong;
        luxuryGiftInfo.bigIcon = giftInfo.mBigIcon;
        luxuryGiftInfo.comment = giftInfo.mComment;
        luxuryGiftInfo.defaultCount = giftInfo.mDefaultCount;
        luxuryGiftInfo.displayConfig = giftInfo.mDisplayConfig;
        luxuryGiftInfo.displayGiftName = giftInfo.mDisplayGiftName;
        luxuryGiftInfo.displayIcon = giftInfo.mDisplayIcon;
        luxuryGiftInfo.displayType = giftInfo.mDisplayType;
        luxuryGiftInfo.displayWord = giftInfo.mDisplayWord;
        // Duration is always set to 0 here rather than taken from the gift info.
        luxuryGiftInfo.duration = 0;
        luxuryGiftInfo.effectId = giftInfo.mEffectId;
        luxuryGiftInfo.effectType = giftInfo.mEffectType;
        luxuryGiftInfo.endTs = giftInfo.mEndTs;
        luxuryGiftInfo.giftComment = giftInfo.mGiftComment;
        luxuryGiftInfo.giftScene = giftInfo.mGiftScene;
        luxuryGiftInfo.isLocked = giftInfo.mIsLocked;
        luxuryGiftInfo.middleIcon = giftInfo.mMiddleIcon;
        luxuryGiftInfo.price = giftInfo.mPrice;
        luxuryGiftInfo.priority = giftInfo.mPriority;
        luxuryGiftInfo.resourcePack = giftInfo.mResourcePack;
        luxuryGiftInfo.smallIcon = giftInfo.mSmallIcon;
        // Each special number becomes a new inner object appended to the info's list, keeping
        // source order.
        for (GiftInfo.SpecialNumber number : giftInfo.mSpecialNumList) {
            LuxuryGiftInfo.SpecialNumber temp = luxuryGiftInfo.new SpecialNumber();
            temp.specialName = number.mSpecialName;
            temp.specialNumber = number.mSpecialNumber;
            luxuryGiftInfo.specialNumList.add(temp);
        }
        luxuryGiftInfo.timestamp = giftInfo.mTimestamp;
        luxuryGiftInfo.visible = giftInfo.mVisible;
        for (GiftInfo.GiftEffect effect : giftInfo.mGiftEffectList) {
            LuxuryGiftInfo.GiftEffect temp = luxuryGiftInfo.new GiftEffect();
            // Each gift effect carries two flash descriptions, a normal one and a full-screen one,
            // each copied into its own FlashEffect with types and URL.
            LuxuryGiftInfo.FlashEffect flashEffect = luxuryGiftInfo.new FlashEffect();
            flashEffect.types = effect.mFlashEffect.mTypes;
            flashEffect.url = effect.mFlashEffect.mUrl;
            temp.flashEffect = flashEffect;

            LuxuryGiftInfo.FlashEffect fullScreenEffect = luxuryGiftInfo.new FlashEffect();
            fullScreenEffect.types = effect.mFullScreenEffect.mTypes;
            fullScreenEffect.url = effect.mFullScreenEffect.mUrl;
            temp.fullScreenEffect = fullScreenEffect;

            temp.giftEffect = effect.mGiftEffect;
            temp.maxNum = effect.mMaxNum;
            temp.minNum = effect.mMinNum;
            luxuryGiftInfo.giftEffectList.add(temp);
        }
        return luxuryGiftInfo;
    }

    /**
     * Only the 11 resource fields cross over, so gift name, icons and prices are not sent to the
     * resource query.
     */
    private GiftEffectResourceInfo transLuxuryGiftInfoToEffectInfo(LuxuryGiftInfo giftInfo) {
        GiftEffectResourceInfo effectResourceInfo = new GiftEffectResourceInfo();
        effectResourceInfo.mGiftEffectId = giftInfo.effectId;
        effectResourceInfo.mGiftRootPath = giftInfo.giftRootPath;
        effectResourceInfo.mIsResUpdate = giftInfo.isResUpdate;
        effectResourceInfo.mLottieConfigFilePath = giftInfo.lottieConfigFilePath;
        effectResourceInfo.mLottiePlayConfigFilePath = giftInfo.lottiePlayConfigFilePath;
        effectResourceInfo.mMediaFilePath = giftInfo.mediaFilePath;
        effectResourceInfo.mResLevel = giftInfo.resLevel;
        effectResourceInfo.mResourceMD5 = giftInfo.resourceMd5;
        effectResourceInfo.mResourceUrl = giftInfo.resourceUrl;
        effectResourceInfo.mVibrate = giftInfo.vibrate;
        effectResourceInfo.mVibrateRange = giftInfo.vibrateRange;
        return effectResourceInfo;
    }

    private LuxuryGiftInfo transEffectInfoToLuxuryGiftInfo(GiftEffectResourceInfo effectResourceInfo) {
        // A null resource info maps to null, which is why fetchGiftResByGiftInfo may hand null to
        // its listener.
        if (effectResourceInfo == null) {
            return null;
        }
        LuxuryGiftInfo giftInfo = new LuxuryGiftInfo();
        giftInfo.effectId = effectResourceInfo.mGiftEffectId;
        giftInfo.giftRootPath = effectResourceInfo.mGiftRootPath;
        giftInfo.isResUpdate = effectResourceInfo.mIsResUpdate;
        giftInfo.lottieConfigFilePath = effectResourceInfo.mLottieConfigFilePath;
        giftInfo.lottiePlayConfigFilePath = effectResourceInfo.mLottiePlayConfigFilePath;
        giftInfo.mediaFilePath = effectResourceInfo.mMediaFilePath;
        giftInfo.resLevel = effectResourceInfo.mResLevel;
        giftInfo.resourceMd5 = effectResourceInfo.mResourceMD5;
        giftInfo.resourceUrl = effectResourceInfo.mResourceUrl;
        giftInfo.vibrate = effectResourceInfo.mVibrate;
        giftInfo.vibrateRange = effectResourceInfo.mVibrateRange;
        return giftInfo;
    }

    /**
     * Message route: it fills player name, but not the effect fields or gift timestamp that the
     * event route sets, so those keep LuxuryGiftData's defaults.
     */
    private LuxuryGiftData transGiftMessageToLuxuryData(GiftMessage giftMessage) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        luxuryGiftData.consumerUin = giftMessage.mConsumerId;
        luxuryGiftData.giftType = giftMessage.mGiftType;
        // The head key arrives as bytes and is decoded as UTF-8.
        luxuryGiftData.headKey = new String(giftMessage.mConsumerHeadKey, StandardCharsets.UTF_8);
        luxuryGiftData.headUrl = giftMessage.mConsumerLogoUrl;
        luxuryGiftData.headTimestamp = giftMessage.mLogoTimestamp;
        luxuryGiftData.consumerName = giftMessage.mConsumerNickName;
        luxuryGiftData.playUin = giftMessage.mPlayUid;
        luxuryGiftData.playName = giftMessage.mPlayNickname;
        luxuryGiftData.roomid = giftMessage.mRoomId;
        luxuryGiftData.subroomid = giftMessage.mSubRoomId;
        luxuryGiftData.giftnum = giftMessage.mGiftNum;
        luxuryGiftData.giftId = giftMessage.mGiftId;
        luxuryGiftData.giftIcon = giftMessage.mGiftIconUrl;
        luxuryGiftData.mBusinessUid = giftMessage.mBusinessUid;
        luxuryGiftData.giftName = giftMessage.mGiftName;
        luxuryGiftData.mMsgExtInfo = giftMessage.mMsgExtInfo;
        return luxuryGiftData;
    }

    /**
     * Overridable hook giving the id of the ViewStub that onInflateComponent inflates; this class
     * returns 0.
     */
    protected int getSlotId() {
        return 0;
    }

    /**
     * Overridable hook read through the adapter's isLottieViewHide; false here.
     */
    protected boolean hideLottieView() {
        return false;
    }

}
