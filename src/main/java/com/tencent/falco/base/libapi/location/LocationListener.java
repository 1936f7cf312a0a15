/*
 * Answer of a location request; both outcomes carry a LocationInfo.
 */
package com.tencent.falco.base.libapi.location;

public interface LocationListener {
    void onSuccess(LocationInfo locationInfo);

    void onFail(LocationInfo locationInfo);
}
