// Stand-in for the UPnP library's HTTP helper (org.cybergarage.http, obfuscated name): URL parts.
package org.cybergarage.http;

import java.net.URL;

public class b {
    /** The host of a URL, or "" when the URL does not parse. */
    public static String b(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            return "";
        }
    }
}
