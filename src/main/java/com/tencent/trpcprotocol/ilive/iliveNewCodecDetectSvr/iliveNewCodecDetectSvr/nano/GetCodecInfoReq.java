/*
 * Wraps a single stream id as protobuf string field 1 and converts it to and from the nano wire
 * format; an empty id counts as unset and is not written.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetCodecInfoReq extends MessageNano {
    private static volatile GetCodecInfoReq[] _emptyArray;

    /**
     * Must not be null, because writeTo and computeSerializedSize call equals on it.
     */
    public String streamid;

    public static GetCodecInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetCodecInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetCodecInfoReq() {
        clear();
    }

    public GetCodecInfoReq clear() {
        streamid = "";
        // -1 marks the cached serialized size as stale, so it is recomputed on the next query.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!streamid.equals("")) {
            output.writeString(1, streamid);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!streamid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, streamid);
        }
        return size;
    }

    public GetCodecInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). A repeated occurrence replaces
                // the earlier value.
                case 10:
                    streamid = input.readString();
                    break;
                default:
                    // Other fields are skipped rather than kept, so re-serializing drops them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCodecInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetCodecInfoReq) MessageNano.mergeFrom(new GetCodecInfoReq(), data);
    }

    public static GetCodecInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetCodecInfoReq().mergeFrom(input);
    }
}
