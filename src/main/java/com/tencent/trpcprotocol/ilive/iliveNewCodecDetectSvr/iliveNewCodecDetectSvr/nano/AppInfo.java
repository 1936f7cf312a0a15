/*
 * Carries a 64-bit id and a version string and converts them to and from the protobuf wire format
 * with the nano runtime. writeTo and computeSerializedSize share the same skip rules, so the
 * counted size matches the bytes written. mergeFrom fills fields from tags until the input ends; a
 * field seen twice keeps its last value.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * <pre>
 * 标准接口
 * appId：应用Id
 * </pre>
 */
public final class AppInfo extends
        MessageNano {
    private static volatile AppInfo[] _emptyArray;
    /**
     * Creates the shared zero-length array on first use; the second null check inside the lock
     * stops two threads from both creating one.
     */
    public static AppInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppInfo[0];
                }
            }
        }
        return _emptyArray;
    }
    /**
     * <code>optional uint64 appId = 1;</code>
     */
    public long appId;
    /**
     * <code>optional string appVer = 2;</code>
     */
    public String appVer;

    public AppInfo() {
        clear();
    }
    public AppInfo clear() {
        appId = 0L;
        // The empty string is the default, so appVer is never null after clear and the equals
        // calls below cannot fail on null.
        appVer = "";
        // Invalidates the cached size so it is recomputed after the reset.
        cachedSize = -1;
        return this;
    }
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (appId != 0L) {
            output.writeUInt64(1, appId);
        }
        // An empty appVer is not written; a reader that finds no field 2 keeps the empty default.
        if (!appVer.equals("")) {
            output.writeString(2, appVer);
        }
        super.writeTo(output);
    }
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (appId != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(1, appId);
        }
        // Mirrors the writeTo condition so both paths count and write the same fields.
        if (!appVer.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, appVer);
        }
        return size;
    }
    @Override
    public AppInfo mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 8 is field 1 with varint wire type (1<<3|0).
                case 8: {
                    appId = input.readUInt64();
                    break;
                }
                // 18 is field 2 as a length-delimited value (2<<3|2); field 2 arriving as a
                // varint, tag 16, would fall to the default branch and be skipped.
                case 18: {
                    appVer = input.readString();
                    break;
                }
            }
        }
    }

    public static AppInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppInfo(), data);
    }
    public static AppInfo parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new AppInfo().mergeFrom(input);
    }
}
