/*
 * Protobuf nano message holding request metadata: three byte-string fields, an unsigned message
 * type and a string-to-bytes map. The constructor calls clear() to set every field to its default.
 * writeTo and computeSerializedSize handle the same fields under the same non-default checks.
 * mergeFrom reads the fields back by wire tag, and both parseFrom helpers wrap a new instance
 * around it.
 */
package com.tencent.qqsports.channel.pojo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public final class RequestMeta extends MessageNano {
    /**
     * Shared zero-length array, built once under the library's init lock; volatile so the
     * double-checked read in emptyArray sees a fully built array.
     */
    private static volatile RequestMeta[] _emptyArray;
    public byte[] caller;
    public byte[] callee;
    public byte[] func;
    public int messageType;
    public Map<String, byte[]> transInfo;

    public static RequestMeta[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RequestMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public RequestMeta() {
        clear();
    }

    public RequestMeta clear() {
        this.caller = WireFormatNano.EMPTY_BYTES;
        this.callee = WireFormatNano.EMPTY_BYTES;
        this.func = WireFormatNano.EMPTY_BYTES;
        this.messageType = 0;
        this.transInfo = null;
        // -1 marks the cached size as stale, so the next size query recomputes it instead of
        // reusing a value from before the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Arrays.equals compares contents, so any zero-length array is skipped, not only
        // EMPTY_BYTES; computeSerializedSize must apply the same checks or its size disagrees with
        // the bytes written.
        if (!Arrays.equals(this.caller, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.caller);
        }
        if (!Arrays.equals(this.callee, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.callee);
        }
        if (!Arrays.equals(this.func, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.func);
        }
        if (this.messageType != 0) {
            output.writeUInt32(4, this.messageType);
        }
        if (this.transInfo != null) {
            // 9 and 12 are protobuf's descriptor type codes for the string key and bytes value,
            // and must match the codes used in computeSerializedSize and mergeFrom.
            InternalNano.serializeMapField(output, this.transInfo, 5, 9, 12);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(this.caller, WireFormatNano.EMPTY_BYTES)) {
            // Example: a 3-byte caller costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.caller);
        }
        if (!Arrays.equals(this.callee, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.callee);
        }
        if (!Arrays.equals(this.func, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.func);
        }
        if (this.messageType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.messageType);
        }
        if (this.transInfo != null) {
            return size + InternalNano.computeMapFieldSize(this.transInfo, 5, 9, 12);
        }
        return size;
    }

    public RequestMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            // A tag is the field number shifted left 3 bits plus the wire type: 32 is field 4 as a
            // varint, 42 is field 5 length-delimited; readTag yields 0 at end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.caller = input.readBytes();
                    break;
                case 18:
                    this.callee = input.readBytes();
                    break;
                case 26:
                    this.func = input.readBytes();
                    break;
                case 32:
                    this.messageType = input.readUInt32();
                    break;
                case 42:
                    // Scalar cases keep the last value read, but each map entry is added to the
                    // existing map; 10 and 18 are the key and value tags inside the entry.
                    this.transInfo = InternalNano.mergeMapEntry(input, this.transInfo, mapFactory, 9, 12, null, 10, 18);
                    break;
                default:
                    // When parseUnknownField returns false, parsing stops and the fields read so
                    // far are kept.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static RequestMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RequestMeta(), data);
    }

    public static RequestMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RequestMeta().mergeFrom(input);
    }
}
