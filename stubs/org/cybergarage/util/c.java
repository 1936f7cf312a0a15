// Stand-in for the UPnP library's logger holder (org.cybergarage.util, obfuscated name).
package org.cybergarage.util;

public class c {
    public interface a_2 {
        void a(String content);

        void b(String content);
    }

    public static class a {
        static volatile a_2 logger;

        public static void a(a_2 l) {
            logger = l;
        }
    }

    /** Resets the logger. */
    public static void a() {
        a.logger = null;
    }
}
