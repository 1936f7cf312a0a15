// Stand-in for JmDNS (javax.jmdns, the members the casting SDK calls): the TVs that answer mDNS cannot be
// had here, so the services "found" are built from the setting jmdns.services (entries split by ";", fields by
// "|": name, IPv4 address, port, then TXT records key=value split by "&"); no packet is sent.
package javax.jmdns;

/** A service of a type, by name, with its info once resolved. */
public class ServiceEvent {
    private final String type;
    private final String name;
    private final ServiceInfo info;

    ServiceEvent(String type, String name, ServiceInfo info) {
        this.type = type;
        this.name = name;
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public ServiceInfo getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "ServiceEvent[" + name + "." + type + (info == null ? "" : " " + info.getHostAddress() + ":" + info.getPort()) + "]";
    }
}
