/*
 * Holds offline push settings as a protocol buffer message and converts them to and from the wire
 * format. clear() sets the defaults. writeTo and computeSerializedSize emit only the fields that
 * differ from those defaults, and their tests must match exactly. mergeFrom reads tagged fields
 * into the same instance and creates the two nested messages only when their tags appear. Both
 * parseFrom methods build a fresh instance and merge into it.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 离线推送信息
 */
public final class OfflinePushInfo extends MessageNano {
    /**
     * One shared zero-length array, created on first use by emptyArray() so callers need not
     * allocate their own.
     */
    private static volatile OfflinePushInfo[] _emptyArray;
    public int pushFlag;
    public String desc;
    public String ext;
    public ApnsInfo apnsInfo;
    public String title;
    public AndroidInfo androidInfo;

    /**
     * Double-checked lazy init: the volatile field and the library-wide lock ensure only one array
     * is ever published, even when several threads make the first call at once.
     */
    public static OfflinePushInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OfflinePushInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public OfflinePushInfo() {
        clear();
    }

    /**
     * The strings must stay non-null because writeTo and computeSerializedSize call equals on
     * them. Setting cachedSize to -1 makes the next size request recompute.
     */
    public OfflinePushInfo clear() {
        // The default here is 1, not 0. writeTo omits the field when it is 1, and a parse that
        // never sees field 1 keeps this 1, so the value round-trips.
        pushFlag = 1;
        desc = "";
        ext = "";
        apnsInfo = null;
        title = "";
        androidInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // For example, pushFlag 2 is written as tag byte 8 followed by varint 2, two bytes in all.
        if (this.pushFlag != 1) {
            output.writeUInt32(1, this.pushFlag);
        }
        if (!this.desc.equals("")) {
            output.writeString(2, this.desc);
        }
        if (!this.ext.equals("")) {
            output.writeString(3, this.ext);
        }
        if (this.apnsInfo != null) {
            output.writeMessage(4, this.apnsInfo);
        }
        if (!this.title.equals("")) {
            output.writeString(5, this.title);
        }
        if (this.androidInfo != null) {
            output.writeMessage(6, this.androidInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.pushFlag != 1) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.pushFlag);
        }
        if (!this.desc.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.desc);
        }
        if (!this.ext.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.ext);
        }
        if (this.apnsInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.apnsInfo);
        }
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.title);
        }
        if (this.androidInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.androidInfo);
        }
        return size;
    }

    @Override
    public OfflinePushInfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        // Each tag is the field number shifted left three bits, ORed with the wire type. So 8 is
        // field 1 as a varint, 18 is field 2 length-delimited, and so on up to 50 for field 6.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A zero tag means the input is exhausted.
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped. parseUnknownField returns false on an end-group
                    // tag, which also ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.pushFlag = input.readUInt32();
                    break;
                }
                case 18: {
                    this.desc = input.readString();
                    break;
                }
                case 26: {
                    this.ext = input.readString();
                    break;
                }
                case 34: {
                    // An existing nested message is reused, so a repeated field 4 merges into the
                    // earlier value instead of replacing it.
                    if (this.apnsInfo == null) {
                        this.apnsInfo = new ApnsInfo();
                    }
                    input.readMessage(this.apnsInfo);
                    break;
                }
                case 42: {
                    this.title = input.readString();
                    break;
                }
                case 50: {
                    if (this.androidInfo == null) {
                        this.androidInfo = new AndroidInfo();
                    }
                    input.readMessage(this.androidInfo);
                    break;
                }
            }
        }
    }

    public static OfflinePushInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are malformed.
        return MessageNano.mergeFrom(new OfflinePushInfo(), data);
    }

    public static OfflinePushInfo parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new OfflinePushInfo().mergeFrom(input);
    }
}
