/*
 * Holds a single 64-bit unsigned identifier as field 1 and converts it to and from the protobuf
 * nano wire format. clear() resets the value and the cached size, writeTo and
 * computeSerializedSize must agree on the bytes they describe, and mergeFrom reads tags until the
 * input ends, skipping any field other than field 1.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankWeekReq extends MessageNano {

    /**
     * Lazily created zero-length array shared by callers; it is double-checked under the library's
     * init lock, and volatile makes a second thread see the finished array.
     */
    private static volatile QueryVIPRankWeekReq[] _emptyArray;
    public long anchorUin;

    public static QueryVIPRankWeekReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankWeekReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueryVIPRankWeekReq() {
        clear();
    }

    public QueryVIPRankWeekReq clear() {
        anchorUin = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Written even when zero, so the encoded message is never empty; computeSerializedSize
        // counts it unconditionally to match.
        codedOutputByteBufferNano.writeUInt64(1, this.anchorUin);
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
    }

    @Override
    public QueryVIPRankWeekReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Any other tag is skipped, and
            // an end-group tag makes parseUnknownField return false, which ends the parse.
            if (readTag != 8) {
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                this.anchorUin = codedInputByteBufferNano.readUInt64();
            }
        }
    }

    public static QueryVIPRankWeekReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankWeekReq(), data);
    }

    public static QueryVIPRankWeekReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankWeekReq().mergeFrom(codedInputByteBufferNano);
    }
}
