// Stand-in for the UPnP library's content property node (org.cybergarage, obfuscated name): a DIDL element with attributes.
package org.cybergarage.upnp.std.av.server.object;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    public final String name;
    public final String value;
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public b(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void a(String attrName, String attrValue) {
        attributes.put(attrName, attrValue);
    }
}
