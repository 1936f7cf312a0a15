// Stand-in for the UPnP library's device node (org.cybergarage, its obfuscated name): a renderer found on the LAN.
// The TVs cannot be had here, so a device is built from one entry of the setting that a_2 reads.
package org.cybergarage.upnp;

public class e {
    private final String udn;
    private final String friendlyName;
    private final String manufacturer;
    private final String modelName;
    private final String modelNumber;
    private final String modelDescription;
    private final String location;

    public e(String udn, String friendlyName, String manufacturer, String modelName, String modelNumber,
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
    public String k() { return location; }
    /** Friendly name. */
    public String r() { return friendlyName; }
    /** Manufacturer. */
    public String s() { return manufacturer; }
    /** Model description. */
    public String u() { return modelDescription; }
    /** Model name. */
    public String v() { return modelName; }
    /** Model number. */
    public String w() { return modelNumber; }
    /** UDN. */
    public String y() { return udn; }
    /** The description file's name (the last part of its URL). */
    public String g() { return location == null ? null : location.substring(location.lastIndexOf('/') + 1); }
    /** The description file's path on the device. */
    public String h() { return location == null ? null : java.net.URI.create(location).getPath(); }
    /** Device type: a media renderer. */
    public String q() { return "urn:schemas-upnp-org:device:MediaRenderer:1"; }
    /** Milliseconds since the device was found. */
    public long n() { return System.currentTimeMillis() - foundAt; }
    /** Manufacturer URL: not announced. */
    public String t() { return null; }
    /** Model URL: not announced. */
    public String x() { return null; }
    /** The device's IPv4 address, from its description URL. */
    public String F() { return location == null ? null : java.net.URI.create(location).getHost(); }
    /** IPv6 address: none. */
    public String G() { return null; }

    @Override
    public String toString() {
        return friendlyName + "(" + udn + ")";
    }
}
