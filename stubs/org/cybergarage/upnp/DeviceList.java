// Stand-in for the UPnP library's DeviceList (org.cybergarage).
package org.cybergarage.upnp;

import java.util.ArrayList;

public class DeviceList extends ArrayList<Device> {
    public Device getDevice(int index) {
        return get(index);
    }
}
