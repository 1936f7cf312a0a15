/*
 * Tracks whether the active network is Wi-Fi. register installs a connectivity broadcast receiver
 * once, computes the first state on the calling thread, and handles later broadcasts on the shared
 * ReporterLooper thread. Each update writes the static flag read by isWifiConnected. A separate
 * helper reads an InputStream into a string.
 */
package com.tencent.eventcon.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class NetworkMonitor {

    private static final String CONNECTIVITY_ACTION =
        "android.net.conn.CONNECTIVITY_CHANGE";
    private static boolean registered = false;
    private static Context context = null;
    private static Handler handler = null;
    private static boolean wifiConnected = false;

    /**
     * Broadcasts arriving before register has set the handler and context are ignored; work is
     * moved to the reporter thread, and its exceptions are swallowed.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (handler != null && NetworkMonitor.context != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateNetworkState(NetworkMonitor.context);
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                });
            }
        }
    };

    /**
     * Double-checked so that only one registration happens; a SecurityException resets the flag so
     * that a later call can try again.
     */
    public static void register(Context context) {
        if (!registered) {
            synchronized (NetworkMonitor.class) {
                if (!registered) {
                    registered = true;
                    NetworkMonitor.context = context;
                    handler = new Handler(ReporterLooper.getLooper());
                    IntentFilter filter = new IntentFilter(CONNECTIVITY_ACTION);
                    try {
                        NetworkMonitor.context.registerReceiver(receiver, filter);
                    } catch (SecurityException e2) {
                        registered = false;
                        return;
                    }
                    // Sets the initial state without waiting for the first broadcast.
                    updateNetworkState(NetworkMonitor.context);
                }
            }
        }
    }

    public static boolean isWifiConnected() {
        return wifiConnected;
    }

    /**
     * Does nothing unless registered; an IllegalArgumentException is swallowed and leaves
     * registered true.
     */
    public static void unregister() {
        if (context != null
                && registered) {
            try {
                context.unregisterReceiver(receiver);
                registered = false;
            } catch (IllegalArgumentException e) {
                //ignore
            }
        }
    }

    /**
     * An MMS network leaves the flag unchanged, and so do states that are neither connected nor a
     * disconnect type, such as CONNECTING.
     */
    private static void updateNetworkState(final Context context) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getTypeName().toLowerCase(Locale.US).contains("mobile_mms")) {
                return;//ignore
            }
            if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                // A connected network sets wifiConnected to whether it is Wi-Fi. A Wi-Fi network
                // in a disconnect-type state, or no active network, clears it.
                wifiConnected = ConnectivityManager.TYPE_WIFI == info.getType();

            } else if (info.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED
                || info.getDetailedState() == NetworkInfo.DetailedState.FAILED
                || info.getDetailedState() == NetworkInfo.DetailedState.IDLE
                || info.getDetailedState() == NetworkInfo.DetailedState.SUSPENDED) {
                if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    wifiConnected = false;
                }
            }
        } else {
            wifiConnected = false;
        }
    }

    /**
     * read stream to string
     */
    public static String readStreamToString(InputStream is) {
        // Each line gets "\n" appended, e.g. "a\r\nb" becomes "a\nb\n"; on an error or
        // OutOfMemoryError, the text read so far is returned, and closing the reader also closes
        // the stream.
        StringBuilder result = null;
        BufferedReader reader = null;
        try {
            result = new StringBuilder(256);
            reader = new BufferedReader(new InputStreamReader(is));
            String temp = null;
            while ((temp = reader.readLine()) != null) {
                result.append(temp);
                result.append("\n");
            }
        } catch (Exception e) {
            //ignore
        } catch (OutOfMemoryError e) {
            //ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    //ignore
                }
            }
        }
        String results = "";
        if (result != null) {
            results = result.toString();
        }
        return results;
    }
}
