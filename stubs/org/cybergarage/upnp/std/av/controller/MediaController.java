// Stand-in for the UPnP library's media controller (org.cybergarage.upnp.std.av.controller.MediaController).
// No TV can be had here: search answers with the renderers listed in the system property "dlna.renderers"
// (entries split by ';', fields by '|': udn|friendlyName|manufacturer|modelName|modelNumber|location), and each
// renderer keeps its own AVTransport and RenderingControl state (URI, transport state, position, volume).
package org.cybergarage.upnp.std.av.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;

/**
 * Answers discovery and the transport and volume calls from in-memory state rather than from
 * network messages to a device; search compares the setting with the known list and fires
 * removals, then additions, outside the lock, and a renderer's state is reachable only while its
 * device is listed.
 */
public class MediaController {
    public static final String SETTING = "dlna.renderers";

    /** Position info: getRelTime() relative time, getTrackDuration() track duration, both "HH:MM:SS". */
    public static class PositionInfo {
        private String relTime;
        private String duration;

        public String getRelTime() { return relTime; }
        public String getTrackDuration() { return duration; }
        public void setRelTime(String v) { relTime = v; }
        public void setTrackDuration(String v) { duration = v; }
    }

    /** Media info: currentURI is the current URI. */
    public static class MediaInfo {
        public String currentURI;
    }

    /** Transport info: currentTransportState is the state, currentSpeed the speed. */
    public static class TransportInfo {
        public String currentTransportState;
        public String currentSpeed;
    }

    private static class Renderer {
        String uri;
        String state = "NO_MEDIA_PRESENT";
        int position;
        long playingSince;
        int volume = 50;

        int position() {
            if ("PLAYING".equals(state)) {
                return position + (int) ((System.currentTimeMillis() - playingSince) / 1000);
            }
            return position;
        }
    }

    private final DeviceList devices = new DeviceList();
    private final Map<String, Renderer> renderers = new HashMap<>();
    private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public void addDeviceChangeListener(DeviceChangeListener l) { listeners.add(l); }

    public void removeDeviceChangeListener(DeviceChangeListener l) { listeners.remove(l); }

