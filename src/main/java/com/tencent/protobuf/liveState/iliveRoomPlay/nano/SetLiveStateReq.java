/*
 * Asks to set a program's status: a programId string on field 1 and a programStatus number on
 * field 2, encoded as a protobuf nano message. writeTo skips an empty id and a zero status,
 * computeSerializedSize mirrors those tests, and mergeFrom reads tags until the input ends,
 * keeping the last value of each field. A status of 0 therefore cannot be sent explicitly; a
 * receiver sees it as unset.
 */
package com.tencent.protobuf.liveState.iliveRoomPlay.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Sets the state of a live program.
 */
public final class SetLiveStateReq extends MessageNano {
    private static volatile SetLiveStateReq[] _emptyArray;
    public String programId;
    public int programStatus;

    public static SetLiveStateReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetLiveStateReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetLiveStateReq() {
        clear();
    }

    public SetLiveStateReq clear() {
        // Empty rather than null, since writeTo and computeSerializedSize call equals on
        // programId.
        this.programId = "";
        this.programStatus = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.programId.equals("")) {
            output.writeString(1, this.programId);
        }
        if (this.programStatus != 0) {
            output.writeUInt32(2, this.programStatus);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.programId.equals("")) {
            // A programId of 8 ASCII characters adds 1 tag + 1 length + 8 = 10 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.programId);
        }
        if (this.programStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.programStatus);
        }
        return size;
    }

    @Override
    public SetLiveStateReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Fields this class does not define are skipped and not kept.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // 10 is field 1 length-delimited, 16 is field 2 varint.
                case 10:
                    this.programId = input.readString();
                    break;
                case 16:
                    this.programStatus = input.readUInt32();
                    break;
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partly
     * filled message.
     */
    public static SetLiveStateReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetLiveStateReq(), data);
    }

    public static SetLiveStateReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetLiveStateReq().mergeFrom(input);
    }
}
