// Stand-in for the UPnP library's Device (org.cybergarage): the device type that lists and listeners hand out.
package org.cybergarage.upnp;

public class Device extends e {
    public Device(String udn, String friendlyName, String manufacturer, String modelName, String modelNumber,
                  String modelDescription, String location) {
        super(udn, friendlyName, manufacturer, modelName, modelNumber, modelDescription, location);
    }

    public String getFriendlyName() {
        return r();
    }
}
