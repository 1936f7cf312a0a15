package com.tencent.ilivesdk.domain.usecase;

import com.tencent.ilivesdk.domain.factory.LiveUseCase;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.livesdk.roomengine.RoomEngine;

/**
 * The anchor of a room (params: its room id): the anchor that the room service holds for that
 * room, with the nickname, head and account refreshed from the user info service. Null when the
 * room entered is another one or has no anchor yet; the room's own copy when the query fails.
 */
public class GetAnchorInfoCase extends LiveUseCase<Long, LiveAnchorInfo> {
    @Override
    protected void run(RoomEngine roomEngine, Long roomId, final Result<LiveAnchorInfo> result) {
        RoomServiceInterface roomService = roomEngine == null ? null : roomEngine.getService(RoomServiceInterface.class);
        LiveInfo liveInfo = roomService == null ? null : roomService.getLiveInfo();
        if (liveInfo == null || liveInfo.anchorInfo == null || liveInfo.roomInfo == null
                || roomId == null || liveInfo.roomInfo.roomId != roomId) {
            result.set(null);
            return;
        }
        final LiveAnchorInfo anchor = liveInfo.anchorInfo;
        UserInfoServiceInterface userInfoService = roomEngine.getService(UserInfoServiceInterface.class);
        if (userInfoService == null) {
            result.set(anchor);
            return;
        }
        userInfoService.queryUserInfo(anchor.uid, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LiveAnchorInfo fresh = new LiveAnchorInfo();
                fresh.uid = anchor.uid;
                fresh.nickName = userInfo.nick != null ? userInfo.nick : anchor.nickName;
                fresh.headUrl = userInfo.headUrl != null ? userInfo.headUrl : anchor.headUrl;
                fresh.businessUid = userInfo.businessUid != null ? userInfo.businessUid : anchor.businessUid;
                fresh.initialClientType = anchor.initialClientType;
                result.set(fresh);
            }

            @Override
            public void onFail(boolean needRetry, int errCode, String errMsg) {
                result.set(anchor);
            }
        });
    }
}
