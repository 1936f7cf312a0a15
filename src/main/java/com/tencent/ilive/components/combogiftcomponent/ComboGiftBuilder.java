/*
 * Builds the combo-gift banner and inits it with an adapter that reaches every service through the
 * room, live and user accessors at call time. Gift lookups read the gift service and can start a
 * fetch on a miss. Found gifts pass through toComboGiftInfo, which turns each gift effect into one
 * banner effect. Sender heads come from the user-info service, while the viewer and anchor ids
 * come from the login and room services. Picture addresses are built either from a live-config
 * template or from the fixed host constants.
 */
package com.tencent.ilive.components.combogiftcomponent;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.combogiftcomponent.ComboGiftComponentImpl;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.customize.ComboGiftResProvider;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds the combo-gift banner over the room's gift, login and user-info services: gift details
 * come from the gift service, sender heads from the user-info service.
 */
public class ComboGiftBuilder extends BaseComponentBuilder {
    /** The gift picture address when the live config gives no "common_urls.gift_logo_pic". */
    static final String DEFAULT_GIFT_LOGO_URL = "https://static.example/resource/%s?timastamp=%d";

    /** Where a user's head picture is served from its key, as the room admin list reads it. */
    static final String HEAD_PIC_HOST = "https://img.example/hy_personal/";

    /**
     * None of the adapter methods capture a service at build time, so services registered after
     * the component is built still answer its calls.
     */
    @Override
    public Object build() {
        ComboGiftComponent component = new ComboGiftComponentImpl();
        component.init(new ComboGIftAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return getLiveAccessor().getService(AppGeneralInfoService.class);
            }

            @Override
            public long getAccountUin() {
                // The viewer's id is the uid from the current login info, which must be present
                // when the banner asks.
                return getUserAccessor().getService(LoginServiceInterface.class).getLoginInfo().uid;
            }

            @Override
            public ComboGiftInfo getComboGiftInfo(int giftType, long giftId, boolean query) {
                GiftServiceInterface giftService = getRoomAccessor().getService(GiftServiceInterface.class);
                // The gift service takes an int id, so the banner's long id is narrowed here and
                // again in the query.
                GiftInfo giftInfo = giftService.getGiftInfo((int) giftId);
                if (giftInfo == null && query) {
                    // Not cached yet: fetch it, so a later combo of the gift finds it.
                    queryComboGiftInfo(giftId, null);
                }
                // Each call converts the gift anew, so the banner gets a new ComboGiftInfo each
                // time.
                return giftInfo == null ? null : toComboGiftInfo(giftInfo);
            }

            @Override
            public void queryComboGiftInfo(long giftId, OnQueryCGInfoListener listener) {
                getRoomAccessor().getService(GiftServiceInterface.class).queryGiftInfo((int) giftId,
                        new GiftServiceInterface.OnQueryGiftInfoCallback() {
                            @Override
                            public void onGetGiftInfo(GiftInfo giftInfo) {
                                // getComboGiftInfo passes a null listener, and then the fetched
                                // gift is not handed on here.
                                if (listener != null) {
                                    // A null gift from the service reaches the listener as null
                                    // rather than as an empty info.
                                    listener.onGetComboGiftInfo(giftInfo == null ? null : toComboGiftInfo(giftInfo));
                                }
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                // Failures are only logged, and the listener is not called, so a
                                // caller waiting on it gets no answer.
                                getLogger().e("ComboGiftBuilder", "query gift " + giftId + " failed: " + errCode + " " + errMsg);
                            }
                        });
            }

            @Override
            public String getComboGiftLogoUrl(String url, long timestamp) {
                String template = null;
                LiveConfigServiceInterface config = getLiveAccessor().getService(LiveConfigServiceInterface.class);
                // A missing config service or a missing "common_urls" entry leaves the template
                // null, and the default is used.
                JSONObject commonUrls = config == null ? null : config.getJson("common_urls");
                if (commonUrls != null) {
                    template = commonUrls.optString("gift_logo_pic", null);
                }
                // The template gets the url for its first placeholder as a string and the
                // timestamp for its second as an integer, so a configured template must take them
                // in that order or String.format throws; with the default, url "abc" and timestamp
                // 5 give the default host path ending "abc?timastamp=5".
                return String.format(TextUtils.isEmpty(template) ? DEFAULT_GIFT_LOGO_URL : template, url, timestamp);
            }

            @Override
            public void getConsumerUserInfo(long uin, OnGetConsumerUserInfoListener listener) {
                getRoomAccessor().getService(UserInfoServiceInterface.class).queryUserInfo(uin,
                        new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // Only the head key and head URL are copied, and the other fields
                                // of the consumer info stay at their defaults.
                                ConsumerUserInfo consumer = new ConsumerUserInfo();
                                consumer.headKey = userInfo.headKey;
                                consumer.headUrl = userInfo.headUrl;
                                // The listener is called without a null check, so callers must
                                // always pass one.
                                listener.onGetConsumerUserInfo(consumer);
                            }

                            @Override
                            public void onFail(boolean needRetry, int errCode, String errMsg) {
                                // Failures, retryable or not, are only logged, and the listener
                                // never hears of them.
                                getLogger().e("ComboGiftBuilder", "query user " + uin + " failed: " + errCode + " " + errMsg);
                            }
                        });
            }

            @Override
            public ComboGiftResProvider getResProvider() {
                // No host colours: the banner keeps its layout's colours.
                return null;
            }

            @Override
            public ImageLoaderInterface getImageLoaderInterface() {
                return getLiveAccessor().getService(ImageLoaderInterface.class);
            }

            @Override
            public ActivityLifeService getActivityLifeService() {
                return getLiveAccessor().getService(ActivityLifeService.class);
            }

            @Override
            public long getAnchorUin() {
                // The room's live info and its anchor info must be set by the time the banner
                // asks, or this throws.
                return getRoomAccessor().getService(RoomServiceInterface.class).getLiveInfo().anchorInfo.uid;
            }

            @Override
            public String getUserLogoUrl(String headKey, int size) {
                // An empty or null key gives ""; otherwise key "k1" and size 100 give
                // HEAD_PIC_HOST followed by "k1/100".
                return TextUtils.isEmpty(headKey) ? "" : HEAD_PIC_HOST + headKey + "/" + size;
            }
        });
        return component;
    }

    /** The gift as the banner needs it; each effect of the gift plays from its minimum combo count. */
    static ComboGiftInfo toComboGiftInfo(GiftInfo giftInfo) {
        ComboGiftInfo info = new ComboGiftInfo();
        info.giftId = giftInfo.mGiftId;
        info.giftType = giftInfo.mGiftType;
        info.giftName = giftInfo.mGiftName;
        info.bigIcon = giftInfo.mBigIcon;
        info.timestamp = giftInfo.mTimestamp;
        info.apngUrl = giftInfo.mApngUrl;
        // A new list is always set, so a gift with no effects gives an empty list rather than
        // null.
        info.clickEffectList = new ArrayList<>();
        for (GiftInfo.GiftEffect effect : giftInfo.mGiftEffectList) {
            ComboGiftInfo.GiftNewEffect newEffect = new ComboGiftInfo.GiftNewEffect();
            newEffect.effectNum = effect.mMinNum;
            newEffect.effectId = effect.mGiftEffect;
            newEffect.effectType = giftInfo.mEffectType;
            newEffect.effectWord = giftInfo.mDisplayWord;
            info.clickEffectList.add(newEffect);
        }
        return info;
    }
}
