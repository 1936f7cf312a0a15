package com.tencent.ilive.uicomponent.combogiftcomponent_interface;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.customize.ComboGiftResProvider;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;

/** What the combo-gift component asks of its room: gift information, users and services. */
public interface ComboGIftAdapter {
    /** Told the sender's head picture once it is known. */
    interface OnGetConsumerUserInfoListener {
        void onGetConsumerUserInfo(ConsumerUserInfo consumerUserInfo);
    }

    LogInterface getLogger();

    AppGeneralInfoService getAppGeneralInfoService();

    /** The signed-in user's uin, to tell one's own gifts apart. */
    long getAccountUin();

    /** The known gift, or null; with query true an unknown gift is fetched for later calls. */
    ComboGiftInfo getComboGiftInfo(int giftType, long giftId, boolean query);

    void queryComboGiftInfo(long giftId, OnQueryCGInfoListener listener);

    String getComboGiftLogoUrl(String url, long timestamp);

    void getConsumerUserInfo(long uin, OnGetConsumerUserInfoListener listener);

    ComboGiftResProvider getResProvider();

    ImageLoaderInterface getImageLoaderInterface();

    ActivityLifeService getActivityLifeService();

    /** The room's anchor, to tell a gift sent to someone else apart. */
    long getAnchorUin();

    /** The URL of a user's head picture from its key, at the given size. */
    String getUserLogoUrl(String headKey, int size);
}
