// Stand-in for the UPnP library's debug switch (org.cybergarage.util, obfuscated name).
package org.cybergarage.util;

public class b {
    public static volatile boolean enabled;

    public static void a(boolean on) {
        enabled = on;
    }
}
