// Stand-in support for the live backend replacement: a small protobuf wire-format reader and writer,
// so the replacement server can read the fields of the requests the live services send and write
// the responses they parse, without depending on the app's own message classes.
package com.tencent.livebackend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a protobuf message as raw values per field number: parse reads the four wire types in
 * order, and toByteArray writes each field's values together, fields in first-seen order.
 */
public final class Wire {
    /** Field number to values: Long for varint and fixed fields, byte[] for length-delimited ones. */
    private final Map<Integer, List<Object>> fields = new LinkedHashMap<>();

    public static Wire parse(byte[] data) {
        Wire w = new Wire();
        if (data == null) {
            return w;
        }
        int[] pos = {0};
        while (pos[0] < data.length) {
            long tag = readVarint(data, pos);
            int field = (int) (tag >>> 3);
            int type = (int) (tag & 7);
            Object value;
            switch (type) {
                case 0:
                    value = readVarint(data, pos);
                    break;
                case 1:
                    value = readFixed(data, pos, 8);
                    break;
                case 2: {
                    int len = (int) readVarint(data, pos);
                    if (len < 0 || pos[0] + len > data.length) {
                        throw new IllegalArgumentException("truncated field " + field);
                    }
                    byte[] b = new byte[len];
                    System.arraycopy(data, pos[0], b, 0, len);
                    pos[0] += len;
                    value = b;
                    break;
                }
                case 5:
                    value = readFixed(data, pos, 4);
                    break;
                default:
                    throw new IllegalArgumentException("wire type " + type);
            }
            w.fields.computeIfAbsent(field, k -> new ArrayList<>()).add(value);
        }
        return w;
    }

    private static long readVarint(byte[] d, int[] pos) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= d.length) {
                throw new IllegalArgumentException("truncated varint");
            }
            byte b = d[pos[0]++];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("bad varint");
    }

    private static long readFixed(byte[] d, int[] pos, int n) {
        long r = 0;
        for (int i = 0; i < n; i++) {
            r |= (long) (d[pos[0]++] & 0xff) << (8 * i);
        }
        return r;
    }

    public long getLong(int field) {
        List<Object> v = fields.get(field);
        // Takes the first value of a repeated field, whereas protobuf parsers keep the last one
        // for a singular scalar.
        return v == null || !(v.get(0) instanceof Long) ? 0 : (Long) v.get(0);
    }

    public byte[] getBytes(int field) {
        List<Object> v = fields.get(field);
        return v == null || !(v.get(0) instanceof byte[]) ? new byte[0] : (byte[]) v.get(0);
    }

    public String getString(int field) {
        return new String(getBytes(field), StandardCharsets.UTF_8);
    }

    public List<Object> getAll(int field) {
        List<Object> v = fields.get(field);
        return v == null ? Collections.emptyList() : v;
    }

    public boolean has(int field) {
        return fields.containsKey(field);
    }

    public Wire put(int field, long value) {
        fields.computeIfAbsent(field, k -> new ArrayList<>()).add(value);
        return this;
    }

    public Wire put(int field, boolean value) {
        return put(field, value ? 1L : 0L);
    }

    public Wire put(int field, byte[] value) {
        fields.computeIfAbsent(field, k -> new ArrayList<>()).add(value);
        return this;
    }

    public Wire put(int field, String value) {
        return put(field, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    public Wire put(int field, Wire value) {
        return put(field, value.toByteArray());
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, List<Object>> e : fields.entrySet()) {
            for (Object v : e.getValue()) {
                if (v instanceof Long) {
                    // Every Long is written as a varint, so a field read as fixed 32- or 64-bit
                    // goes back out with wire type 0, not 1 or 5.
                    writeVarint(out, (long) e.getKey() << 3);
                    writeVarint(out, (Long) v);
                } else {
                    byte[] b = (byte[]) v;
                    writeVarint(out, ((long) e.getKey() << 3) | 2);
                    writeVarint(out, b.length);
                    out.write(b, 0, b.length);
                }
            }
        }
        return out.toByteArray();
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7fL) != 0) {
            out.write((int) ((v & 0x7f) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }
}
