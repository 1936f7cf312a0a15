/*
 * Holds device and stream details as a protocol buffer message that ChangeAnchorStatusReq embeds
 * as its field 8, and nests a Resolution as its own field 3. Serialization writes the non-empty
 * strings, the Resolution when present and a non-zero contentType, in field order. mergeFrom reads
 * them back, creating the Resolution the first time it appears and merging into it after that.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The anchor's device and stream details.
 */
public final class Extinfo extends MessageNano {
    private static volatile Extinfo[] _emptyArray;
    public String phoneType;
    public String clientVersion;
    public Resolution resolution;
    public int contentType;

    public static Extinfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Extinfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public Extinfo() {
        clear();
    }

    /**
     * Sets resolution to null rather than to an empty Resolution, so a cleared Extinfo writes
     * nothing for field 3.
     */
    public Extinfo clear() {
        this.phoneType = "";
        this.clientVersion = "";
        this.resolution = null;
        this.contentType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.phoneType.equals("")) {
            output.writeString(1, this.phoneType);
        }
        if (!this.clientVersion.equals("")) {
            output.writeString(2, this.clientVersion);
        }
        // The Resolution is written even if all its fields are zero, as a tag with length 0,
        // because only null counts as absent.
        if (this.resolution != null) {
            output.writeMessage(3, this.resolution);
        }
        if (this.contentType != 0) {
            output.writeUInt32(4, this.contentType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.phoneType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.phoneType);
        }
        if (!this.clientVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.clientVersion);
        }
        // Example: a Resolution of 1280 by 720 is 6 bytes, so field 3 adds one tag byte, one
        // length byte and those 6, 8 in total.
        if (this.resolution != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.resolution);
        }
        if (this.contentType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.contentType);
        }
        return size;
    }

    @Override
    public Extinfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // Strings are read as UTF-8 and replace any earlier value.
                    this.phoneType = input.readString();
                    break;
                case 18:
                    this.clientVersion = input.readString();
                    break;
                case 26:
                    // Later occurrences of field 3 merge into the same Resolution, so a width from
                    // one copy and a height from another combine.
                    if (this.resolution == null) {
                        this.resolution = new Resolution();
                    }
                    input.readMessage(this.resolution);
                    break;
                case 32:
                    // Read as an unsigned varint into an int, so values above Integer.MAX_VALUE
                    // show up negative.
                    this.contentType = input.readUInt32();
                    break;
            }
        }
    }

    public static Extinfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Extinfo(), data);
    }

    public static Extinfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Extinfo().mergeFrom(input);
    }
}
