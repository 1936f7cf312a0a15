/*
 * Encodes JCE fields into a growing ByteBuffer, the inverse of JceInputStream's reads. Each write
 * puts a head through writeHead and then the value. Whole numbers fall through narrower overloads
 * until one holds them, and zero takes only a ZERO_TAG head. Containers and structs recurse
 * through the typed overloads and write(Object, int), with element fields at tag 0 and map values
 * at tag 1.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JCE fields: each is a head (tag and type) and a value, whole numbers in the fewest bytes
 * that hold them, big-endian. The one-letter methods are the names the projection SDK calls.
 */
public class JceOutputStream {
    /**
     * Write cursor. reserve may swap in a bigger buffer, so a reference taken from getByteBuffer
     * can go stale after further writes.
     */
    private ByteBuffer bs;
    protected String sServerEncoding = "GBK";

    public JceOutputStream(ByteBuffer bs) {
        this.bs = bs;
    }

    public JceOutputStream(int capacity) {
        this(ByteBuffer.allocate(capacity));
    }

    public JceOutputStream() {
        this(128);
    }

    public int setServerEncoding(String encoding) {
        sServerEncoding = encoding;
        return 0;
    }

    public ByteBuffer getByteBuffer() {
        return bs;
    }

    /**
     * Copies from index 0 up to the position, so it needs a buffer backed by an array.
     */
    public byte[] toByteArray() {
        byte[] out = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, out, 0, out.length);
        return out;
    }

    /**
     * Grows only when fewer than len bytes remain. The new capacity is (capacity + len) * 2, so
     * 128 and 10 give 276, and the bytes written so far are copied over. Each write reserves an
     * upper bound of its own size before putting bytes.
     */
    public void reserve(int len) {
        if (bs.remaining() < len) {
            ByteBuffer bigger = ByteBuffer.allocate((bs.capacity() + len) * 2);
            bigger.put(bs.array(), 0, bs.position());
            bs = bigger;
        }
    }

    /**
     * Tags 0 to 14 share one byte with the type. Tags 15 to 255 take 0xF0 | type plus a tag byte,
     * so tag 20 with INT gives 0xF2 0x14. Larger tags throw.
     */
    public void writeHead(byte type, int tag) {
        reserve(2);
        if (tag < 15) {
            bs.put((byte) ((tag << 4) | type));
        } else if (tag < 256) {
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        } else {
            throw new IllegalArgumentException("tag is too large: " + tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        reserve(3);
        // Zero is written as the head alone, with no value byte.
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            bs.put(b);
        }
    }

    public void write(short n, int tag) {
        reserve(4);
        // Example: 300 is beyond a byte, so it goes out as a SHORT head and 0x01 0x2C, while 5
        // drops through to the byte write.
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(JceStruct.SHORT, tag);
            bs.putShort(n);
        }
    }

    public void write(int n, int tag) {
        reserve(6);
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(JceStruct.INT, tag);
            bs.putInt(n);
        }
    }

    public void write(long n, int tag) {
        reserve(10);
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(JceStruct.LONG, tag);
            bs.putLong(n);
        }
    }

    public void write(float n, int tag) {
        reserve(6);
        writeHead(JceStruct.FLOAT, tag);
        bs.putFloat(n);
    }

    public void write(double n, int tag) {
        reserve(10);
        writeHead(JceStruct.DOUBLE, tag);
        bs.putDouble(n);
    }

    /**
     * The length counts encoded bytes, not chars. More than 255 bytes needs the four-byte STRING4
     * form.
     */
    public void write(String s, int tag) {
        byte[] by;
        try {
            by = s.getBytes(sServerEncoding);
        } catch (UnsupportedEncodingException e) {
            by = s.getBytes();
        }
        reserve(10 + by.length);
        if (by.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            bs.putInt(by.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            bs.put((byte) by.length);
        }
        bs.put(by);
    }

    /**
     * Matches the reader's SIMPLE_LIST: a BYTE head at tag 0, the length as an int field, then the
     * raw bytes.
     */
    public void write(byte[] l, int tag) {
        reserve(8 + l.length);
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.BYTE, 0);
        write(l.length, 0);
        bs.put(l);
    }

    /**
     * A null map is written as an empty one. Keys go at tag 0 and values at tag 1 through
     * write(Object, int).
     */
    public <K, V> void write(Map<K, V> m, int tag) {
        reserve(8);
        writeHead(JceStruct.MAP, tag);
        write(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> en : m.entrySet()) {
                write(en.getKey(), 0);
                write(en.getValue(), 1);
            }
        }
    }

    public <T> void write(Collection<T> l, int tag) {
        reserve(8);
        writeHead(JceStruct.LIST, tag);
        write(l == null ? 0 : l.size(), 0);
        if (l != null) {
            for (T o : l) {
                write(o, 0);
            }
        }
    }

    /**
     * The struct's writeTo writes its fields between the two heads. The end head always uses tag
     * 0.
     */
    public void write(JceStruct o, int tag) {
        reserve(2);
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        reserve(2);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    public void write(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof Object[]) {
            Object[] arr = (Object[]) o;
            reserve(8);
            writeHead(JceStruct.LIST, tag);
            write(arr.length, 0);
            for (Object e : arr) {
                write(e, 0);
            }
        } else {
            throw new IllegalArgumentException("write object error: unsupported type " + (o == null ? "null" : o.getClass()));
        }
    }
}
