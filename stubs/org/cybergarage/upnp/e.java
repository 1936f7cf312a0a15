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

    @Override
    public String toString() {
        return friendlyName + "(" + udn + ")";
    }
}
