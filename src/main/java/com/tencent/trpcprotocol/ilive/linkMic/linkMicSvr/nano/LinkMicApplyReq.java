/*
 * Converts a link request between its Java fields and the protobuf nano wire format. The request
 * holds two unsigned 64-bit user ids: fansUid as field 1 and anchorUid as field 2. clear() zeroes
 * both fields, and writeTo emits only the fields that are non-zero. computeSerializedSize must
 * count exactly the bytes writeTo writes. mergeFrom reads tags until the input ends, and both
 * parseFrom helpers merge into a fresh, cleared instance.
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
 * A fan asks to link with the anchor.
 */
public final class LinkMicApplyReq extends MessageNano {
    /**
     * One shared zero-length array, built lazily under the library's init lock; volatile so the
     * unlocked first check in emptyArray never sees a half-built value.
     */
    private static volatile LinkMicApplyReq[] _emptyArray;
    /**
     * Carried as uint64 in a signed Java long, so an id above Long.MAX_VALUE reads back negative
     * here.
     */
    public long fansUid;
    public long anchorUid;

    public static LinkMicApplyReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicApplyReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicApplyReq() {
        clear();
    }

    public LinkMicApplyReq clear() {
        this.fansUid = 0;
        this.anchorUid = 0;
        // -1 marks the cached serialized size as not computed, so a later size query recomputes it
        // instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is left off the wire; a reader that finds no field 1 keeps the 0
        // set by clear(), so nothing is lost.
        if (this.fansUid != 0) {
            output.writeUInt64(1, this.fansUid);
        }
        if (this.anchorUid != 0) {
            output.writeUInt64(2, this.anchorUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each condition must mirror writeTo. For example, fansUid 300 costs 1 tag byte plus a
        // 2-byte varint, 3 bytes in all, while a negative long costs 1 plus 10.
        if (this.fansUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.fansUid);
        }
        if (this.anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUid);
        }
        return size;
    }

    @Override
    public LinkMicApplyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the input is used up, so the merged message is returned.
                case 0:
                    return this;
                default:
                    // A field this class does not know is skipped; a false result stops parsing
                    // and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 with varint wire type, (1 << 3) | 0; tag 16 is field 2 the same
                // way. A repeated tag simply overwrites the earlier value.
                case 8:
                    this.fansUid = input.readUInt64();
                    break;
                case 16:
                    this.anchorUid = input.readUInt64();
                    break;
            }
        }
    }

    public static LinkMicApplyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicApplyReq(), data);
    }

    public static LinkMicApplyReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicApplyReq().mergeFrom(input);
    }
}
