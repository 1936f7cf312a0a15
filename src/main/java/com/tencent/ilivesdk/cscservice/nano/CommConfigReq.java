/*
 * Protobuf nano request that pulls configuration for a module, carrying a uid, module id, refer
 * string, nested match dimensions and the timestamp of the locally cached copy as fields 1 to 5.
 * writeTo and computeSerializedSize skip fields at their defaults (0, empty string or null) and
 * must test the same conditions, so the computed size matches the bytes written. mergeFrom fills
 * fields by tag, and a repeated dimensions message merges into the existing object.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 拉取配置请求
 */
public final class CommConfigReq extends MessageNano {

    private static volatile CommConfigReq[] _emptyArray;

    public static CommConfigReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommConfigReq[0];
                }
            }
        }
        return _emptyArray;
    }

    // uid,默认为0
    public long uid;

    // 模块id
    public int moduleId;

    // refer
    public String refer;

    // 匹配维度
    public MatchDimension dimensions;

    // 本地缓存的时间戳
    public long localTimeStamp;


    public CommConfigReq() {
        clear();
    }

    public CommConfigReq clear() {
        uid = 0L;
        moduleId = 0;
        // refer starts as an empty string, not null; writeTo and computeSerializedSize call equals
        // on it, so it must stay non-null.
        refer = "";
        dimensions = null;
        localTimeStamp = 0L;
        // -1 forces the serialized size to be recomputed after a reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.moduleId != 0) {
            output.writeUInt32(2, this.moduleId);
        }
        // An empty refer is omitted, and parsing leaves it empty when field 3 is absent.
        if (!this.refer.equals("")) {
            output.writeString(3, this.refer);
        }
        if (this.dimensions != null) {
            output.writeMessage(4, this.dimensions);
        }
        // A zero timestamp is left off the wire, so a receiver reads zero and absent the same way.
        if (this.localTimeStamp != 0L) {
            output.writeUInt64(5, this.localTimeStamp);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.moduleId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.moduleId);
        }
        if (!this.refer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.refer);
        }
        if (this.dimensions != null) {
            // Counts the tag, the length prefix and the nested message's size.
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.dimensions);
        }
        if (this.localTimeStamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.localTimeStamp);
        }
        return size;
    }

    @Override
    public CommConfigReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags: 8 uid, 16 moduleId, 26 refer, 34 dimensions, 40 localTimeStamp; 0 ends input.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.moduleId = input.readUInt32();
                    break;
                }
                case 26: {
                    this.refer = input.readString();
                    break;
                }
                case 34: {
                    // Reuses an existing dimensions object and merges the new occurrence into it.
                    if (this.dimensions == null) {
                        this.dimensions = new MatchDimension();
                    }
                    input.readMessage(this.dimensions);
                    break;
                }
                case 40: {
                    this.localTimeStamp = input.readUInt64();
                    break;
                }
                default: {
                    // Unknown fields are skipped; an end-group tag stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes.
     */
    public static CommConfigReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommConfigReq(), data);
    }

    public static CommConfigReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new CommConfigReq().mergeFrom(input);
    }
}
