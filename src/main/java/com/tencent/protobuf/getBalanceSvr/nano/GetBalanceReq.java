/*
 * Nano protobuf request with no fields of its own. Writing and sizing only defer to the base
 * class. Reading skips every field through parseUnknownField and keeps none of them. clear() only
 * resets the cached size. parseFrom returns a new instance built from bytes or from a stream.
 */
package com.tencent.protobuf.getBalanceSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the logged-in user's balance; the account travels with the channel.
 */
public final class GetBalanceReq extends MessageNano {
    /**
     * Shared zero-length array, built once under the library lock with double-checked locking on
     * the volatile field.
     */
    private static volatile GetBalanceReq[] _emptyArray;

    public static GetBalanceReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBalanceReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBalanceReq() {
        clear();
    }

    public GetBalanceReq clear() {
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public GetBalanceReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // There is no field case, so any tag except 0, the end of input, goes to the default
            // branch and its value is discarded.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // parseUnknownField returns false on a tag that ends a group, and parsing
                    // stops there.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetBalanceReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBalanceReq(), data);
    }

    public static GetBalanceReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBalanceReq().mergeFrom(input);
    }
}
