/*
 * Decodes JCE fields from a ByteBuffer whose position is the one cursor all methods share. Each
 * typed read first calls skipToTag, which peeks at heads and steps over lower-tagged fields with
 * skipField, then consumes the head and its value. Integer reads widen narrower encodings, so a
 * value written in the fewest bytes still reads back. Lists, maps, arrays and nested structs
 * recurse through the generic read, which picks the overload from a sample value's class. A
 * container's element type comes from its sample's first entry.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the fields that JceOutputStream writes. Fields come in rising tag order; a read looks for
 * its tag, skipping lower ones, and gives the passed value back when the tag is absent, or throws
 * JceDecodeException when the field is required. The one-letter methods are the names the
 * projection SDK calls.
 */
public final class JceInputStream {
    /**
     * Cursor for every read and skip. Reads only move it forward, so a struct's fields must be
     * read in rising tag order. Asking for a tag below one already passed finds a higher head and
     * reports the field absent.
     */
    private ByteBuffer bs;
    /**
     * Charset name for string bytes: GBK unless setServerEncoding changes it. An unsupported name
     * makes readString fall back to the platform default charset.
     */
    protected String sServerEncoding = "GBK";

    /**
     * A decoded head. The type is the low four bits of the first byte and the tag is the high four
     * bits; when those four bits are all set, the tag is the whole next byte.
     */
    public static class HeadData {
        public byte type;
        public int tag;
    }

    public JceInputStream(ByteBuffer bs) {
        this.bs = bs;
    }

    public JceInputStream(byte[] bs) {
        this(ByteBuffer.wrap(bs));
    }

    /**
     * Starts decoding at byte offset pos of the array instead of 0.
     */
    public JceInputStream(byte[] bs, int pos) {
        this(bs);
        this.bs.position(pos);
    }

    /**
     * Replaces the buffer, so decoding restarts at offset 0 of the new array.
     */
    public void wrap(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    /**
     * Always returns 0; the name is used from the next string read on.
     */
    public int setServerEncoding(String encoding) {
        sServerEncoding = encoding;
        return 0;
    }

    /**
     * Returns how many bytes the head took, 1 or 2. Example: 0x21 gives tag 2, type 1 (SHORT);
     * 0xF2 followed by 0x14 gives tag 20, type 2 (INT).
     */
    public static int readHead(HeadData hd, ByteBuffer bb) {
        byte b = bb.get();
        hd.type = (byte) (b & 0x0F);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    public void readHead(HeadData hd) {
        readHead(hd, bs);
    }

    /**
     * Reads a head from a duplicate, which shares the bytes but has its own position. The cursor
     * stays on the head, so the caller can still skip it or read it again.
     */
    private int peakHead(HeadData hd) {
        return readHead(hd, bs.duplicate());
    }

    /**
     * Does no bound check of its own; a position past the limit makes ByteBuffer.position throw
     * IllegalArgumentException.
     */
    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    /** Moves to the field with this tag; false when the struct or the buffer ends first. */
    public boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            // Each pass peeks at the next head. Since tags rise, a head with a higher tag means
            // the wanted field is absent, and the cursor is left on that head for later reads. A
            // lower tag is stepped over: skip(len) passes the head and skipField passes its value.
            while (true) {
                int len = peakHead(hd);
                // STRUCT_END bounds the search to the current struct, so a nested read never runs
                // on into its parent's fields.
                if (hd.type == JceStruct.STRUCT_END) {
                    return false;
                }
                if (tag <= hd.tag) {
                    return tag == hd.tag;
                }
                skip(len);
                skipField(hd.type);
            }
        } catch (JceDecodeException | BufferUnderflowException e) {
            // A malformed or truncated buffer counts as an absent tag, which a required read then
            // reports as missing.
            return false;
        }
    }

