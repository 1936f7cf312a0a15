/*
 * Holds the process-wide UPnP media controller and connects the UPnP library's event reporter and
 * log printer to the app's reporting and logging. getControlPoint lazily creates one controller
 * using double-checked locking on a volatile field. getDevices copies the controller's current
 * device list into DlnaDeviceInfo entries. getLooper lazily starts one handler thread named "DLNA"
 * and returns its looper.
 */
package com.lanvenex.projection.manager.dlna;

import android.os.HandlerThread;
import android.os.Looper;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.api.entity.DlnaDeviceInfo;
import com.lanvenex.remotedevicehelp.sdk.utils.MtaReportMng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.util.Debug;
import org.cybergarage.util.Logger;

public class DlnaHelper {

    private static volatile MediaController controlPoint;
    private static volatile HandlerThread handlerThread;

    /**
     * getDevices reads the field directly, so this must have run before getDevices is called.
     */
    public static MediaController getControlPoint() {
        if (controlPoint == null) {
            synchronized (MediaController.class) {
                if (controlPoint == null) {
                    controlPoint = new MediaController();
                    // Library debug output is switched on once, when the controller is created.
                    Debug.setEnabled(true);
                    Logger.reset();
                }
            }
        }
        return controlPoint;
    }

    public static void init() {
        initMtaReporter();
        initLogger();
    }

    /**
     * Synchronized on the class, so callers build their snapshots one at a time; returns a new
     * empty list when the controller has no devices.
     */
    public static synchronized List<DlnaDeviceInfo> getDevices() {
        List<DlnaDeviceInfo> devices = new ArrayList<>();
        DeviceList deviceList = controlPoint.getDeviceList();
        if (deviceList == null || deviceList.size() == 0) {
            return devices;
        }
        int nodeSize = deviceList.size();
        for (int i = 0; i < nodeSize; i++) {
            Device dev = deviceList.getDevice(i);
            DlnaDeviceInfo deviceInfo = new DlnaDeviceInfo(dev);
            devices.add(deviceInfo);
        }
        return devices;
    }

    private static void ensureHandlerThread() {
        // Double-checked with the volatile field, so only one handler thread is ever started.
        if (handlerThread == null) {
            synchronized (DlnaHelper.class) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("DLNA");
                    handlerThread.start();
                }
            }
        }
    }

    public static Looper getLooper() {
        ensureHandlerThread();
        return handlerThread.getLooper();
    }

    private static void initMtaReporter(){
        org.cybergarage.util.EventReport.Holder.setReporter(new org.cybergarage.util.EventReport.Reporter() {
            @Override
            public boolean report(String eventId,
                             HashMap<String, String> attributes) {
                // Null attributes become an empty map before forwarding, and every event is
                // reported as handled.
                if (attributes == null) {
                    attributes = new HashMap<>();
                }
                MtaReportMng.report(eventId, attributes);
                return true;
            }
        });
    }

    private static void initLogger() {
        // Library log lines go to ICLog under a fixed tag; only info and warn are routed.
        Logger.Holder.setPrinter(new Logger.Printer() {
            @Override
            public void info(String content) {
                ICLog.info("DlnaCyberGarage ", content);
            }

            @Override
            public void warn(String content) {
                ICLog.warn("DlnaCyberGarage ", content);
            }
        });
    }
}
