// Stand-in for the UPnP library's event reporter holder (org.cybergarage.util).
package org.cybergarage.util;

import java.util.HashMap;

public class EventReport {
    public interface Reporter {
        boolean report(String eventId, HashMap<String, String> attributes);
    }

    public static class Holder {
        static volatile Reporter reporter;

        public static void setReporter(Reporter r) {
            reporter = r;
        }
    }
}
