package com.tencent.ilivesdk.floatheartservice_interface;

import android.util.SparseIntArray;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;

import java.util.ArrayList;
import java.util.List;

/** Likes shown as floating hearts: sent in batches, and received from the room's push. */
public interface FloatHeartServiceInterface extends ServiceBaseInterface {
    void init(FloatHeartServiceAdapter adapter);

    void fetchFloatHeartInfo(FetchFloatHeartInfoCallback callback);

    String getFloatHeartURLByType(int type);

    void addOnReceiveFloatHeartListener(OnReceiveFloatHeartListener listener);

    void removeOnReceiveFloatHeartListener(OnReceiveFloatHeartListener listener);

    /** Sends the hearts tapped since the last send, as count by heart type. */
    void sendFloatHeart(SparseIntArray typeCountMap, FloatHeartSenderListener listener);

    interface FetchFloatHeartInfoCallback {
        /** The heart types available, or null when none could be had. */
        void onFloatHeartInfoFetched(List<Integer> heartTypes);
    }

    interface OnReceiveFloatHeartListener {
        void onFloatHeartReceive(ArrayList<FloatHeartMessage> messages);

        void onGetRoomLikeTotalCount(long totalCount);

        void onReceiveRoomLikePush(String nickName, int count);
    }

    interface FloatHeartSenderListener {
        void onError(boolean isTimeout, int code, String msg);
    }
}
