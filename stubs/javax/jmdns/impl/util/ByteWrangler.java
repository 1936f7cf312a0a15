// Stand-in for JmDNS (javax.jmdns, the members the casting SDK calls): the TVs that answer mDNS cannot be
// had here, so the services "found" are built from the setting jmdns.services (entries split by ";", fields by
// "|": name, IPv4 address, port, then TXT records key=value split by "&"); no packet is sent.
package javax.jmdns.impl.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Reads TXT records. */
public class ByteWrangler {

    /** Puts each "key=value" record of text (DNS form: a length byte, then the record) into map. */
    public static void readProperties(Map<String, byte[]> map, byte[] text) throws Exception {
        int i = 0;
        while (text != null && i < text.length) {
            int len = text[i++] & 0xff;
            if (len == 0 || i + len > text.length) {
                break;
            }
            String record = new String(text, i, len, StandardCharsets.UTF_8);
            int eq = record.indexOf('=');
            if (eq > 0) {
                map.put(record.substring(0, eq), record.substring(eq + 1).getBytes(StandardCharsets.UTF_8));
            } else {
                map.put(record, new byte[0]);
            }
            i += len;
        }
    }

    /** A record value as text. */
    public static String readUTF(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
