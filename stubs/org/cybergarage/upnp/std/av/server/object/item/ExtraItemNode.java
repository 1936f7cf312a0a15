// Stand-in for the UPnP library's extra item node (org.cybergarage.upnp.std.av.server.object.item): one name/value
// pair sent with an item.
package org.cybergarage.upnp.std.av.server.object.item;

public class ExtraItemNode {
    public String name;
    public String value;

    public void clearName() {
        name = null;
    }

    public void clearValue() {
        value = null;
    }

    public void setName(String n) {
        name = n;
    }

    public void setValue(String v) {
        value = v;
    }
}
