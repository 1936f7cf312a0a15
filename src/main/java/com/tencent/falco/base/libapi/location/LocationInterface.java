/*
 * Location service contract: init supplies an adapter that gives the service its log, and
 * sendLocationRequest answers through the listener.
 */
package com.tencent.falco.base.libapi.location;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface LocationInterface extends ServiceBaseInterface {
    void init(LocationInterfaceAdapter adapter);

    void sendLocationRequest(LocationListener listener);

    interface LocationInterfaceAdapter {
        LogInterface getLog();
    }
}
