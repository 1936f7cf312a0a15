/*
 * Builds the gift panel component and connects it to the live and room engine services. build()
 * first fills every service field through initServiceInterface. It then passes
 * GiftPanelComponentImpl an anonymous adapter whose methods turn panel requests into service
 * calls: gift queries go through queryAllGiftsInfo and convertToUiModel, sends go through
 * eventToMessage and the gift service, balance queries go to the balance service, and charge jumps
 * go to the host proxy. Results return asynchronously to the panel's UiServiceCallback or
 * ChargeCallback, and send outcomes are also reported to the audience quality reporter. The two
 * static helpers build fixed in-memory sample gifts and one tab.
 */
package com.tencent.ilive.components.giftpanelcomponent;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostChargeCallback;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.giftpanelcomponent.GiftPanelComponentImpl;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponent;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.ChargeCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleGiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface;
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq;
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.AudQualityServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物面板组件
 */
public class GiftPanelCreateBuilder implements ComponentBuilder {

    /**
     * Services from the live engine, filled by initServiceInterface; the adapter returns most of
     * them unchanged through its getters.
     */
    private ChannelInterface mChannelInterface;
    private DataReportInterface mDataReportInterface;
    private HttpInterface mHttpInterface;
    private LogInterface mLogInterface;
    private ActivityLifeService mActivityLifeService;
    private AppGeneralInfoService mAppGeneralInfoService;
    private ImageLoaderInterface mImageLoaderInterface;
    private ToastInterface mToastInterface;

    /**
     * Services from the room engine that back gift queries, gift sending, balance, sender info and
     * room info.
     */
    private GiftServiceInterface mGiftServiceInterface;
    private BalanceServiceInterface mBalanceServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    private LiveConfigServiceInterface mConfigServiceInterface;
    private RoomServiceInterface mRoomServiceInterface;

    /**
     * Host-side proxy from the room engine; its SDK event interface carries the charge jump.
     */
    private HostProxyInterface mHostProxyInterface;

    /**
     * Audience quality reporter, taken from QualityReportServiceInterface; it receives start,
     * success and failure reports for each send.
     */
    private AudQualityServiceInterface audQualityServiceInterface;

    /**
     * Cached URL format for gift images with %s and %d placeholders. It stays empty until the
     * first getGiftLogoUrl call with a non-empty name, and is then reused for the life of this
     * builder.
     */
    private String mGiftLogoUrlPrefix;


