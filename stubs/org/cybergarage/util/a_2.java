// Stand-in for the UPnP library's event reporter holder (org.cybergarage.util, obfuscated name).
package org.cybergarage.util;

import java.util.HashMap;

public class a_2 {
    public interface a_3 {
        boolean a(String eventId, HashMap<String, String> attributes);
    }

    public static class a {
        static volatile a_3 reporter;

        public static void a(a_3 r) {
            reporter = r;
        }
    }
}
