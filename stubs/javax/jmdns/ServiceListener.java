// Stand-in for JmDNS (javax.jmdns, the members the casting SDK calls): the TVs that answer mDNS cannot be
// had here, so the services "found" are built from the setting jmdns.services (entries split by ";", fields by
// "|": name, IPv4 address, port, then TXT records key=value split by "&"); no packet is sent.
package javax.jmdns;

/** Told of services of a type coming, going and being resolved. */
public interface ServiceListener {
    void serviceAdded(ServiceEvent event);

    void serviceRemoved(ServiceEvent event);

    void serviceResolved(ServiceEvent event);
}
