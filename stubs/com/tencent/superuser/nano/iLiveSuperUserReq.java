// Stand-in for the super-user (report reason) protocol messages of the live backend, which no
// registry serves: the report menus a user can pick from, by source (visitor or anchor).
package com.tencent.superuser.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class iLiveSuperUserReq extends MessageNano {
    public int sourceMask;

    public iLiveSuperUserReq() {
        clear();
    }

    public iLiveSuperUserReq clear() {
        sourceMask = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (sourceMask != 0) {
            output.writeInt32(1, sourceMask);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sourceMask != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, sourceMask);
        }
        return size;
    }

    @Override
    public iLiveSuperUserReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    sourceMask = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
