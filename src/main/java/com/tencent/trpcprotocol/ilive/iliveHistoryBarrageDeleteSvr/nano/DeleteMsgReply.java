/*
 * Defines a protobuf nano reply that declares no fields, so it carries no data of its own. Parsing
 * only steps past whatever fields the input holds. The usual emptyArray, clear and parseFrom entry
 * points are still provided.
 */
package com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteMsgReply extends MessageNano {
    /**
     * Shared zero-length array, lazily created under the library lock in emptyArray.
     */
    private static volatile DeleteMsgReply[] _emptyArray;


    public static DeleteMsgReply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteMsgReply[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteMsgReply() {
        clear();
    }

    /**
     * Nothing to reset but the cached size; -1 forces recomputation on the next size query.
     */
    public DeleteMsgReply clear() {
        this.cachedSize = -1;
        return this;
    }

    @Override
    public DeleteMsgReply mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Every nonzero tag falls to default, so incoming fields are skipped and none are
            // kept.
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
            }
        }
    }

    public static DeleteMsgReply parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a fresh instance from bytes; with no declared fields the result holds no data.
        return MessageNano.mergeFrom(new DeleteMsgReply(), data);
    }

    public static DeleteMsgReply parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new DeleteMsgReply().mergeFrom(input);
    }
}
