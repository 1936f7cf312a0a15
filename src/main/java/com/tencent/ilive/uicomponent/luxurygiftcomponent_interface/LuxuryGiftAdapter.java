/*
 * Declares everything the luxury gift component takes from its room. That covers common services,
 * gift-info lookups, builders that turn a logo name and timestamp into an address, H264 effect
 * info and resource requests, effect and white-list JSON, and lottie views. Callers of the lottie
 * getters must handle null, since the defaults return it.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface;

import android.content.Context;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieCompositionInterface;
import com.tencent.falco.base.libapi.lottie.LottieViewInterface;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264GiftInfoListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264ResListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnQueryLGInfoListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the luxury gift component asks its room for: services, gift info and effect resources.
 * The lottie members have defaults, since one of the two room modules gives no lottie views.
 */
public interface LuxuryGiftAdapter {
    DataReportInterface getDataReport();

    HttpInterface getHttp();

    LogInterface getLogger();

    ActivityLifeService getActivityLifeService();

    AppGeneralInfoService getAppGeneralInfoService();

    ImageLoaderInterface getImageLoaderInterface();

    /**
     * Returns the info directly for a type, gift id and combo flag, whereas queryLuxuryGiftInfo
     * answers through its listener.
     */
    LuxuryGiftInfo getLuxuryGiftInfo(int type, long giftId, boolean isCombo);

    void queryLuxuryGiftInfo(long giftId, OnQueryLGInfoListener listener);

    long getAnchorUin();

    String getLuxuryGiftLogoUrl(String logo, long logoTimestamp);

    /**
     * LuxuryGiftComponentImpl calls this to turn a gift's icon name and timestamp into the address
     * its image loader displays.
     */
    String getGiftLogoUrl(String logo, long logoTimestamp);

    long getAccountUin();

    Context getContext();

    /**
     * Takes the effect ids and returns nothing. fetchH264GiftInfo takes the same kind of list plus
     * a listener for the result.
     */
    void queryH264GiftInfo(ArrayList<String> giftEffectIdList);

    void queryH264GiftRes(List<LuxuryGiftInfo> giftInfoList);

    void fetchGiftResByGiftInfo(LuxuryGiftInfo giftInfo, OnFetchH264ResListener listener);

    void fetchH264GiftInfo(ArrayList<String> giftEffectIdList, OnFetchH264GiftInfoListener listener);

    JSONObject getGiftEffectJson();

    JSONObject getWhiteListJson();

    /**
     * Defaults to false, so lottie views count as not hidden unless an implementer overrides this.
     */
    default boolean isLottieViewHide() {
        return false;
    }

    default LottieAnimationViewInterface createLottieAnimationView(Context context) {
        return null;
    }

    default LottieViewInterface getLuxuryGiftLottieView(Context context) {
        return null;
    }

    default LottieCompositionInterface getLottieComposition() {
        return null;
    }
}
