/*
 * Sets a program's status or shuts it down, and each call reports through a SetLiveStateListener
 * with success or a failure code and message.
 */
package com.tencent.ilivesdk.livestateservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.livestateservice_interface.model.ShutLiveInfo;

/** Sets the state of a program (living, paused...) and shuts it. */
public interface LiveStateServiceInterface extends ServiceBaseInterface {
    /**
     * Gives the service the logger and channel from the adapter.
     */
    void setAdapter(LiveStateServiceAdapter adapter);

    void setLiveState(String programId, int programStatus, SetLiveStateListener stateListener);

    void shutLive(ShutLiveInfo shutInfo, SetLiveStateListener stateListener);

    interface SetLiveStateListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }
}
