/*
 * Reports the outcome of a set-state call: a signed result code ret on field 1 and a text msg on
 * field 2, as a protobuf nano message. Only non-default values are written, with the size and
 * write logic kept in step, and parsing overwrites fields in the order their tags arrive. A ret of
 * 0 never goes on the wire, so a reader sees 0 whether or not the sender set it.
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
 * The result of setting a live state.
 */
public final class SetLiveStateRsp extends MessageNano {
    private static volatile SetLiveStateRsp[] _emptyArray;
    public int ret;
    public String msg;

    public static SetLiveStateRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetLiveStateRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetLiveStateRsp() {
        clear();
    }

    public SetLiveStateRsp clear() {
        this.ret = 0;
        this.msg = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0) {
            // ret uses signed Int32 encoding: a negative code such as -1 is sign-extended to ten
            // varint bytes, 11 with the tag, while a code of 1 takes 2.
            output.writeInt32(1, this.ret);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        return size;
    }

    @Override
    public SetLiveStateRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 8:
                    // Tag 8 is field 1 varint, read back as signed so a negative code comes
                    // through intact; 18 is field 2 length-delimited.
                    this.ret = input.readInt32();
                    break;
                case 18:
                    this.msg = input.readString();
                    break;
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException; otherwise the whole array is
     * parsed into a new instance.
     */
    public static SetLiveStateRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetLiveStateRsp(), data);
    }

    public static SetLiveStateRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetLiveStateRsp().mergeFrom(input);
    }
}
