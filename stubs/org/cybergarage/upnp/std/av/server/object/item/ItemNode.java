// Stand-in for the UPnP library's item node (org.cybergarage.upnp.std.av.server.object.item.ItemNode): the DIDL item that is
// cast to a renderer.
package org.cybergarage.upnp.std.av.server.object.item;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.std.av.server.object.ContentProperty;
import org.cybergarage.xml.AttributeList;

/**
 * Keeps the item's fields as plain public values and builds no DIDL XML; setResource drops its
 * attribute list.
 */
public class ItemNode {
    public String upnpClass;
    public String creator;
    public String title;
    public String date;
    public String url;
    public String resUrl;
    public String protocolInfo;
    public int restricted;
    public int parentId;
    public int id;
    public final List<ContentProperty> properties = new ArrayList<>();

    public void addProperty(ContentProperty property) {
        properties.add(property);
    }

    public void setResource(String resUrl, String protocolInfo, AttributeList attributes) {
        this.resUrl = resUrl;
        this.protocolInfo = protocolInfo;
    }

    public void setID(int v) {
        id = v;
    }

    public void setRestricted(int v) {
        restricted = v;
    }

    public void setParentID(int v) {
        parentId = v;
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setUPnPClass(String c) {
        upnpClass = c;
    }

    public void setDate(String d) {
        date = d;
    }

    public void setCreator(String c) {
        creator = c;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String u) {
        url = u;
    }

    public String getUrl() {
        return url;
    }
}
