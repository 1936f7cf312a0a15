// Stand-in for JmDNS (javax.jmdns, the members the casting SDK calls): the TVs that answer mDNS cannot be
// had here, so the services "found" are built from the setting jmdns.services (entries split by ";", fields by
// "|": name, IPv4 address, port, then TXT records key=value split by "&"); no packet is sent.
package javax.jmdns;

import java.io.Closeable;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An mDNS responder and browser. */
public class JmDNS implements Closeable {
    private final Map<String, ServiceInfo> services = new ConcurrentHashMap<>();
    private volatile ServiceListener listener;

    private JmDNS() throws java.io.IOException {
        String setting = System.getProperty("jmdns.services", "");
        for (String entry : setting.split(";")) {
            String[] fields = entry.split("\\|");
            if (fields.length >= 3) {
                String[] records = fields.length > 3 ? fields[3].split("&") : new String[0];
                services.put(fields[0], new ServiceInfo(InetAddress.getByName(fields[1]), Integer.parseInt(fields[2]), records));
            }
        }
    }

    public static JmDNS create() throws java.io.IOException {
        return new JmDNS();
    }

    public static JmDNS create(InetAddress address) throws java.io.IOException {
        return new JmDNS();
    }

    /** Each known service is announced to the listener as added. */
    public void addServiceListener(String type, ServiceListener listener) {
        this.listener = listener;
        for (String name : services.keySet()) {
            listener.serviceAdded(new ServiceEvent(type, name, null));
        }
    }

    public void removeServiceListener(String type, ServiceListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Resolves a known service for the listener, through serviceResolved. */
    public void requestServiceInfo(String type, String name, boolean persistent) {
        ServiceInfo info = services.get(name);
        if (info != null && listener != null) {
            listener.serviceResolved(new ServiceEvent(type, name, info));
        }
    }

    @Override
    public void close() {
        services.clear();
    }
}
