/*
 * Holds a request message with two strings, associatedId and vid, and a 64-bit clientType, and
 * converts it to and from the protocol buffer binary format. writeTo and computeSerializedSize
 * both omit empty strings and zero, so the cached size matches the bytes written. mergeFrom reads
 * tags until the input ends, storing fields 1 to 3 and skipping unknown tags.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReplayViewerReq extends MessageNano {
    private static volatile ReplayViewerReq[] _emptyArray;
    public String associatedId;
    public long clientType;
    public String vid;

    public static ReplayViewerReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReplayViewerReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReplayViewerReq() {
        clear();
    }

    public ReplayViewerReq clear() {
        this.associatedId = "";
        this.clientType = 0;
        this.vid = "";
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Both string fields must be non-null before writing, because equals is called on them.
        // Empty ones are omitted and read back as empty strings.
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        if (this.clientType != 0) {
            output.writeInt64(2, this.clientType);
        }
        if (!this.vid.equals("")) {
            output.writeString(3, this.vid);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
        }
        if (this.clientType != 0) {
            // The value is encoded as a varint, so clientType 1 costs two bytes with its tag,
            // while a negative value takes ten value bytes.
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientType);
        }
        if (!this.vid.equals("")) {
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.vid);
        }
        return size;
    }

    public ReplayViewerReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tags 10 and 26 are fields 1 and 3 as length-delimited strings, and 16 is field 2
                // as a varint. A later occurrence of the same tag overwrites the earlier value.
                if (tag != 10) {
                    if (tag != 16) {
                        if (tag != 26) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.vid = input.readString();
                        }
                    } else {
                        this.clientType = input.readInt64();
                    }
                } else {
                    this.associatedId = input.readString();
                }
            } else {
                return this;
            }
        }
    }

    public static ReplayViewerReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (ReplayViewerReq) MessageNano.mergeFrom(new ReplayViewerReq(), data);
    }

    public static ReplayViewerReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReplayViewerReq().mergeFrom(input);
    }
}
