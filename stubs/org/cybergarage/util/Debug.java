// Stand-in for the UPnP library's debug switch (org.cybergarage.util.Debug).
package org.cybergarage.util;

public class Debug {
    public static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
