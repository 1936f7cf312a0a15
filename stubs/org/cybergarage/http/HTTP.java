// Stand-in for the UPnP library's HTTP helper (org.cybergarage.http.HTTP): URL parts.
package org.cybergarage.http;

import java.net.URL;

public class HTTP {
    /** The host of a URL, or "" when the URL does not parse. */
    public static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            return "";
        }
    }
}
