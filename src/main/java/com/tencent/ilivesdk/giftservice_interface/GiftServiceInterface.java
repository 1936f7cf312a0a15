package com.tencent.ilivesdk.giftservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The room's gifts: the gift list, presents, the gift broadcasts heard, and the gift effects' resources. */
public interface GiftServiceInterface extends ServiceBaseInterface {
    interface OnQueryAllGiftsInfoCallback {
        /** The gifts by tab id, and the tabs. */
        void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> giftsInfos, List<TabInfo> tabInfos);

        void onFail(int errCode, String errMsg);
    }

    interface OnQueryGiftInfoCallback {
        void onGetGiftInfo(GiftInfo giftInfo);

        void onFail(int errCode, String errMsg);
    }

    interface OnPresentGiftCallback {
        void onPresentGift(GiftMessage presentedMessage);

        void onPresentGiftFail(GiftMessage failedMessage);

        void onFail(int errCode, String errMsg);
    }

    /** An OnPresentGiftCallback for callers that override only what they need. */
    class SimpleOnPresentGiftCallback implements OnPresentGiftCallback {
        @Override
        public void onPresentGift(GiftMessage presentedMessage) {
        }

        @Override
        public void onPresentGiftFail(GiftMessage failedMessage) {
        }

        @Override
        public void onFail(int errCode, String errMsg) {
        }
    }

    interface ReceiveGiftMessageListener {
        void onGiftMessageReceive(GiftMessage giftMessage);
    }

    void queryAllGiftsInfo(long roomId, int roomType, OnQueryAllGiftsInfoCallback callback);

    void queryAllGiftsInfo(long roomId, int roomType, int giftSortingMethod, OnQueryAllGiftsInfoCallback callback);

    /** The gift from the list already fetched, or null. */
    GiftInfo getGiftInfo(int giftId);

    void queryGiftInfo(int giftId, OnQueryGiftInfoCallback callback);

    void presentGift(GiftMessage giftMessage, OnPresentGiftCallback callback);

    void addReceiveGiftMessageListener(ReceiveGiftMessageListener listener);

    void delReceiveGiftMessageListener(ReceiveGiftMessageListener listener);

    void queryH264GiftRes(ArrayList<GiftEffectResourceInfo> effectResourceInfos, IGetGiftEffectResListener listener);

    void queryH264GiftInfo(ArrayList<String> giftEffectIds, IGetGiftEffectResInfoListener listener);
}
