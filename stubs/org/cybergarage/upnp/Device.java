// Stand-in for the UPnP library's Device (org.cybergarage.upnp.Device): a renderer found on the LAN, the device type
// that lists and listeners hand out. The TVs cannot be had here, so a device is built from one entry of the setting
// that the media controller reads.
package org.cybergarage.upnp;

public class Device {
    private final String udn;
    private final String friendlyName;
    private final String manufacturer;
    private final String modelName;
    private final String modelNumber;
    private final String modelDescription;
    private final String location;

    public Device(String udn, String friendlyName, String manufacturer, String modelName, String modelNumber,
                  String modelDescription, String location) {
        this.udn = udn;
        this.friendlyName = friendlyName;
        this.manufacturer = manufacturer;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
        this.modelDescription = modelDescription;
        this.location = location;
    }

    private final long foundAt = System.currentTimeMillis();

    /** The device description's URL. */
    public String getLocation() { return location; }
    /** Friendly name. */
    public String getFriendlyName() { return friendlyName; }
    /** Manufacturer. */
    public String getManufacture() { return manufacturer; }
    /** Model description. */
    public String getModelDescription() { return modelDescription; }
    /** Model name. */
    public String getModelName() { return modelName; }
    /** Model number. */
    public String getModelNumber() { return modelNumber; }
    /** UDN. */
    public String getUDN() { return udn; }
    /** The description file's name (the last part of its URL). */
    public String getDescriptionFile() { return location == null ? null : location.substring(location.lastIndexOf('/') + 1); }
    /** The description file's path on the device. */
    public String getDescriptionFilePath() { return location == null ? null : java.net.URI.create(location).getPath(); }
    /** Device type: a media renderer. */
    public String getDeviceType() { return "urn:schemas-upnp-org:device:MediaRenderer:1"; }
    /** Milliseconds since the device was found. */
    public long getElapsedTime() { return System.currentTimeMillis() - foundAt; }
    /** Manufacturer URL: not announced. */
    public String getManufactureURL() { return null; }
    /** Model URL: not announced. */
    public String getModelURL() { return null; }
    /** The device's IPv4 address, from its description URL. */
    public String getIPv4Address() { return location == null ? null : java.net.URI.create(location).getHost(); }
    /** IPv6 address: none. */
    public String getIPv6Address() { return null; }

    @Override
    public String toString() {
        return friendlyName + "(" + udn + ")";
    }
}