    /** Starts the control point and sends a first search. */
    public boolean start() {
        started = true;
        search();
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void removeAllDevices() {
        List<Device> removed;
        synchronized (this) {
            removed = new ArrayList<>(devices);
            devices.clear();
        }
        for (Device d : removed) {
            for (DeviceChangeListener l : listeners) l.deviceRemoved(d);
        }
    }

    /** Search for renderers. */
    public void search() {
        search("ssdp:all");
    }

    /** Search for one target: the setting's renderers answer it; those gone from it leave. */
    public void search(String target) {
        // The target argument is ignored: each call rereads the whole setting, whereas the
        // library's search multicasts an SSDP query for that target.
        if (!started) return;
        Map<String, Device> found = new HashMap<>();
        String setting = System.getProperty(SETTING, "");
        for (String entry : setting.split(";")) {
            if (entry.trim().isEmpty()) continue;
            String[] f = (entry + "|||||").split("\\|", -1);
            String udn = f[0].trim();
            found.put(udn, new Device(udn, f[1], f[2], f[3], f[4], f[3], f[5]));
        }
        List<Device> added = new ArrayList<>();
        List<Device> removed = new ArrayList<>();
        synchronized (this) {
            for (Device d : new ArrayList<>(devices)) {
                if (!found.containsKey(d.getUDN())) {
                    devices.remove(d);
                    removed.add(d);
                }
            }
            for (Device d : found.values()) {
                if (find(d.getUDN()) == null) {
                    devices.add(d);
                    added.add(d);
                }
            }
        }
        for (Device d : removed) for (DeviceChangeListener l : listeners) l.deviceRemoved(d);
        for (Device d : added) for (DeviceChangeListener l : listeners) l.deviceAdded(d);
    }

    /** The renderers found so far. */
    public synchronized DeviceList getDeviceList() {
        DeviceList copy = new DeviceList();
        copy.addAll(devices);
        return copy;
    }

    private synchronized Device find(String udn) {
        for (Device d : devices) if (d.getUDN().equals(udn)) return d;
        return null;
    }

    private synchronized Renderer renderer(Device dev) {
        if (dev == null || find(dev.getUDN()) == null) return null;
        Renderer r = renderers.get(dev.getUDN());
        if (r == null) {
            r = new Renderer();
            renderers.put(dev.getUDN(), r);
        }
        return r;
    }

    private static String time(int seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** SetAVTransportURI: 0 on success. */
    public int setAVTransportURI(Device dev, org.cybergarage.upnp.std.av.server.object.item.ItemNode item) {
        Renderer r = renderer(dev);
        if (r == null || item == null || item.url == null) return 2;
        synchronized (this) {
            r.uri = item.url;
            r.state = "STOPPED";
            r.position = 0;
        }
        return 0;
    }

    public int setAVTransportURI(Device dev, org.cybergarage.upnp.std.av.server.object.item.ItemNode item,
                 List<org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode> extra) {
        // The extra nodes are ignored; only the item's url reaches the renderer state.
        return setAVTransportURI(dev, item);
    }

    /** Play: 0 on success. */
    public int play(Device dev) {
        Renderer r = renderer(dev);
        if (r == null || r.uri == null) return 2;
        synchronized (this) {
            if (!"PLAYING".equals(r.state)) {
                r.state = "PLAYING";
                r.playingSince = System.currentTimeMillis();
            }
        }
        return 0;
    }

    /** Pause. */
    public boolean pause(Device dev) {
        Renderer r = renderer(dev);
        if (r == null || r.uri == null) return false;
        synchronized (this) {
            r.position = r.position();
            r.state = "PAUSED_PLAYBACK";
        }
        return true;
    }

    /** Stop. */
    public boolean stop(Device dev) {
        Renderer r = renderer(dev);
        if (r == null) return false;
        synchronized (this) {
            r.state = "STOPPED";
            r.position = 0;
        }
        return true;
    }

    /** SetVolume. */
    public boolean setVolume(Device dev, int volume) {
        Renderer r = renderer(dev);
        if (r == null || volume < 0 || volume > 100) return false;
        r.volume = volume;
        return true;
    }

    /** Seek to "HH:MM:SS". */
    public boolean seek(Device dev, String target) {
        Renderer r = renderer(dev);
        if (r == null || r.uri == null || target == null) return false;
        String[] parts = target.split(":");
        if (parts.length != 3) return false;
        try {
            int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
            synchronized (this) {
                r.position = seconds;
                r.playingSince = System.currentTimeMillis();
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** GetVolumeDBRange: "min max". */
    public String getVolumeDbRange(Device dev) {
        // A fixed range, not one asked of the device.
        return renderer(dev) == null ? null : "0 100";
    }

    /** GetVolume. */
    public String getVolume(Device dev) {
        Renderer r = renderer(dev);
        return r == null ? null : String.valueOf(r.volume);
    }

    /** GetMediaInfo's duration. */
    public String getMediaDuration(Device dev) {
        // Duration is always 00:00:00 here, as in getPositionInfo, not the media length a real
        // renderer reports.
        return renderer(dev) == null ? null : "00:00:00";
    }

    /** GetPositionInfo. */
    public boolean getPositionInfo(Device dev, PositionInfo info) {
        Renderer r = renderer(dev);
        if (r == null || info == null) return false;
        info.setRelTime(time(r.position()));
        info.setTrackDuration("00:00:00");
        return true;
    }

    /** GetTransportInfo: the state, also stored in info when given. */
    public String getTransportState(Device dev, TransportInfo info) {
        Renderer r = renderer(dev);
        if (r == null) return null;
        if (info != null) {
            info.currentTransportState = r.state;
            // Speed is a fixed "1".
            info.currentSpeed = "1";
        }
        return r.state;
    }

    /** GetMediaInfo. */
    public boolean getMediaInfo(Device dev, MediaInfo info) {
        Renderer r = renderer(dev);
        if (r == null || info == null) return false;
        info.currentURI = r.uri;
        return true;
    }
}