    /**
     * Each call resolves the services again and returns a new component that is already
     * initialised with the adapter; callers receive it as a plain Object.
     */
    @Override
    public Object build() {
        // Has to run before init: every adapter method reads these fields, and an unfilled field
        // would throw NullPointerException on first use.
        initServiceInterface();
        GiftPanelComponent giftPanelComponent = new GiftPanelComponentImpl();
        giftPanelComponent.init(new GiftPanelComponentAdapter() {
            @Override
            public void queryAllGifts(OpenPanelReq req, UiServiceCallback cb) {
                // With no callback there is nowhere to deliver the result, so the service query is
                // not issued at all.
                if (cb == null) {
                    return;
                }
                queryAllGiftsInfo(req, cb);
            }

            @Override
            public void sendGift(PanelSendGiftEvent giftEventData, SimpleUiServiceCallback cb) {
                // The start report comes before the message is built, so each send gets a start
                // followed by exactly one of the success or failure reports below, all keyed by
                // gift id.
                audQualityServiceInterface.reportSendGiftStart(giftEventData.mGiftId);
                GiftMessage msg = new GiftMessage();
                // Copies the panel's send event into the service message field by field; see
                // eventToMessage for the mapping.
                eventToMessage(giftEventData, msg);
                mGiftServiceInterface.presentGift(msg, new GiftServiceInterface.SimpleOnPresentGiftCallback() {
                    @Override
                    public void onPresentGift(GiftMessage presentedMessage) {

                        // Success is reported with the gift id from the message the service
                        // returns, not from the original event.
                        audQualityServiceInterface.reportSendGiftSuc(presentedMessage.mGiftId);

                        if (cb != null) {
                            PanelSendGiftEvent evt = new PanelSendGiftEvent();
                            // Only the balance is passed back to the panel; every other field of
                            // the new event keeps its default value.
                            evt.mBalance = presentedMessage.mBalance;
                            cb.onPresentGift(evt);
                        }
                    }

                    @Override
                    public void onPresentGiftFail(GiftMessage failedMessage) {

                        // This callback supplies no error code, so -1 is sent to the reporter
                        // instead.
                        audQualityServiceInterface.reportSendGiftFail(failedMessage.mGiftId, -1);

                        if (cb != null) {
                            PanelSendGiftEvent evt = new PanelSendGiftEvent();
                            evt.mBalance = failedMessage.mBalance;
                            cb.onPresentGiftFail(evt);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                        // This callback receives no message, so the gift id comes from the
                        // original event. The panel callback cb is not invoked on this path; the
                        // user sees a long toast and the error is logged instead.
                        audQualityServiceInterface.reportSendGiftFail(giftEventData.mGiftId, errCode);

                        mLogInterface.e("GiftPanel", "sendGift--onFail--errCode=" + errCode + ";errMsg=" + errMsg);
                        mToastInterface.showToast("送礼失败：" + errMsg, Toast.LENGTH_LONG);
                    }
                });
            }

            /**
             * 获取礼物图片的url
             */
            @Override
            public String getGiftLogoUrl(String picName, long timestamp) {
                // An empty name returns an empty string before any config is read, so the cached
                // format is not touched.
                if (StringUtil.isEmpty(picName)) {
                    return "";
                }

                // The format is looked up once and then cached. Later calls skip the config
                // entirely, even if the config changes afterwards.
                if (TextUtils.isEmpty(mGiftLogoUrlPrefix)) {
                    //读取配置中的图片地址格式，没有则使用默认值
                    String giftLogoUrl = null;
                    try {
                        JSONObject jsonObject = mConfigServiceInterface.getJson("common_urls");
                        if (jsonObject != null) {
                            // org.json's get throws JSONException when the key is absent. The
                            // catch below handles that, leaving giftLogoUrl null so the built-in
                            // default is used.
                            String str = (String) jsonObject.get("gift_logo_pic");
                            if (!TextUtils.isEmpty(str)) {
                                giftLogoUrl =  str;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Used when the config is missing, the key is absent, or the value is empty.
                    // Like the configured value, it must hold one %s and then one %d.
                    if (TextUtils.isEmpty(giftLogoUrl)) {
                        giftLogoUrl = "https://static.example/resource/%s?timastamp=%d";
                    }
                    mGiftLogoUrlPrefix = giftLogoUrl;
                }
                // picName fills %s and timestamp fills %d. For example, picName a.png with
                // timestamp 5 puts a.png in the path and 5 in the query. The fixed Locale.CHINA
                // keeps the number rendering independent of the device's default locale.
                return String.format(Locale.CHINA, mGiftLogoUrlPrefix, picName, timestamp);
            }

            @Override
            public GiftUserInfo getGiftUserInfo() {
                GiftUserInfo info = new GiftUserInfo();
                // Uses the room's self info when it exists. getSelfInfo is called again for each
                // field, so all five values come from whatever it returns at each call.
                if (mUserInfoServiceInterface.getSelfInfo() != null) {
                    info.mSenderUid = mUserInfoServiceInterface.getSelfInfo().uid;
                    info.mSenderBusinessUid = mUserInfoServiceInterface.getSelfInfo().businessUid;
                    info.mSenderClientType = mUserInfoServiceInterface.getSelfInfo().clientType;
                    info.mSenderName = mUserInfoServiceInterface.getSelfInfo().nick;
                    info.mSenderHeadUrl = mUserInfoServiceInterface.getSelfInfo().headUrl;
                } else {
                    // Fallback when self info is null: uid and business uid come from the login
                    // info of the user engine, the client type from the app info service, the name
                    // becomes "-" and the head URL is empty.
                    LoginServiceInterface loginServiceInterface = BizEngineMgr.getInstance().getUserEngine().getService(LoginServiceInterface.class);
                    info.mSenderUid = loginServiceInterface.getLoginInfo().uid;
                    info.mSenderBusinessUid = loginServiceInterface.getLoginInfo().businessUid;
                    info.mSenderClientType = mAppGeneralInfoService.getClientType();
                    info.mSenderName = "-";
                    info.mSenderHeadUrl = "";
                }
                // The receiver is always the anchor of the current live info, so live info and its
                // anchorInfo must already be loaded when the panel asks.
                info.mReceiverUid = mRoomServiceInterface.getLiveInfo().anchorInfo.uid;
                info.mReceiverName = mRoomServiceInterface.getLiveInfo().anchorInfo.getNickName();
                return info;
            }

            @Override
            public long getRoomId() {
                // Reads the room id from the current live info on every call, so it follows
                // whatever room info the room service holds at that moment.
                return mRoomServiceInterface.getLiveInfo().roomInfo.roomId;
            }

            @Override
            public void queryTBalance(final UiServiceCallback callback) {
                // Sends a fresh default request on each call; the panel's callback is used only
                // inside the response handlers.
                mBalanceServiceInterface.queryTBalance(new QueryTBalanceReq(), new BalanceServiceInterface.QueryTBalanceCallback() {
                    @Override
                    public void onGetBalance(QueryTBalanceRsp rsp) {
                        // A null callback still triggers the query, but the result is dropped.
                        if (callback != null) {
                            // Copies the balance and the save amount from the service response
                            // into the panel's model.
                            BalanceInfo info = new BalanceInfo();
                            info.mBalance = rsp.mBalance;
                            info.mSaveAmt = rsp.mSaveAmt;
                            callback.onQueryTBalance(info);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Only errCode 17 is acted on: it triggers a TICKET_EXPIRED no-login
                        // notice through the login service of the room engine. All other failures
                        // end here without reaching the callback.
                        if (errCode == 17) {
                            BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class)
                                    .notifyNoLogin(NoLoginObserver.NoLoginReason.TICKET_EXPIRED);
                        }
                    }
                });
            }

            @Override
            public GiftPanelResProvider getResProvider() {
                // Returns a new provider on each call. Both overridden values are 0; all other
                // resources come from SimpleGiftPanelResProvider.
                return new SimpleGiftPanelResProvider() {
                    @Override
                    public int getCoinResId() {
                        return 0;
                    }

                    @Override
                    public int getChargeTvColor() {
                        return 0;
                    }
                };
            }

            @Override
            public void onChargeJump(final ChargeCallback chargeCallback) {
                // The toast is shown before the host check, so it appears even when no jump
                // follows.
                getToast().showToast("点击充值");
                // If the host has no SDK event interface, nothing further happens and
                // chargeCallback is never called.
                if (mHostProxyInterface.getSdkEventInterface() != null) {
                    mHostProxyInterface.getSdkEventInterface().onChargeJump(new HostChargeCallback() {
                        @Override
                        public void onChargeOk(long amount) {
                            // Relays the host's charge result to the panel unchanged, in the same
                            // two-way split of success amount and error code with message.
                            chargeCallback.onChargeOk(amount);
                        }

                        @Override
                        public void onChargeError(int errCode, String msg) {
                            chargeCallback.onChargeError(errCode, msg);
                        }
                    });
                }
            }

            // This getter and the ones below return the live-engine services fetched in
            // initServiceInterface as they are, including any that were not found.
            @Override
            public ChannelInterface getChannel() {
                return mChannelInterface;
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
                return mLogInterface;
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
            public ToastInterface getToast() {
                return mToastInterface;
            }
        });

        return giftPanelComponent;
    }

    /**
     * 获取所有礼物tab、礼物列表信息
     */
    private void queryAllGiftsInfo(OpenPanelReq req, final UiServiceCallback cb) {
        // Room id and room type come from the panel's open request. On success the service maps
        // are converted before cb receives them; cb is non-null here because the adapter checks it
        // first.
        mGiftServiceInterface.queryAllGiftsInfo(req.getRoomId(), req.getRoomType(), new GiftServiceInterface.OnQueryAllGiftsInfoCallback() {
            @Override
            public void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> rsp, List<TabInfo> tabLists) {
                cb.onQueryAllGifts(convertToUiModel(rsp, tabLists));
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Converts the service's gift map and tab list into the panel's QueryAllGiftRsp. Both
     * arguments must be non-null, because each is iterated directly. Tabs keep the order given by
     * the service.
     */
    private QueryAllGiftRsp convertToUiModel(Map<Integer, List<GiftInfo>> rsp, List<TabInfo> tabLists) {
        QueryAllGiftRsp queryAllGiftRsp = new QueryAllGiftRsp();
        queryAllGiftRsp.mTabList = new ArrayList<>();
        // Each service tab becomes a UI tab whose id is the service tab's type and whose name is
        // copied as is.
        for (TabInfo serviceTabInfo : tabLists) {
            com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo uiTabInfo = new com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo();
            uiTabInfo.mTabId = serviceTabInfo.type;
            uiTabInfo.mTabName = serviceTabInfo.name;
            queryAllGiftRsp.mTabList.add(uiTabInfo);
        }

        queryAllGiftRsp.mGiftTypeMap = new HashMap<>();
        // The map keys are ignored; each gift is filed again under its own mTabId. For example, a
        // gift with mTabId 2 stored under key 1 ends up in the list for key 2.
        Set<Map.Entry<Integer, List<GiftInfo>>> entries = rsp.entrySet();
        for (Map.Entry<Integer, List<GiftInfo>> entry : entries) {
            List<GiftInfo> serviceGiftInfos = entry.getValue();
            for (GiftInfo serviceGiftInfo : serviceGiftInfos) {
                PanelGiftInfo uiGiftInfo = new PanelGiftInfo();
                uiGiftInfo.mTabId = serviceGiftInfo.mTabId;
                uiGiftInfo.mGiftId = serviceGiftInfo.mGiftId;
                uiGiftInfo.mGiftName = serviceGiftInfo.mGiftName;
                uiGiftInfo.mPriority = serviceGiftInfo.mPriority;
                uiGiftInfo.mSmallIcon = serviceGiftInfo.mSmallIcon;
                uiGiftInfo.mBigIcon = serviceGiftInfo.mBigIcon;
                uiGiftInfo.mTimestamp = serviceGiftInfo.mTimestamp;
                uiGiftInfo.mGiftType = serviceGiftInfo.mGiftType;
                // Only these nine fields are copied; the effect lists and any other PanelGiftInfo
                // fields keep their defaults.
                uiGiftInfo.mPrice = serviceGiftInfo.mPrice;

                // Get-or-create: the first gift for a tab creates and stores its list, and later
                // gifts append to it. Within a tab the order follows the service iteration order.
                List<PanelGiftInfo> uiGiftInfos = queryAllGiftRsp.mGiftTypeMap.get(uiGiftInfo.mTabId);
                if (uiGiftInfos == null) {
                    uiGiftInfos = new ArrayList<>();
                    queryAllGiftRsp.mGiftTypeMap.put(uiGiftInfo.mTabId, uiGiftInfos);
                }
                uiGiftInfos.add(uiGiftInfo);
            }
        }
        return queryAllGiftRsp;
    }

    /**
     * Shared infrastructure such as channel, logging and toast comes from the live engine, while
     * gift, balance, user, room and host proxy come from the room engine. Each lookup goes through
     * BizEngineMgr's singleton at call time.
     */
    private void initServiceInterface() {
        mChannelInterface = BizEngineMgr.getInstance().getLiveEngine().getService(ChannelInterface.class);
        mDataReportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        mHttpInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HttpInterface.class);
        mLogInterface = BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
        mActivityLifeService = BizEngineMgr.getInstance().getLiveEngine().getService(ActivityLifeService.class);
        mAppGeneralInfoService = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class);
        mImageLoaderInterface = BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
        mToastInterface = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        mConfigServiceInterface = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class);
        mGiftServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
        mBalanceServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(BalanceServiceInterface.class);
        mUserInfoServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(UserInfoServiceInterface.class);
        mRoomServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class);
        mHostProxyInterface = BizEngineMgr.getInstance().getRoomEngine().getService(HostProxyInterface.class);
        // Goes through the quality report service to its audience reporter in one chain, so the
        // reporter is fixed when build runs.
        audQualityServiceInterface = BizEngineMgr.getInstance().getLiveEngine().getService(QualityReportServiceInterface.class).getAudQualityReporter();
    }


    /**
     * Fills msg in place from the panel event; msg must be non-null, and fields not listed here
     * keep whatever msg already held.
     */
    private void eventToMessage(PanelSendGiftEvent giftEventData, GiftMessage msg) {
        // The event's mPlayUin goes into both the anchor id and the play uid of the message.
        msg.mAnchorId = giftEventData.mPlayUin;
        msg.mPlayUid = giftEventData.mPlayUin;
        msg.mRoomId = giftEventData.mRoomId;
        msg.mSubRoomId = giftEventData.mSubRoomId;
        msg.mGiftType = giftEventData.mGiftType;
        msg.mGiftId = giftEventData.mGiftId;
        // The gift count sent is the count for the current combo send, while the running combo
        // count and sequence are carried separately below.
        msg.mGiftNum = giftEventData.mComboCurrSendCount;
        msg.mComboCount = giftEventData.mComboCount;
        msg.mComboSeq = giftEventData.mComboSeq;
        msg.mFromType = giftEventData.mFromType;
    }

    /**
     * Builds a fixed map with one key, 1, holding nine sample gifts. Their priorities go up from
     * 20 to 500, and only one of them sets a price.
     */
    private static Map<Integer, List<PanelGiftInfo>> getGiftsTestData() {
        Map<Integer, List<PanelGiftInfo>> giftTypeMap = new HashMap<>();
        List<PanelGiftInfo> infos = new ArrayList<>();

        PanelGiftInfo info = new PanelGiftInfo();
        info.mTabId = 1;
        info.mGiftId = 100042;
        info.mGiftName = "新古堡丽影";
        info.mPriority = 20;
        info.mSmallIcon = "now/new_gift/156602316_1584678421_34.png";
        info.mBigIcon = "now/new_gift/156602316_1584678423_35.png";
        // Timestamps are seconds, taken from current milliseconds with integer division by 1000,
        // matching the %d slot the image URL format takes.
        info.mTimestamp = System.currentTimeMillis() / 1000;
        info.mGiftType = 101;

        // The first sample gift carries a single new effect; the second carries five click effects
        // instead.
        PanelGiftInfo.GiftNewEffect newEffect = new PanelGiftInfo.GiftNewEffect();
        newEffect.mEffectId = "newgbly";
        newEffect.mEffectNum = 1;
        newEffect.mEffectWord = "让你害怕1";
        ArrayList<PanelGiftInfo.GiftNewEffect> effects = new ArrayList<>();
        effects.add(newEffect);
        info.mNewEffectList = effects;

        infos.add(info);

        PanelGiftInfo info1 = new PanelGiftInfo();
        info1.mTabId = 1;
        info1.mGiftId = 100040;
        info1.mGiftName = "新跑车";
        info1.mPriority = 50;
        info1.mSmallIcon = "now/new_gift/156602145_1584677145_38.png";
        info1.mBigIcon = "now/new_gift/156602145_1584677148_39.png";
        info1.mTimestamp = System.currentTimeMillis() / 1000;
        info1.mGiftType = 101;

        // These five click effects differ only in effect id and effect number, which runs 1, 99,
        // 520, 1314 and 9999.
        PanelGiftInfo.GiftNewEffect clickEffect = new PanelGiftInfo.GiftNewEffect();
        clickEffect.mEffectId = "onecar";
        clickEffect.mEffectNum = 1;
        clickEffect.mEffectType = 0;
        clickEffect.mEffectWord = "送你超级跑车";

        PanelGiftInfo.GiftNewEffect clickEffect1 = new PanelGiftInfo.GiftNewEffect();
        clickEffect1.mEffectId = "99car";
        clickEffect1.mEffectNum = 99;
        clickEffect1.mEffectType = 0;
        clickEffect1.mEffectWord = "送你超级跑车";

        PanelGiftInfo.GiftNewEffect clickEffect2 = new PanelGiftInfo.GiftNewEffect();
        clickEffect2.mEffectId = "520car";
        clickEffect2.mEffectNum = 520;
        clickEffect2.mEffectType = 0;
        clickEffect2.mEffectWord = "送你超级跑车";

        PanelGiftInfo.GiftNewEffect clickEffect3 = new PanelGiftInfo.GiftNewEffect();
        clickEffect3.mEffectId = "1314car";
        clickEffect3.mEffectNum = 1314;
        clickEffect3.mEffectType = 0;
        clickEffect3.mEffectWord = "送你超级跑车";

        PanelGiftInfo.GiftNewEffect clickEffect4 = new PanelGiftInfo.GiftNewEffect();
        clickEffect4.mEffectId = "9999car";
        clickEffect4.mEffectNum = 9999;
        clickEffect4.mEffectType = 0;
        clickEffect4.mEffectWord = "送你超级跑车";

        ArrayList<PanelGiftInfo.GiftNewEffect> effects1 = new ArrayList<>();
        effects1.add(clickEffect);
        effects1.add(clickEffect1);
        effects1.add(clickEffect2);
        effects1.add(clickEffect3);
        effects1.add(clickEffect4);
        info1.mClickEffectList = effects1;

        infos.add(info1);

        PanelGiftInfo info2 = new PanelGiftInfo();
        info2.mTabId = 1;
        info2.mGiftId = 100039;
        info2.mGiftName = "健康守护";
        info2.mPriority = 70;
        info2.mSmallIcon = "now/new_gift/156602316_1584675029_27.png";
        info2.mBigIcon = "now/new_gift/156602145_1584675035_33.png";
        info2.mTimestamp = System.currentTimeMillis() / 1000;
        info2.mGiftType = 101;

        infos.add(info2);

        PanelGiftInfo info3 = new PanelGiftInfo();
        info3.mTabId = 1;
        info3.mGiftId = 100038;
        info3.mGiftName = "热烈思念";
        info3.mPriority = 100;
        info3.mSmallIcon = "now/new_gift/156602145_1584674847_31.png";
        info3.mBigIcon = "now/new_gift/156602145_1584674856_32.png";
        info3.mTimestamp = System.currentTimeMillis() / 1000;
        info3.mGiftType = 101;

        infos.add(info3);

        PanelGiftInfo info4 = new PanelGiftInfo();
        info4.mTabId = 1;
        info4.mGiftId = 100037;
        info4.mGiftName = "女神色号";
        info4.mPriority = 200;
        info4.mSmallIcon = "now/new_gift/156602316_1584674805_26.png";
        info4.mBigIcon = "now/new_gift/156602145_1584674814_30.png";
        info4.mTimestamp = System.currentTimeMillis() / 1000;
        info4.mGiftType = 101;

        infos.add(info4);

        PanelGiftInfo info6 = new PanelGiftInfo();
        info6.mTabId = 1;
        info6.mGiftId = 100035;
        info6.mGiftName = "戴口罩";
        info6.mPriority = 400;
        info6.mSmallIcon = "now/new_gift/156602145_1584674711_27.png";
        info6.mBigIcon = "now/new_gift/156602316_1584674715_25.png";
        info6.mTimestamp = System.currentTimeMillis() / 1000;
        info6.mGiftType = 101;

        infos.add(info6);

        PanelGiftInfo info5 = new PanelGiftInfo();
        info5.mTabId = 1;
        info5.mGiftId = 100036;
        info5.mGiftName = "贵妃椅";
        info5.mPriority = 500;
        info5.mSmallIcon = "now/new_gift/156602145_1584674759_28.png";
        info5.mBigIcon = "now/new_gift/156602145_1584674766_29.png";
        info5.mTimestamp = System.currentTimeMillis() / 1000;
        info5.mGiftType = 101;
        info5.mPrice  = 100;

        infos.add(info5);

        // This gift and the next repeat the previous gift's name, priority and icons under
        // different gift ids.
        PanelGiftInfo info7 = new PanelGiftInfo();
        info7.mTabId = 1;
        info7.mGiftId = 100050;
        info7.mGiftName = "贵妃椅";
        info7.mPriority = 500;
        info7.mSmallIcon = "now/new_gift/156602145_1584674759_28.png";
        info7.mBigIcon = "now/new_gift/156602145_1584674766_29.png";
        info7.mTimestamp = System.currentTimeMillis() / 1000;
        info7.mGiftType = 101;

        infos.add(info7);

        PanelGiftInfo info8 = new PanelGiftInfo();
        info8.mTabId = 1;
        info8.mGiftId = 100060;
        info8.mGiftName = "贵妃椅";
        info8.mPriority = 500;
        info8.mSmallIcon = "now/new_gift/156602145_1584674759_28.png";
        info8.mBigIcon = "now/new_gift/156602145_1584674766_29.png";
        info8.mTimestamp = System.currentTimeMillis() / 1000;
        info8.mGiftType = 101;

        infos.add(info8);

        giftTypeMap.put(1, infos);
        return giftTypeMap;
    }

    /**
     * Returns one sample tab with id 1, matching the single key in getGiftsTestData so its gifts
     * fall under this tab.
     */
    private static List<com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo> getTabListTestData() {
        List<com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo> tabList = new ArrayList<>();
        com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo info = new com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo();
        info.mTabId = 1;
        info.mTabName = "精品";
        tabList.add(info);
        return tabList;
    }
}
