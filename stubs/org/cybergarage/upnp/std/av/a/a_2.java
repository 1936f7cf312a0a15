// Stand-in for the UPnP library's media controller (org.cybergarage control point, obfuscated name).
// No TV can be had here: search answers with the renderers listed in the system property "dlna.renderers"
// (entries split by ';', fields by '|': udn|friendlyName|manufacturer|modelName|modelNumber|location), and each
// renderer keeps its own AVTransport and RenderingControl state (URI, transport state, position, volume).
package org.cybergarage.upnp.std.av.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;

public class a_2 {
    public static final String SETTING = "dlna.renderers";

    /** Position info: a() relative time, b() track duration, both "HH:MM:SS". */
    public static class a_3 {
        private String relTime;
        private String duration;

        public String a() { return relTime; }
        public String b() { return duration; }
        public void a(String v) { relTime = v; }
        public void b(String v) { duration = v; }
    }

    /** Media info: b is the current URI. */
    public static class b {
        public String b;
    }

    /** Transport info: b is the state, c the speed. */
    public static class c {
        public String b;
        public String c;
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

    public void a(DeviceChangeListener l) { listeners.add(l); }

    public void b(DeviceChangeListener l) { listeners.remove(l); }

    /** Starts the control point and sends a first search. */
    public boolean m() {
        started = true;
        h();
        return true;
    }

    public boolean n() {
        started = false;
        return true;
    }

    public void o() {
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
    public void h() {
        c("ssdp:all");
    }

    /** Search for one target: the setting's renderers answer it; those gone from it leave. */
    public void c(String target) {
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
    public synchronized DeviceList p() {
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
    public int a(Device dev, org.cybergarage.upnp.std.av.server.object.item.ItemNode item) {
        Renderer r = renderer(dev);
        if (r == null || item == null || item.url == null) return 2;
        synchronized (this) {
            r.uri = item.url;
            r.state = "STOPPED";
            r.position = 0;
        }
        return 0;
    }

    public int a(Device dev, org.cybergarage.upnp.std.av.server.object.item.ItemNode item,
                 List<org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode> extra) {
        return a(dev, item);
    }

    /** Play: 0 on success. */
    public int e(Device dev) {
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
    public boolean h(Device dev) {
        Renderer r = renderer(dev);
        if (r == null || r.uri == null) return false;
        synchronized (this) {
            r.position = r.position();
            r.state = "PAUSED_PLAYBACK";
        }
        return true;
    }

    /** Stop. */
    public boolean f(Device dev) {
        Renderer r = renderer(dev);
        if (r == null) return false;
        synchronized (this) {
            r.state = "STOPPED";
            r.position = 0;
        }
        return true;
    }

    /** SetVolume. */
    public boolean a(Device dev, int volume) {
        Renderer r = renderer(dev);
        if (r == null || volume < 0 || volume > 100) return false;
        r.volume = volume;
        return true;
    }

    /** Seek to "HH:MM:SS". */
    public boolean a(Device dev, String target) {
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
    public String i(Device dev) {
        return renderer(dev) == null ? null : "0 100";
    }

    /** GetVolume. */
    public String j(Device dev) {
        Renderer r = renderer(dev);
        return r == null ? null : String.valueOf(r.volume);
    }

    /** GetMediaInfo's duration. */
    public String g(Device dev) {
        return renderer(dev) == null ? null : "00:00:00";
    }

    /** GetPositionInfo. */
    public boolean a(Device dev, a_3 info) {
        Renderer r = renderer(dev);
        if (r == null || info == null) return false;
        info.a(time(r.position()));
        info.b("00:00:00");
        return true;
    }

    /** GetTransportInfo: the state, also stored in info when given. */
    public String a(Device dev, c info) {
        Renderer r = renderer(dev);
        if (r == null) return null;
        if (info != null) {
            info.b = r.state;
            info.c = "1";
        }
        return r.state;
    }

    /** GetMediaInfo. */
    public boolean a(Device dev, b info) {
        Renderer r = renderer(dev);
        if (r == null || info == null) return false;
        info.b = r.uri;
        return true;
    }
}
