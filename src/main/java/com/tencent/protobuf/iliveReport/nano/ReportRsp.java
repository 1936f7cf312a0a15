/*
 * Carries a signed int32 result code in field 1 and a string message in field 2 as a protobuf nano
 * message. Both are omitted at default, so a reply with code 0 and no text serialises to zero
 * bytes. mergeFrom keeps the last value it reads for each field.
 */
package com.tencent.protobuf.iliveReport.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The result of a report.
 */
public final class ReportRsp extends MessageNano {
    private static volatile ReportRsp[] _emptyArray;
    /**
     * Written with writeInt32, so a negative code such as -1 is sign-extended and takes ten bytes
     * plus the one-byte tag.
     */
    public int retCode;
    public String errMsg;

    public static ReportRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReportRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReportRsp() {
        clear();
    }

    public ReportRsp clear() {
        this.retCode = 0;
        this.errMsg = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.retCode != 0) {
            output.writeInt32(1, this.retCode);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // computeInt32Size follows the same rule as writeInt32, including ten bytes for negative
        // values, so size and output stay in step.
        if (this.retCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.retCode);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        return size;
    }

    @Override
    public ReportRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Skips and drops fields this message does not define, stopping only on an
                    // end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 as a varint; 18 is field 2 length-delimited.
                case 8:
                    this.retCode = input.readInt32();
                    break;
                case 18:
                    this.errMsg = input.readString();
                    break;
            }
        }
    }

    public static ReportRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReportRsp(), data);
    }

    public static ReportRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReportRsp().mergeFrom(input);
    }
}
