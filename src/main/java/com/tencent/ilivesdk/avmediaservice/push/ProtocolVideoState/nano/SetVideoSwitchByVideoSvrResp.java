/*
 * Holds a nine-field response and moves it between object form and the protobuf nano wire format.
 * writeTo always emits fields 1 to 6 and adds fields 7 to 9 only when they differ from their
 * defaults. computeSerializedSize applies the same conditions to predict the byte count, and
 * mergeFrom walks the tags until the input ends. Unlike the range-filtered decoding in the
 * twelve-field request, operType and liveType are stored here for any int32 value.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class SetVideoSwitchByVideoSvrResp extends MessageNano {
    /**
     * Lazily created shared empty array, guarded by a double-checked lock on the library's common
     * lock so every caller gets the same instance.
     */
    private static volatile SetVideoSwitchByVideoSvrResp[] _emptyArray;
    public int clientType;
    public byte[] errMsg;
    public int liveType;
    public int operType;
    public int result;
    public long roomID;
    public long uin;
    public int videoChanel;
    public int videoID;

    public static SetVideoSwitchByVideoSvrResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetVideoSwitchByVideoSvrResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetVideoSwitchByVideoSvrResp() {
        clear();
    }

    /**
     * Resets every field to its default; cachedSize -1 forces the next size query to recompute
     * instead of returning a size measured before the reset.
     */
    public SetVideoSwitchByVideoSvrResp clear() {
        this.result = 0;
        this.uin = 0;
        this.roomID = 0;
        this.clientType = 0;
        this.operType = 0;
        this.liveType = 0;
        this.videoChanel = 0;
        this.errMsg = WireFormatNano.EMPTY_BYTES;
        this.videoID = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields 1 to 6 are written even at zero. uin and roomID are unsigned 64-bit varints, so a
        // long with its top bit set takes ten bytes.
        output.writeUInt32(1, this.result);
        output.writeUInt64(2, this.uin);
        output.writeUInt64(3, this.roomID);
        output.writeUInt32(4, this.clientType);
        output.writeInt32(5, this.operType);
        output.writeInt32(6, this.liveType);
        if (this.videoChanel != 0) {
            output.writeUInt32(7, this.videoChanel);
        }
        // errMsg is compared by content, not by reference, so any zero-length array is omitted,
        // not only the shared empty constant.
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(8, this.errMsg);
        }
        if (this.videoID != 0) {
            output.writeUInt32(9, this.videoID);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Applies the same conditional fields as writeTo; the two must agree, or a caller that
        // length-prefixes the message would mismatch the bytes actually written.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result) + CodedOutputByteBufferNano.computeUInt64Size(2, this.uin) + CodedOutputByteBufferNano.computeUInt64Size(3, this.roomID) + CodedOutputByteBufferNano.computeUInt32Size(4, this.clientType) + CodedOutputByteBufferNano.computeInt32Size(5, this.operType) + CodedOutputByteBufferNano.computeInt32Size(6, this.liveType);
        if (this.videoChanel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.videoChanel);
        }
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(8, this.errMsg);
        }
        if (this.videoID != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(9, this.videoID);
        }
        return size;
    }

    @Override
    public SetVideoSwitchByVideoSvrResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 66 is field 8 length-delimited and 72 is field 9 as a varint. The last branch
            // handles 72 by exclusion, so a new tag must be tested before the tag != 72 check.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.result = input.readUInt32();
            } else if (tag == 16) {
                this.uin = input.readUInt64();
            } else if (tag == 24) {
                this.roomID = input.readUInt64();
            } else if (tag == 32) {
                this.clientType = input.readUInt32();
            } else if (tag == 40) {
                this.operType = input.readInt32();
            } else if (tag == 48) {
                this.liveType = input.readInt32();
            } else if (tag == 56) {
                this.videoChanel = input.readUInt32();
            } else if (tag == 66) {
                this.errMsg = input.readBytes();
            } else if (tag != 72) {
                // Skips unknown fields; a false result, as for an end-group tag, ends parsing
                // early and returns the fields read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.videoID = input.readUInt32();
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static SetVideoSwitchByVideoSvrResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetVideoSwitchByVideoSvrResp(), data);
    }

    public static SetVideoSwitchByVideoSvrResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetVideoSwitchByVideoSvrResp().mergeFrom(input);
    }
}
