// Stand-in for the UPnP library's extra item node (org.cybergarage, obfuscated name): one name/value pair sent with an item.
package org.cybergarage.upnp.std.av.server.object.item;

public class a_2 {
    public String name;
    public String value;

    public void a() {
        name = null;
    }

    public void b() {
        value = null;
    }

    public void k(String n) {
        name = n;
    }

    public void l(String v) {
        value = v;
    }
}
