/*
 * Holds a nine-field response and converts it to and from the protobuf nano wire format. It has
 * the same members as the other response type but numbers videoID as field 8 and errMsg as field
 * 9, so bytes from one type do not decode into the same members of the other. writeTo always emits
 * fields 1 to 6 and adds the last three only when they are set; computeSerializedSize predicts the
 * same count, and mergeFrom reads tags until the input ends.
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

public final class SetVideoSwitchResp extends MessageNano {
    /**
     * Lazily built shared empty array; the double-checked lock ensures concurrent first callers
     * all receive the same instance.
     */
    private static volatile SetVideoSwitchResp[] _emptyArray;
    public int clientType;
    public byte[] errMsg;
    public int liveType;
    public int operType;
    public int result;
    public long roomID;
    public long uin;
    public int videoChanel;
    public int videoID;

    public static SetVideoSwitchResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetVideoSwitchResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetVideoSwitchResp() {
        clear();
    }

    /**
     * Returns every field to its default and marks the cached size as unknown with -1, so a later
     * size query recomputes it.
     */
    public SetVideoSwitchResp clear() {
        this.result = 0;
        this.uin = 0;
        this.roomID = 0;
        this.clientType = 0;
        this.operType = 0;
        this.liveType = 0;
        this.videoChanel = 0;
        this.videoID = 0;
        this.errMsg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields 1 to 6 are always written: operType and liveType as signed int32, so a negative
        // value costs ten varint bytes, and the rest as unsigned varints.
        output.writeUInt32(1, this.result);
        output.writeUInt64(2, this.uin);
        output.writeUInt64(3, this.roomID);
        output.writeUInt32(4, this.clientType);
        output.writeInt32(5, this.operType);
        output.writeInt32(6, this.liveType);
        if (this.videoChanel != 0) {
            output.writeUInt32(7, this.videoChanel);
        }
        if (this.videoID != 0) {
            output.writeUInt32(8, this.videoID);
        }
        // errMsg is compared by content, so any zero-length array is left out and decodes back as
        // the empty default.
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo's conditions for fields 7 to 9; changing one without the other makes the
        // predicted length disagree with the bytes written.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result) + CodedOutputByteBufferNano.computeUInt64Size(2, this.uin) + CodedOutputByteBufferNano.computeUInt64Size(3, this.roomID) + CodedOutputByteBufferNano.computeUInt32Size(4, this.clientType) + CodedOutputByteBufferNano.computeInt32Size(5, this.operType) + CodedOutputByteBufferNano.computeInt32Size(6, this.liveType);
        if (this.videoChanel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.videoChanel);
        }
        if (this.videoID != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.videoID);
        }
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            return size + CodedOutputByteBufferNano.computeBytesSize(9, this.errMsg);
        }
        return size;
    }

    @Override
    public SetVideoSwitchResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag of 0 marks the end of the input; 64 is field 8 as a varint, and 74 is field 9
            // length-delimited, which the final else handles by exclusion.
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
            } else if (tag == 64) {
                this.videoID = input.readUInt32();
            } else if (tag != 74) {
                // Skips unrecognized fields; a false result, as for an end-group tag, ends parsing
                // and returns the fields read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.errMsg = input.readBytes();
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static SetVideoSwitchResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetVideoSwitchResp(), data);
    }

    public static SetVideoSwitchResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetVideoSwitchResp().mergeFrom(input);
    }
}
