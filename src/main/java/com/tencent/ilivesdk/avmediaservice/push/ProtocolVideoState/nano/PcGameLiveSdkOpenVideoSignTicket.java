/*
 * Represents a five-field protobuf message of unsigned integers, with encoding, size counting and
 * decoding in the nano format. uin is 64-bit; clientip, gameid, timeStamp and expiredTime are
 * 32-bit. Every field is written unconditionally in field-number order. mergeFrom overwrites each
 * field it meets, so when a tag repeats, the last value wins.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PcGameLiveSdkOpenVideoSignTicket extends MessageNano {
    private static volatile PcGameLiveSdkOpenVideoSignTicket[] _emptyArray;
    public int clientip;
    public int expiredTime;
    public int gameid;
    /**
     * The 32-bit fields are Java ints holding unsigned wire values, so a value above 2147483647
     * reads back negative here.
     */
    public int timeStamp;
    public long uin;

    public static PcGameLiveSdkOpenVideoSignTicket[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PcGameLiveSdkOpenVideoSignTicket[0];
                }
            }
        }
        return _emptyArray;
    }

    public PcGameLiveSdkOpenVideoSignTicket() {
        clear();
    }

    public PcGameLiveSdkOpenVideoSignTicket clear() {
        this.uin = 0;
        this.clientip = 0;
        this.gameid = 0;
        this.timeStamp = 0;
        this.expiredTime = 0;
        // A cleared ticket encodes to 10 bytes: five fields, each a one-byte tag plus a one-byte
        // zero varint.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt64(1, this.uin);
        output.writeUInt32(2, this.clientip);
        output.writeUInt32(3, this.gameid);
        output.writeUInt32(4, this.timeStamp);
        output.writeUInt32(5, this.expiredTime);
        super.writeTo(output);
    }

    /**
     * Must list the same fields as writeTo. A mismatch would make the precomputed length disagree
     * with the bytes actually written.
     */
    protected int computeSerializedSize() {
        return ((((super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin))
                + CodedOutputByteBufferNano.computeUInt32Size(2, this.clientip))
                + CodedOutputByteBufferNano.computeUInt32Size(3, this.gameid))
                + CodedOutputByteBufferNano.computeUInt32Size(4, this.timeStamp))
                + CodedOutputByteBufferNano.computeUInt32Size(5, this.expiredTime);
    }

    public PcGameLiveSdkOpenVideoSignTicket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 with varint wire type 0, that is, the
            // field number times 8.
            if (tag == 8) {
                this.uin = input.readUInt64();
            } else if (tag == 16) {
                this.clientip = input.readUInt32();
            } else if (tag == 24) {
                this.gameid = input.readUInt32();
            } else if (tag == 32) {
                this.timeStamp = input.readUInt32();
            } else if (tag != 40) {
                // Unrecognised tags are skipped and not kept. If skipping cannot continue, for
                // instance on an end-group tag, the partly filled message is returned as is.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.expiredTime = input.readUInt32();
            }
        }
    }

    public static PcGameLiveSdkOpenVideoSignTicket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (PcGameLiveSdkOpenVideoSignTicket) MessageNano.mergeFrom(new PcGameLiveSdkOpenVideoSignTicket(), data);
    }

    public static PcGameLiveSdkOpenVideoSignTicket parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PcGameLiveSdkOpenVideoSignTicket().mergeFrom(input);
    }
}
