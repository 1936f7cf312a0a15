/*
 * Protobuf nano message of three strings, os, appvid and deviceID, as fields 1 to 3, with encode,
 * size and decode methods. Empty strings count as unset: they are not written and not counted in
 * the size, so after decoding, an absent field holds "" rather than null. The three string checks
 * in writeTo and computeSerializedSize must stay identical for the cached size to match the
 * output.
 */
package com.tencent.qqsports.channel.pojo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Device extends MessageNano {
    private static volatile Device[] _emptyArray;
    public String appvid;
    public String deviceID;
    public String os;

    public static Device[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Device[0];
                }
            }
        }
        return _emptyArray;
    }

    public Device() {
        clear();
    }

    public Device clear() {
        // Strings start as "" because writeTo and computeSerializedSize call equals on each one,
        // which requires non-null values.
        this.os = "";
        this.appvid = "";
        this.deviceID = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.os.equals("")) {
            output.writeString(1, this.os);
        }
        if (!this.appvid.equals("")) {
            output.writeString(2, this.appvid);
        }
        if (!this.deviceID.equals("")) {
            output.writeString(3, this.deviceID);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.os.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.os);
        }
        if (!this.appvid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.appvid);
        }
        // The last optional field is folded into the return: its size is added only when deviceID
        // is non-empty.
        return !this.deviceID.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(3, this.deviceID) : size;
    }

    @Override
    public Device mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (length-delimited),
                // for example 3*8+2 = 26 for deviceID. If a field appears twice, the last value
                // wins.
                if (tag == 10) {
                    this.os = input.readString();
                } else if (tag == 18) {
                    this.appvid = input.readString();
                } else if (tag == 26) {
                    this.deviceID = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static Device parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Device(), data);
    }

    /**
     * Reads until tag 0 or an end-group tag, leaving the stream positioned after the last consumed
     * field.
     */
    public static Device parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Device().mergeFrom(input);
    }
}
