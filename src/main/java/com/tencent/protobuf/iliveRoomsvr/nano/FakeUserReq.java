/*
 * Encodes a request carrying a sub-room number, a user count and an operation code as a protocol
 * buffer message on fields 1 to 3. writeTo and computeSerializedSize skip zero values in the same
 * order, and mergeFrom reads the fields back by tag.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 请求设置进房用户数
 */
public final class FakeUserReq extends MessageNano {
    private static volatile FakeUserReq[] _emptyArray;
    public long subRoomid;  //子房间号
    public int userNum;    //房间内虚拟进房用户数量
    public int op;         //假人操作

    public static FakeUserReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FakeUserReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public FakeUserReq() {
        clear();
    }

    /**
     * Zeroes all three fields and marks the cached size stale, so a reused request serializes
     * afresh.
     */
    public FakeUserReq clear() {
        subRoomid = 0L;
        userNum = 0;
        op = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.subRoomid != 0L) {
            output.writeUInt64(1, this.subRoomid);
        }
        // userNum is a Java int sent as unsigned 32-bit, so a negative int goes out as its
        // unsigned value; for example, -1 is sent as 4294967295.
        if (this.userNum != 0) {
            output.writeUInt32(2, this.userNum);
        }
        if (this.op != 0) {
            output.writeUInt32(3, this.op);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A subRoomid of 100 costs 2 bytes: one tag byte and one varint byte, since 100 is below
        // 128.
        if (this.subRoomid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.subRoomid);
        }
        if (this.userNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.userNum);
        }
        if (this.op != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.op);
        }
        return size;
    }

    @Override
    public FakeUserReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Tags 8, 16 and 24 are fields 1, 2 and 3 with varint wire type. Other tags are skipped,
        // and a zero or end-group tag ends the loop.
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
                    this.subRoomid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.userNum = input.readUInt32();
                    break;
                }
                case 24: {
                    this.op = input.readUInt32();
                    break;
                }

            }
        }
    }

    /**
     * Parses a complete byte array; bad input raises InvalidProtocolBufferNanoException.
     */
    public static FakeUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FakeUserReq(), data);
    }

    public static FakeUserReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FakeUserReq().mergeFrom(input);
    }
}
