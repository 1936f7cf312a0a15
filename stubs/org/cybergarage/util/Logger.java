// Stand-in for the UPnP library's logger holder (org.cybergarage.util).
package org.cybergarage.util;

public class Logger {
    public interface Printer {
        void info(String content);

        void warn(String content);
    }

    public static class Holder {
        static volatile Printer printer;

        public static void setPrinter(Printer p) {
            printer = p;
        }
    }

    /** Resets the logger. */
    public static void reset() {
        Holder.printer = null;
    }
}
