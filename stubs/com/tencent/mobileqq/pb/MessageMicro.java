/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): a message whose fields are
 * listed in its static __fieldMap__ (tags, field names, defaults). Fields are public PBField or
 * nested MessageMicro members, found by name; toByteArray writes the set ones in tag order and
 * mergeFrom reads known tags and skips unknown ones. A nested message counts as present once it
 * was set or read.
 */
package com.tencent.mobileqq.pb;

import java.lang.reflect.Field;

public class MessageMicro<T extends MessageMicro<T>> {
    private boolean hasFlag;

    public static final class FieldMap {
        final int[] tags;
        final String[] names;
        final Object[] defaults;
        final Class<?> messageClass;

        FieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
            this.tags = tags;
            this.names = names;
            this.defaults = defaults;
            this.messageClass = messageClass;
        }
    }

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
        return new FieldMap(tags, names, defaults, messageClass);
    }

    private FieldMap fieldMap() {
        try {
            Field field = getClass().getDeclaredField("__fieldMap__");
            field.setAccessible(true);
            return (FieldMap) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no __fieldMap__", e);
        }
    }

    private Object member(String name) {
        try {
            return getClass().getField(name).get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no field " + name, e);
        }
    }

    public boolean has() {
        return hasFlag;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    public byte[] toByteArray() {
        CodedStream.Out out = new CodedStream.Out();
        writeTo(out);
        return out.buffer.toByteArray();
    }

    private void writeTo(CodedStream.Out out) {
        FieldMap map = fieldMap();
        for (int i = 0; i < map.tags.length; i++) {
            Object member = member(map.names[i]);
            if (member instanceof PBField) {
                PBField<?> field = (PBField<?>) member;
                if (field.has()) {
                    field.write(out, map.tags[i]);
                }
            } else if (member instanceof MessageMicro && ((MessageMicro<?>) member).has()) {
                out.writeVarint(map.tags[i]);
                out.writeBytes(((MessageMicro<?>) member).toByteArray());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        FieldMap map = fieldMap();
        // Null data reads as an empty message in this stub, whereas protobuf's mergeFrom(byte[])
        // throws NullPointerException on null.
        CodedStream.In in = new CodedStream.In(data == null ? new byte[0] : data);
        while (!in.atEnd()) {
            int tag = (int) in.readVarint();
            int index = indexOf(map, tag);
            if (index < 0) {
                in.skip(tag & 7);
                continue;
            }
            Object member = member(map.names[index]);
            if (member instanceof PBField) {
                ((PBField<?>) member).read(in, tag & 7);
            } else if (member instanceof MessageMicro) {
                MessageMicro<?> nested = (MessageMicro<?>) member;
                nested.mergeFrom(in.readBytes());
                nested.hasFlag = true;
            } else {
                in.skip(tag & 7);
            }
        }
        hasFlag = true;
        return (T) this;
    }

    private static int indexOf(FieldMap map, int tag) {
        for (int i = 0; i < map.tags.length; i++) {
            if (map.tags[i] == tag) {
                return i;
            }
        }
        return -1;
    }
}
