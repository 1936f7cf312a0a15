/*
 * Defines the contract for loading a user's card, following a user and asking for follow state.
 * Each call takes a request model and answers through its own callback, with a response model on
 * success or an error message text on failure. init hands over the adapter with the host services.
 */
package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;

/** A user's card in the room, and following users from it. */
public interface MiniCardServiceInterface extends ServiceBaseInterface {
    void init(MiniCardServiceAdapter adapter);

    void queryMiniCardInfo(MiniCardReqModel reqModel, OnQueryMiniCardInfoCallback callback);

    void followUser(FollowUserReqModel reqModel, OnFollowUserCallback callback);

    void queryFollowStatus(QueryFollowReqModel reqModel, OnQueryFollowCallback callback);
}
