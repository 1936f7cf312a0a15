/*
 * Connects the room's gift services to a luxury-gift animation component, so that gift effects
 * play inside a slot of the room layout. On entering a room, the module looks up services from the
 * room engine, inflates the slot layout, and builds the component with an adapter backed by those
 * services. After that it listens to two sources: ShowLuxuryAnimationEvent posts on the room event
 * bus, and gift messages from the gift service. Both paths convert their input into LuxuryGiftData
 * and pass it to displayLuxuryGift. When an animation ends, the component's callback is turned
 * into a GiftOverEvent on the room event bus. Private converters copy fields between the gift
 * service's models and the component's models.
 */
package com.tencent.ilive.pages.room.bizmodule;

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
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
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

public class LuxuryGiftModule extends RoomBizModule {
    private static final String TAG = "LuxuryGiftModule";
    /**
     * Stays null until onEnterRoom builds it, so onExitRoom, both listeners and every adapter
     * callback depend on entering the room first.
     */
    private LuxuryGiftComponent mLuxuryGiftComponent;
    private DataReportInterface mDataReportInterface;
    private HttpInterface mHttpInterface;
    private LogInterface mLogInterface;
    private ActivityLifeService mActivityLifeService;
    private AppGeneralInfoService mAppGeneralInfoService;
    private ImageLoaderInterface mImageLoaderInterface;
    private MessageServiceInterface mMessageServiceInterface;
    private LiveConfigServiceInterface mConfigInterface;
    private GiftServiceInterface mGiftServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    private LoginServiceInterface mLoginServiceInterface;
    /**
     * Caches the logo URL template for getGiftLogoUrl. An empty string means it has not been
     * resolved yet. Once set, it is kept for the life of the module and the config is not read
     * again.
     */
    private String mIconPrefix = "";

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }


    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        // Runs first because the adapter and both listeners read the service fields it fills.
        initServiceInterface();
        // A ViewStub can be inflated only once, because inflate replaces the stub in the
        // hierarchy. A second enter on the same root view would therefore find no stub here.
        ViewStub viewStub = (ViewStub) getRootView().findViewById(R.id.luxury_gift_slot);
        viewStub.setLayoutResource(R.layout.luxury_gift_layout);
        View inflate = viewStub.inflate();
        initLuxuryGiftComponent((FrameLayout) inflate);
        // Registered last, so that no event or gift message reaches a component that has not been
        // built.
        startListenLuxuryGiftMessage();
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // Uses the component created in onEnterRoom, so exit must follow an enter on the same
        // instance.
        mLuxuryGiftComponent.hideLuxuryAnimationView();
    }

    /**
     * Each service comes from the room engine through the BizEngineMgr singleton. The results are
     * stored in fields that the adapter methods below return or call later.
     */
    private void initServiceInterface() {
        mDataReportInterface = BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
        mHttpInterface = BizEngineMgr.getInstance().getRoomEngine().getService(HttpInterface.class);
        mLogInterface = BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
        mActivityLifeService = BizEngineMgr.getInstance().getRoomEngine().getService(ActivityLifeService.class);
        mAppGeneralInfoService = BizEngineMgr.getInstance().getRoomEngine().getService(AppGeneralInfoService.class);
        mImageLoaderInterface = BizEngineMgr.getInstance().getRoomEngine().getService(ImageLoaderInterface.class);
        mMessageServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(MessageServiceInterface.class);
        mConfigInterface = BizEngineMgr.getInstance().getRoomEngine().getService(LiveConfigServiceInterface.class);
        mGiftServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
        mUserInfoServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(UserInfoServiceInterface.class);
        mLoginServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class);
    }

    private void initLuxuryGiftComponent(View inflate) {
        mLuxuryGiftComponent = (LuxuryGiftComponent) getComponentFactory().getComponent(LuxuryGiftComponent.class)
                .setRootView(inflate)
                .build();

        // The component pulls services, gift metadata, logo URLs and effect resources through this
        // adapter. Each method either returns a stored service or forwards the request to the gift
        // service and converts the answer into the component's model.
        mLuxuryGiftComponent.init(new LuxuryGiftAdapter() {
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
                // Unlike mLogInterface, which comes from the room engine, this logger is fetched
                // from the live engine on every call.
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
            public LuxuryGiftInfo getLuxuryGiftInfo(int busId, long giftId, boolean isSale) {
                // The long id is cast to int, so ids outside the int range wrap to a different
                // value before the lookup. A null from the gift service is passed on as null,
                // without conversion.
                GiftInfo giftInfo = mGiftServiceInterface.getGiftInfo((int) giftId);
                if (giftInfo == null) {
                    return null;
                }
                return transGiftInfoToLuxuryInfo(giftInfo);
            }

            @Override
            public void queryLuxuryGiftInfo(long giftId, OnQueryLGInfoListener onQueryLGInfoLIstener) {
                // Works asynchronously. On failure nothing is called, so the listener never hears
                // back. On success the GiftInfo is converted before delivery, and a null listener
                // is skipped.
                mGiftServiceInterface.queryGiftInfo((int) giftId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                    @Override
                    public void onGetGiftInfo(GiftInfo giftInfo) {
                        LuxuryGiftInfo luxuryGiftInfo = transGiftInfoToLuxuryInfo(giftInfo);
                        if (onQueryLGInfoLIstener != null) {
                            onQueryLGInfoLIstener.onGetLuxuryGiftInfo(luxuryGiftInfo);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
            }

            @Override
            public long getAnchorUin() {
                // Returns 0 when the module has no room context. getAnchorInfo itself is not
                // null-checked.
                if (roomBizContext != null) {
                    return roomBizContext.getAnchorInfo().uid;
                }
                return 0;
            }

            @Override
            public String getLuxuryGiftLogoUrl(String resource, long value) {
                String baseurl = null;
                try {
                    JSONObject jsonDisplaySwitch = mConfigInterface.getJson("common_urls");
                    if (jsonDisplaySwitch != null) {
                        // JSONObject.get throws JSONException when the key is absent. The catch
                        // below absorbs it, so baseurl stays null and the built-in template is
                        // used.
                        String url = (String) jsonDisplaySwitch.get("gift_logo_pic");
                        if (!StringUtil.isEmpty(url)) {
                            baseurl = url;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(baseurl)) {
                    baseurl = "https://gift-cdn.example/resource/%s?timastamp=%d";
                }
                // The template is expected to hold one %s and then one %d. For example, a template
                // "x/%s?t=%d" with resource "abc" and value 17 gives "x/abc?t=17".
                String urlString = String.format(baseurl, resource, value);
                mLogInterface.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            @Override
            public long getAccountUin() {
                // Uses the current login info from the login service each time, so the value
                // follows the account that is logged in at the moment of the call.
                return mLoginServiceInterface.getLoginInfo().uid;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void queryH264GiftInfo(ArrayList<String> giftNameList) {
                // Starts the query with a null listener, so results are not returned through this
                // call.
                mGiftServiceInterface.queryH264GiftInfo(giftNameList, null);
            }

            @Override
            public void queryH264GiftRes(List<LuxuryGiftInfo> giftInfoList) {
                // Each LuxuryGiftInfo is mapped to an effect-resource request carrying only its
                // resource fields. The batch is sent with no listener, the same as
                // queryH264GiftInfo.
                ArrayList<GiftEffectResourceInfo> effectInfoList = new ArrayList<>();
                for (LuxuryGiftInfo luxuryGiftInfo : giftInfoList) {
                    effectInfoList.add(transLuxuryGiftInfoToEffectInfo(luxuryGiftInfo));
                }
                mGiftServiceInterface.queryH264GiftRes(effectInfoList, null);
            }

            @Override
            public void fetchGiftResByGiftInfo(LuxuryGiftInfo requestGiftInfo, OnFetchH264ResListener listener) {
                // Wraps the single request in a one-element list because the gift service takes
                // only lists. The listener gets the converted result, which is null if the service
                // reports a null resource.
                GiftEffectResourceInfo resourceInfo = transLuxuryGiftInfoToEffectInfo(requestGiftInfo);
                ArrayList<GiftEffectResourceInfo> requestList = new ArrayList<>();
                requestList.add(resourceInfo);
                mGiftServiceInterface.queryH264GiftRes(requestList, new IGetGiftEffectResListener() {
                    @Override
                    public void onCompleted(GiftEffectResourceInfo effectResourceInfo) {
                        listener.onFetchH264Res(transEffectInfoToLuxuryGiftInfo(effectResourceInfo));
                    }
                });
            }

            @Override
            public void fetchH264GiftInfo(ArrayList<String> giftNameList, OnFetchH264GiftInfoListener listener) {
                mGiftServiceInterface.queryH264GiftInfo(giftNameList, new IGetGiftEffectResInfoListener() {
                    @Override
                    public void onCompleted(final List<GiftEffectResourceInfo> effectInfoList) {
                        // A null list from the service produces an empty list rather than null, so
                        // the listener always gets a list.
                        List<LuxuryGiftInfo> luxuryGiftInfoList = new ArrayList<>();
                        if (effectInfoList != null) {
                            for (GiftEffectResourceInfo info : effectInfoList) {
                                luxuryGiftInfoList.add(transEffectInfoToLuxuryGiftInfo(info));
                            }
                        }
                        if (listener != null) {
                            listener.onCompleted(luxuryGiftInfoList);
                        }
                    }
                });
            }

            @Override
            public String getGiftLogoUrl(String resource, long value) {
                // The template is resolved only on the first call, or while it is still empty. The
                // order is config value first, then the built-in template. The result is stored in
                // mIconPrefix, so config changes made later are not seen.
                if (TextUtils.isEmpty(mIconPrefix)) {
                    String baseurl = null;
                    try {
                        JSONObject jsonDisplaySwitch = mConfigInterface.getJson("common_urls");
                        if (jsonDisplaySwitch != null) {
                            String url = (String) jsonDisplaySwitch.get("gift_logo_pic");
                            if (!StringUtil.isEmpty(url)) {
                                baseurl = url;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (StringUtil.isEmpty(baseurl)) {
                        baseurl = "https://gift-cdn.example/resource/%s?timastamp=%d";
                    }
                    mIconPrefix = baseurl;
                }

                // Formats with the same %s then %d layout as getLuxuryGiftLogoUrl. For example,
                // resource "abc" and value 5 fill the two placeholders in that order.
                String urlString = String.format(mIconPrefix, resource, value);
                mLogInterface.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            @Override
            public JSONObject getGiftEffectJson() {
                return null;
            }

            @Override
            public JSONObject getWhiteListJson() {
                return null;
            }
        });
        mLuxuryGiftComponent.setOnPresentLuxuryOverListener(new OnPresentLuxuryGiftOverListener() {
            @Override
            public void onPresentLuxuryGiftOver(OnPresentLuxuryGiftOverData overData) {
                GiftOverEvent event = new GiftOverEvent();
                event.mGiftId = overData.mGiftId;
                event.mGiftName = overData.mGiftName;
                event.mGiftType = overData.mGiftType;
                event.mSendCount = overData.mSendCount;
                event.mSendNickName = overData.mSendNickName;
                // Both the player id and the speaker id are set from the consumer uin. No separate
                // speaker value is taken from overData.
                event.mPlayUin = overData.mConsumerUin;
                event.mSpeakerId = overData.mConsumerUin;
                event.mGiftIconUrl = overData.mGiftIconUrl;
                event.mHeadUrl = overData.mHeadUrl;
                event.mPlayName = overData.mPlayName;
                event.mBusinessUid = overData.mBusinessUid;
                getEvent().post(event);
            }
        });
    }


    /**
     * Paired with stopListenLuxuryGiftMessage: the same observer and listener instances are added
     * here and removed there. Using the same instances lets the removal match the registration.
     */
    private void startListenLuxuryGiftMessage() {
        getEvent().observe(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
        // The listener is registered only when the gift service was found; the event-bus observer
        // is registered either way.
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.addReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    private void stopListenLuxuryGiftMessage() {
        getEvent().removeObserver(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.delReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    /**
     * In small-screen mode both sources are unsubscribed, so no luxury animations are triggered.
     * Returning to full screen subscribes them again.
     */
    @Override
    public void onSwitchScreen(boolean bSmallScreen) {
        super.onSwitchScreen(bSmallScreen);
        if (bSmallScreen) {
            stopListenLuxuryGiftMessage();
        } else {
            startListenLuxuryGiftMessage();
        }
    }

    /**
     * Handles locally posted animation requests. It converts the event first, then queries the
     * sender's profile so the head image can be refreshed before display.
     */
    Observer<ShowLuxuryAnimationEvent> showLuxuryAnimationEvent = new Observer<ShowLuxuryAnimationEvent>() {
        @Override
        public void onChanged(ShowLuxuryAnimationEvent showAccountBoxEvent) {
            final LuxuryGiftData luxuryGiftData = transAnimationEventToLuxuryData(showAccountBoxEvent);
            // Display happens in both callbacks. On success, the event's headUrl is replaced with
            // the fetched one. On failure, the event's own headUrl is kept.
            mUserInfoServiceInterface.queryUserInfo(showAccountBoxEvent.uin, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // transAnimationEventToLuxuryData never returns null, so this check always
                    // passes.
                    if (luxuryGiftData != null) {
                        luxuryGiftData.headUrl = userInfo.headUrl;
                        mLuxuryGiftComponent.displayLuxuryGift(luxuryGiftData);
                    }
                }

                @Override
                public void onFail(boolean fromCache, int errCode, String msg) {
                    if (luxuryGiftData != null) {
                        mLuxuryGiftComponent.displayLuxuryGift(luxuryGiftData);
                    }
                }
            });

        }
    };

    /**
     * Receives every gift message from the gift service, logs its types, and shows only the
     * matching ones.
     */
    GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
        @Override
        public void onGiftMessageReceive(GiftMessage giftMessage) {
            mLogInterface.d(TAG, "giftMessage.messageType is " + giftMessage.mMessageType + " giftMessage.giftType is " + giftMessage.mGiftType);
            // Only messages whose type is 4 and whose gift type is 104 are shown. For example,
            // type 4 with gift type 103 is logged and then dropped.
            if (giftMessage.mMessageType == 4 && giftMessage.mGiftType == 104) {
                LuxuryGiftData luxuryGiftData = transGiftMessageToLuxuryData(giftMessage);
                mLuxuryGiftComponent.displayLuxuryGift(luxuryGiftData);
            }
        }
    };

    /**
     * Copies the event field by field into a new LuxuryGiftData. The result is never null.
     */
    private LuxuryGiftData transAnimationEventToLuxuryData(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {

        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        // Narrowing casts: giftid and giftTimestamp wrap if they fall outside the int range.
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
        return luxuryGiftData;
    }

    /**
     * The caller must pass a non-null GiftInfo with non-null special-number and effect lists, and
     * each effect needs both flash and full-screen parts. These are dereferenced without checks.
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
        // Duration is always 0 here, because no duration is copied from GiftInfo.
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
        for (GiftInfo.SpecialNumber specialNumber : giftInfo.mSpecialNumList) {
            // SpecialNumber, GiftEffect and FlashEffect are inner classes of LuxuryGiftInfo, so
            // they are created through the luxuryGiftInfo instance. The same list order is kept as
            // in GiftInfo.
            LuxuryGiftInfo.SpecialNumber luxuryNumber = luxuryGiftInfo.new SpecialNumber();
            luxuryNumber.specialName = specialNumber.mSpecialName;
            luxuryNumber.specialNumber = specialNumber.mSpecialNumber;
            luxuryGiftInfo.specialNumList.add(luxuryNumber);
        }
        luxuryGiftInfo.timestamp = giftInfo.mTimestamp;
        luxuryGiftInfo.visible = giftInfo.mVisible;
        for (GiftInfo.GiftEffect effect : giftInfo.mGiftEffectList) {
            LuxuryGiftInfo.GiftEffect luxuryGiftEffect = luxuryGiftInfo.new GiftEffect();
            // Each effect's flash and full-screen parts are copied into two separate FlashEffect
            // objects, even though they share the same type.
            LuxuryGiftInfo.FlashEffect luxuryFlashEffect = luxuryGiftInfo.new FlashEffect();
            luxuryFlashEffect.types = effect.mFlashEffect.mTypes;
            luxuryFlashEffect.url = effect.mFlashEffect.mUrl;
            luxuryGiftEffect.flashEffect = luxuryFlashEffect;
            LuxuryGiftInfo.FlashEffect luxuryFullScreenEffect = luxuryGiftInfo.new FlashEffect();
            luxuryFullScreenEffect.types = effect.mFullScreenEffect.mTypes;
            luxuryFullScreenEffect.url = effect.mFullScreenEffect.mUrl;
            luxuryGiftEffect.fullScreenEffect = luxuryFullScreenEffect;
            luxuryGiftEffect.giftEffect = effect.mGiftEffect;
            luxuryGiftEffect.maxNum = effect.mMaxNum;
            luxuryGiftEffect.minNum = effect.mMinNum;
            luxuryGiftInfo.giftEffectList.add(luxuryGiftEffect);
        }
        return luxuryGiftInfo;
    }

    /**
     * Copies only the resource fields (effect id, paths, MD5, URL, vibration) that the gift
     * service needs to locate or download an effect. Other LuxuryGiftInfo fields are left out.
     */
    private GiftEffectResourceInfo transLuxuryGiftInfoToEffectInfo(LuxuryGiftInfo luxuryGiftInfo) {
        GiftEffectResourceInfo infoEffect = new GiftEffectResourceInfo();
        infoEffect.mGiftEffectId = luxuryGiftInfo.effectId;
        infoEffect.mGiftRootPath = luxuryGiftInfo.giftRootPath;
        infoEffect.mIsResUpdate = luxuryGiftInfo.isResUpdate;
        infoEffect.mLottieConfigFilePath = luxuryGiftInfo.lottieConfigFilePath;
        infoEffect.mLottiePlayConfigFilePath = luxuryGiftInfo.lottiePlayConfigFilePath;
        infoEffect.mMediaFilePath = luxuryGiftInfo.mediaFilePath;
        infoEffect.mResLevel = luxuryGiftInfo.resLevel;
        infoEffect.mResourceMD5 = luxuryGiftInfo.resourceMd5;
        infoEffect.mResourceUrl = luxuryGiftInfo.resourceUrl;
        infoEffect.mVibrate = luxuryGiftInfo.vibrate;
        infoEffect.mVibrateRange = luxuryGiftInfo.vibrateRange;
        return infoEffect;
    }

    /**
     * Reverses transLuxuryGiftInfoToEffectInfo over the same eleven fields. A null input gives
     * null, so callers that pass the result on must accept null.
     */
    private LuxuryGiftInfo transEffectInfoToLuxuryGiftInfo(GiftEffectResourceInfo infoEffect) {
        if (infoEffect == null) {
            return null;
        }
        LuxuryGiftInfo luxuryGiftInfo = new LuxuryGiftInfo();
        luxuryGiftInfo.effectId = infoEffect.mGiftEffectId;
        luxuryGiftInfo.giftRootPath = infoEffect.mGiftRootPath;
        luxuryGiftInfo.isResUpdate = infoEffect.mIsResUpdate;
        luxuryGiftInfo.lottieConfigFilePath = infoEffect.mLottieConfigFilePath;
        luxuryGiftInfo.lottiePlayConfigFilePath = infoEffect.mLottiePlayConfigFilePath;
        luxuryGiftInfo.mediaFilePath = infoEffect.mMediaFilePath;
        luxuryGiftInfo.resLevel = infoEffect.mResLevel;
        luxuryGiftInfo.resourceMd5 = infoEffect.mResourceMD5;
        luxuryGiftInfo.resourceUrl = infoEffect.mResourceUrl;
        luxuryGiftInfo.vibrate = infoEffect.mVibrate;
        luxuryGiftInfo.vibrateRange = infoEffect.mVibrateRange;
        return luxuryGiftInfo;
    }

    /**
     * Builds display data from a network gift message. The effect fields and combo wording are not
     * set here, unlike the event-based conversion.
     */
    private LuxuryGiftData transGiftMessageToLuxuryData(GiftMessage giftMessage) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        luxuryGiftData.consumerUin = giftMessage.mConsumerId;
        luxuryGiftData.giftType = giftMessage.mGiftType;
        // mConsumerHeadKey is decoded as UTF-8 bytes into a string. A null array would throw
        // before any display.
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
        return luxuryGiftData;
    }
}
