/*
 * Holds static settings and one static listener; the static method forwards a type and content
 * string to that listener when one is set and otherwise drops them.
 */
package com.google.gson;

public class RobustGson {
    public static boolean a;

    public static int b;

    public static long c;

    public static double d;

    // event listener
    public static INotifyInterface e;

    // event dispatcher
    public static void a(String type, String content) {
        INotifyInterface listener = e;
        if (listener != null) {
            listener.a(type, content);
        }
    }

    public interface INotifyInterface {
        void a(String reason, String exceptionStack);
    }
}
