/*
 * Serializes a mute command between Java fields and the protobuf nano wire format. The command
 * holds opUid and dstUid (uint64, fields 1 and 2) and muteOption (uint32, field 3). clear() zeroes
 * every field and drops the cached size. writeTo skips zero fields, and computeSerializedSize
 * mirrors that rule. mergeFrom stores each known tag and skips the rest, and parseFrom starts from
 * a fresh instance.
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
 * Mutes (1) or unmutes (2) a linked user.
 */
public final class MuteAnchorAudioReq extends MessageNano {
    /**
     * Shared empty array, created once under the library lock on first request.
     */
    private static volatile MuteAnchorAudioReq[] _emptyArray;
    /**
     * opUid and dstUid are both uint64 carried in signed longs, so large values look negative in
     * Java.
     */
    public long opUid;
    public long dstUid;
    /**
     * A muteOption of 0 is the default and is not transmitted, so a reader cannot tell "unset"
     * from 0.
     */
    public int muteOption;

    public static MuteAnchorAudioReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MuteAnchorAudioReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public MuteAnchorAudioReq() {
        clear();
    }

    public MuteAnchorAudioReq clear() {
        this.opUid = 0;
        this.dstUid = 0;
        this.muteOption = 0;
        // -1 means the size is not yet cached, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The three fields are written in field-number order, each only when it is non-zero.
        if (this.opUid != 0) {
            output.writeUInt64(1, this.opUid);
        }
        if (this.dstUid != 0) {
            output.writeUInt64(2, this.dstUid);
        }
        // uint32 written from an int; option 2 costs 2 bytes, one for tag 24 and one for the
        // varint.
        if (this.muteOption != 0) {
            output.writeUInt32(3, this.muteOption);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same conditions as writeTo to report the true encoded length.
        int size = super.computeSerializedSize();
        if (this.opUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.opUid);
        }
        if (this.dstUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.dstUid);
        }
        if (this.muteOption != 0) {
            // A negative int here is treated as a large unsigned value and takes a longer varint.
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.muteOption);
        }
        return size;
    }

    @Override
    public MuteAnchorAudioReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // No more input: parsing stops.
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped; a false result ends the read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // 8, 16 and 24 are fields 1, 2 and 3, all varint ((n << 3) | 0).
                case 8:
                    this.opUid = input.readUInt64();
                    break;
                case 16:
                    this.dstUid = input.readUInt64();
                    break;
                case 24:
                    this.muteOption = input.readUInt32();
                    break;
            }
        }
    }

    public static MuteAnchorAudioReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MuteAnchorAudioReq(), data);
    }

    public static MuteAnchorAudioReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MuteAnchorAudioReq().mergeFrom(input);
    }
}
