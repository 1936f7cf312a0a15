package com.tencent.ilivesdk.phoneorientationservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Which way the phone is held, from its accelerometer, while registered. */
public interface PhoneOrientationServiceInterface extends ServiceBaseInterface {
    void setAdapter(PhoneOrientationServiceAdapter adapter);

    Orientation getOrientation();

    void register();

    void unRegister();

    enum Orientation {
        PORTRAIT, LANDSCAPE, NO_DIRECTION
    }
}
