// Stand-in for JmDNS (javax.jmdns, the members the casting SDK calls): the TVs that answer mDNS cannot be
// had here, so the services "found" are built from the setting jmdns.services (entries split by ";", fields by
// "|": name, IPv4 address, port, then TXT records key=value split by "&"); no packet is sent.
package javax.jmdns;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/** A resolved service: its IPv4 addresses, its host address, its port and its TXT records. */
public class ServiceInfo {
    private final InetAddress[] addresses;
    private final int port;
    private final byte[] text;

    ServiceInfo(InetAddress address, int port, String[] records) {
        this.addresses = new InetAddress[]{address};
        this.port = port;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String record : records) {
            byte[] bytes = record.getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 0 && bytes.length < 256) {
                out.write(bytes.length);
                out.write(bytes, 0, bytes.length);
            }
        }
        this.text = out.toByteArray();
    }

    public Inet4Address[] getInet4Addresses() {
        return addresses[0] instanceof Inet4Address ? new Inet4Address[]{(Inet4Address) addresses[0]} : new Inet4Address[0];
    }

    public String getHostAddress() {
        return addresses[0].getHostAddress();
    }

    public int getPort() {
        return port;
    }

    /** The TXT records in DNS form: each a length byte and "key=value". */
    public byte[] getTextBytes() {
        return text;
    }
}
