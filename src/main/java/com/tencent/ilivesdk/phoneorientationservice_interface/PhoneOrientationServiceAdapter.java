package com.tencent.ilivesdk.phoneorientationservice_interface;

/** Nothing is taken from the room yet; the service reads the phone's sensors itself. */
public interface PhoneOrientationServiceAdapter {
}
