/*
 * Wraps a single uint64 anchorUid, field 1, as a protobuf nano message. The message is sent to ask
 * for one anchor's link state. clear() zeroes the field, writeTo skips it when it is 0, and
 * computeSerializedSize counts the same bytes. mergeFrom reads until tag 0 or an unknown-field
 * stop, and parseFrom builds a new instance first.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for an anchor's link mic state.
 */
public final class LinkMicInfoGetReq extends MessageNano {
    /**
     * Zero-length array created once on first use and then handed to every caller.
     */
    private static volatile LinkMicInfoGetReq[] _emptyArray;
    /**
     * Unsigned on the wire but signed in Java, so a very large id appears negative here.
     */
    public long anchorUid;

    public static LinkMicInfoGetReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInfoGetReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInfoGetReq() {
        clear();
    }

    public LinkMicInfoGetReq clear() {
        this.anchorUid = 0;
        // Resets the cached size so a later size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // An anchorUid of 0 is not written, so an empty request encodes to 0 bytes and decodes
        // back to 0.
        if (this.anchorUid != 0) {
            output.writeUInt64(1, this.anchorUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must match writeTo exactly; anchorUid 1 costs 2 bytes, one for tag 8 and one for the
        // varint.
        if (this.anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        return size;
    }

    @Override
    public LinkMicInfoGetReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 signals end of input.
                case 0:
                    return this;
                default:
                    // Any other field is skipped, and a false result ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 as a varint.
                case 8:
                    this.anchorUid = input.readUInt64();
                    break;
            }
        }
    }

    public static LinkMicInfoGetReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInfoGetReq(), data);
    }

    public static LinkMicInfoGetReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInfoGetReq().mergeFrom(input);
    }
}
