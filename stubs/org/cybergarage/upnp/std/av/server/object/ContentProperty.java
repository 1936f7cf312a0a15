// Stand-in for the UPnP library's content property node (org.cybergarage.upnp.std.av.server.object.ContentProperty):
// a DIDL element with attributes.
package org.cybergarage.upnp.std.av.server.object;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentProperty {
    public final String name;
    public final String value;
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public ContentProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void setAttribute(String attrName, String attrValue) {
        attributes.put(attrName, attrValue);
    }
}
