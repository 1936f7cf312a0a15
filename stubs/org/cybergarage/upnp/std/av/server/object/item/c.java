// Stand-in for the UPnP library's item node (org.cybergarage, obfuscated name): the DIDL item that is cast to a renderer.
package org.cybergarage.upnp.std.av.server.object.item;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.std.av.server.object.ContentProperty;
import org.cybergarage.xml.AttributeList;

public class c {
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

    public void a(ContentProperty property) {
        properties.add(property);
    }

    public void a(String resUrl, String protocolInfo, AttributeList attributes) {
        this.resUrl = resUrl;
        this.protocolInfo = protocolInfo;
    }

    public void b(int v) {
        id = v;
    }

    public void c(int v) {
        restricted = v;
    }

    public void d(int v) {
        parentId = v;
    }

    public void d(String t) {
        title = t;
    }

    public void e(String c) {
        upnpClass = c;
    }

    public void g(String d) {
        date = d;
    }

    public void h(String c) {
        creator = c;
    }

    public String i() {
        return title;
    }

    public void j(String u) {
        url = u;
    }

    public String n() {
        return url;
    }
}