    /**
     * Consumes heads and values up to and including the STRUCT_END head. Nested structs are passed
     * whole because skipField recurses on STRUCT_BEGIN.
     */
    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    /**
     * Skips one whole field, head included, as each list element and map key or value is.
     */
    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    /**
     * Steps over the value that follows a head of this type; the head must already have been
     * consumed.
     */
    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE: skip(1); break;
            case JceStruct.SHORT: skip(2); break;
            case JceStruct.INT: skip(4); break;
            case JceStruct.LONG: skip(8); break;
            case JceStruct.FLOAT: skip(4); break;
            case JceStruct.DOUBLE: skip(8); break;
            case JceStruct.STRING1: skip(bs.get() & 0xFF); break;
            case JceStruct.STRING4: skip(bs.getInt()); break;
            // A map holds its count as an int field at tag 0, followed by key and value fields in
            // turn, so it skips twice the count.
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipField();
                }
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipField();
                }
                break;
            }
            // A byte array is a BYTE head, then an int length at tag 0, then raw bytes with no
            // per-byte heads.
            case JceStruct.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd);
                if (hd.type != JceStruct.BYTE) {
                    throw new JceDecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
                }
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN: skipToStructEnd(); break;
            // These heads carry no value bytes.
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG: break;
            default: throw new JceDecodeException("invalid type: " + type);
        }
    }

    private JceDecodeException typeMismatch(byte type, int tag) {
        return new JceDecodeException("type mismatch: tag " + tag + ", type " + type);
    }

    private static JceDecodeException missing(int tag) {
        return new JceDecodeException("require field not exist: tag " + tag);
    }

    /**
     * Stored as a byte: the default goes in as 1 or 0, and any nonzero value reads back as true.
     */
    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    /**
     * The numeric reads share one pattern. They find the tag, or else throw when it is required or
     * return the default. Then they read the head and accept any narrower integer encoding,
     * widening it. ZERO_TAG has no value bytes and stands for 0.
     */
    public byte read(byte c, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return c;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            default: throw typeMismatch(hd.type, tag);
        }
    }

    public short read(short n, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return n;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            default: throw typeMismatch(hd.type, tag);
        }
    }

    /**
     * Example: a SHORT head followed by 0x01 0x2C gives 300. A LONG head throws a type mismatch
     * even when the value would fit in an int.
     */
    public int read(int n, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return n;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            default: throw typeMismatch(hd.type, tag);
        }
    }

    public long read(long n, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return n;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            case JceStruct.LONG: return bs.getLong();
            default: throw typeMismatch(hd.type, tag);
        }
    }

    /**
     * Only FLOAT or ZERO_TAG is accepted; integer encodings are refused.
     */
    public float read(float n, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return n;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.FLOAT: return bs.getFloat();
            default: throw typeMismatch(hd.type, tag);
        }
    }

    /**
     * A FLOAT value is accepted here and widened to double.
     */
    public double read(double n, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return n;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.FLOAT: return bs.getFloat();
            case JceStruct.DOUBLE: return bs.getDouble();
            default: throw typeMismatch(hd.type, tag);
        }
    }

    /**
     * An absent optional string gives null. STRING1 carries an unsigned one-byte length of up to
     * 255. STRING4 carries an int length, checked against the remaining bytes before the array is
     * allocated.
     */
    public String readString(int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return null;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        int len;
        switch (hd.type) {
            case JceStruct.STRING1: len = bs.get() & 0xFF; break;
            case JceStruct.STRING4:
                len = bs.getInt();
                if (len < 0 || len > bs.remaining()) {
                    throw new JceDecodeException("string too long: " + len);
                }
                break;
            default: throw typeMismatch(hd.type, tag);
        }
        byte[] by = new byte[len];
        bs.get(by);
        try {
            return new String(by, sServerEncoding);
        } catch (UnsupportedEncodingException e) {
            return new String(by);
        }
    }

    /**
     * Wraps readString so that an absent field gives the passed default instead of null.
     */
    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r == null ? s : r;
    }

    /**
     * Accepts both encodings of a byte array: the compact SIMPLE_LIST, and a LIST of byte fields
     * that each have their own head at tag 0. A size below zero or beyond the remaining bytes
     * throws before any array is allocated.
     */
    public byte[] read(byte[] l, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return null;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.SIMPLE_LIST: {
                HeadData hh = new HeadData();
                readHead(hh);
                if (hh.type != JceStruct.BYTE) {
                    throw new JceDecodeException("type mismatch, tag: " + tag + ", type: " + hd.type + ", " + hh.type);
                }
                int size = read(0, 0, true);
                if (size < 0 || size > bs.remaining()) {
                    throw new JceDecodeException("invalid size, tag: " + tag + ", size: " + size);
                }
                byte[] out = new byte[size];
                bs.get(out);
                return out;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                if (size < 0 || size > bs.remaining()) {
                    throw new JceDecodeException("size invalid: " + size);
                }
                byte[] out = new byte[size];
                for (int i = 0; i < size; i++) {
                    // out[0] only selects the byte overload; each element is read as a required
                    // byte at tag 0.
                    out[i] = read(out[0], 0, true);
                }
                return out;
            }
            default: throw typeMismatch(hd.type, tag);
        }
    }

    /**
     * The sample only supplies the class: newInit builds a blank instance, which readFrom fills.
     */
    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return null;
        }
        JceStruct ref = o.newInit();
        HeadData hd = new HeadData();
        readHead(hd);
        if (hd.type != JceStruct.STRUCT_BEGIN) {
            throw typeMismatch(hd.type, tag);
        }
        ref.readFrom(this);
        // readFrom may stop before the struct ends. This consumes any fields it left and the
        // STRUCT_END head, so the cursor lands just after the struct.
        skipToStructEnd();
        return ref;
    }

    /** Reads a map shaped like the sample one: its first entry gives the key and value types. */
    public <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
        // A null or empty sample gives an empty map before the stream is touched, leaving the
        // field unread. Each entry is read as a key at tag 0 and a value at tag 1 through the
        // generic read. A repeated key keeps its last value.
        HashMap<K, V> mr = new HashMap<>();
        if (m == null || m.isEmpty()) {
            return mr;
        }
        Map.Entry<K, V> en = m.entrySet().iterator().next();
        K mk = en.getKey();
        V mv = en.getValue();
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return mr;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        if (hd.type != JceStruct.MAP) {
            throw typeMismatch(hd.type, tag);
        }
        // The count is itself a required int field at tag 0.
        int size = read(0, 0, true);
        if (size < 0) {
            throw new JceDecodeException("size invalid: " + size);
        }
        for (int i = 0; i < size; i++) {
            K k = read(mk, 0, true);
            V v = read(mv, 1, true);
            mr.put(k, v);
        }
        return mr;
    }

    /** Reads a list shaped like the sample one: its first element gives the element type. */
    public <T> List<T> readArray(List<T> l, int tag, boolean isRequire) {
        // As in readMap, a null or empty sample returns at once. Unlike readMap, an absent
        // optional list gives null rather than an empty list.
        if (l == null || l.isEmpty()) {
            return new ArrayList<>();
        }
        T sample = l.get(0);
        if (!skipToTag(tag)) {
            if (isRequire) throw missing(tag);
            return null;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        if (hd.type != JceStruct.LIST) {
            throw typeMismatch(hd.type, tag);
        }
        int size = read(0, 0, true);
        if (size < 0) {
            throw new JceDecodeException("size invalid: " + size);
        }
        ArrayList<T> out = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            out.add(read(sample, 0, true));
        }
        return out;
    }

    /**
     * Chooses the read by the sample's runtime class, in this order. For boxed numbers and
     * booleans the sample's value is not used, so an absent optional field yields zero or false.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T o, int tag, boolean isRequire) {
        if (o instanceof Byte) {
            return (T) Byte.valueOf(read((byte) 0, tag, isRequire));
        } else if (o instanceof Boolean) {
            return (T) Boolean.valueOf(read(false, tag, isRequire));
        } else if (o instanceof Short) {
            return (T) Short.valueOf(read((short) 0, tag, isRequire));
        } else if (o instanceof Integer) {
            return (T) Integer.valueOf(read(0, tag, isRequire));
        } else if (o instanceof Long) {
            return (T) Long.valueOf(read(0L, tag, isRequire));
        } else if (o instanceof Float) {
            return (T) Float.valueOf(read(0f, tag, isRequire));
        } else if (o instanceof Double) {
            return (T) Double.valueOf(read(0d, tag, isRequire));
        } else if (o instanceof String) {
            return (T) readString(tag, isRequire);
        } else if (o instanceof Map) {
            return (T) readMap((Map<Object, Object>) o, tag, isRequire);
        } else if (o instanceof List) {
            return (T) readArray((List<Object>) o, tag, isRequire);
        } else if (o instanceof JceStruct) {
            return (T) read((JceStruct) o, tag, isRequire);
        } else if (o instanceof byte[]) {
            return (T) read((byte[]) o, tag, isRequire);
        } else if (o != null && o.getClass().isArray() && Array.getLength(o) > 0) {
            List<Object> sample = new ArrayList<>();
            sample.add(Array.get(o, 0));
            List<Object> l = readArray(sample, tag, isRequire);
            if (l == null) {
                return null;
            }
            Object arr = Array.newInstance(o.getClass().getComponentType(), l.size());
            for (int i = 0; i < l.size(); i++) {
                Array.set(arr, i, l.get(i));
            }
            return (T) arr;
        }
        throw new JceDecodeException("read object error: unsupported type " + (o == null ? "null" : o.getClass()));
    }
}
