/*
 * Pages of members and of the rank come back through ICallback, and changes are pushed to an
 * IUserEvent listener.
 */
package com.tencent.ilivesdk.roomaudienceservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

/** The room's audience: who is present, the contribution rank, and members coming and going. */
public interface RoomAudienceServiceInterface extends ServiceBaseInterface {
    /**
     * Each enter or exit event carries the new total count, the member concerned and a join type.
     */
    interface IUserEvent {
        void userEnter(long totalCount, UserServer newAdd, int joinType);

        void userExit(long totalCount, UserServer newAdd, int joinType);

        void userRankChanged(List<UserServer> list);
    }

    void onEnterRoom();

    void queryUserList(long offset, int length, ICallback callback);

    void queryRankUserList(long offset, long length, ICallback callback);

    void registerUserChangeEvent(IUserEvent listener);
}
