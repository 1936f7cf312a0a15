/*
 * Protobuf nano response for a batch task query, holding one nested result message as field 1.
 * writeTo and computeSerializedSize include the result only when it is non-null, and mergeFrom
 * merges repeated occurrences of field 1 into a single result object.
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
 * 批量查询任务响应包
 */
public final class BatchTaskRsp extends MessageNano {

    private static volatile BatchTaskRsp[] _emptyArray;

    public static BatchTaskRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchTaskRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    // 返回结果
    public ResultInfo result;


    public BatchTaskRsp() {
        clear();
    }

    public BatchTaskRsp clear() {
        // Null means absent, so nothing is written for field 1 until a result is assigned.
        result = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.result != null) {
            output.writeMessage(1, this.result);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != null) {
            // Counts the tag, the length prefix and the nested message's own size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
        }
        return size;
    }

    @Override
    public BatchTaskRsp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with the length-delimited wire type; an existing result is
                // merged into rather than replaced.
                case 10: {
                    if (this.result == null) {
                        this.result = new ResultInfo();
                    }
                    input.readMessage(this.result);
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
     * Malformed bytes raise InvalidProtocolBufferNanoException.
     */
    public static BatchTaskRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchTaskRsp(), data);
    }

    public static BatchTaskRsp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new BatchTaskRsp().mergeFrom(input);
    }
}
