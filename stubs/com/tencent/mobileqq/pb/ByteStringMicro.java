/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): immutable bytes.
 */
package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);
    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] data) {
        // A null array gives empty bytes in this stub, whereas protobuf's ByteString.copyFrom
        // throws NullPointerException on null.
        return new ByteStringMicro(data == null ? new byte[0] : Arrays.copyOf(data, data.length));
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, bytes.length);
    }

    public String toStringUtf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
