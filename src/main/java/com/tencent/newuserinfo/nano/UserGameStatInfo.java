/*
 * Holds three game counters as a protobuf nano message, with fields 1 to 3 as unsigned varints.
 * clear() zeroes them, and writeTo() and computeSerializedSize() skip zero counters under the same
 * tests, so the computed size matches the bytes written. mergeFrom() reads tags 8, 16 and 24
 * (field<<3 with varint wire type 0) until input ends, skipping unknown fields.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 谁是卧底游戏记录实体
 */
public final class UserGameStatInfo extends MessageNano {

    /**
     * Zero-length array shared by all callers, created once on demand.
     */
    private static volatile UserGameStatInfo[] _emptyArray;

    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating an array.
     */
    public static UserGameStatInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserGameStatInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * who_is_spy_total： 谁是卧底总场数
     */
    public int whoIsSpyTotal;

    /**
     * who_is_spy_succ：谁是卧底卧底获胜场数
     */
    public int whoIsSpySucc;

    /**
     * who_is_spy_excape：谁是卧底平民逃生场数
     */
    public int whoIsSpyExcape;

    public UserGameStatInfo() {
        clear();
    }

    public UserGameStatInfo clear() {
        whoIsSpyTotal = 0;
        whoIsSpySucc = 0;
        whoIsSpyExcape = 0;
        // -1 marks the cached serialized size as stale after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero counter equals the default and is not written, so it reads back as zero.
        if (this.whoIsSpyTotal != 0) {
            output.writeUInt32(1, this.whoIsSpyTotal);
        }
        if (this.whoIsSpySucc != 0) {
            output.writeUInt32(2, this.whoIsSpySucc);
        }
        if (this.whoIsSpyExcape != 0) {
            output.writeUInt32(3, this.whoIsSpyExcape);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same conditions as writeTo, so that a parent's length prefix for this
        // message is correct.
        int size = super.computeSerializedSize();
        if (this.whoIsSpyTotal != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.whoIsSpyTotal);
        }
        if (this.whoIsSpySucc != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.whoIsSpySucc);
        }
        if (this.whoIsSpyExcape != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.whoIsSpyExcape);
        }
        return size;
    }

    @Override
    public UserGameStatInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Stops at tag 0 (end of input) and overwrites counters in place; a repeated tag keeps the
        // last value.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.whoIsSpyTotal = input.readUInt32();
                    break;
                }
                case 16: {
                    this.whoIsSpySucc = input.readUInt32();
                    break;
                }
                case 24: {
                    this.whoIsSpyExcape = input.readUInt32();
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException if the bytes do not parse.
     */
    public static UserGameStatInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserGameStatInfo(), data);
    }

    public static UserGameStatInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserGameStatInfo().mergeFrom(input);
    }
}
