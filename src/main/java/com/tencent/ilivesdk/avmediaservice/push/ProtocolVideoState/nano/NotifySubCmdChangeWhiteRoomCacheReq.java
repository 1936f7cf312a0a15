/*
 * Encodes and decodes a protobuf-nano message whose only field is cacheIndex, a uint32 at field 1.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class NotifySubCmdChangeWhiteRoomCacheReq extends MessageNano {
    public int cacheIndex;
    /**
     * Created lazily by emptyArray; volatile so the double-checked lock publishes it safely.
     */
    private static volatile NotifySubCmdChangeWhiteRoomCacheReq[] _emptyArray;

    public static NotifySubCmdChangeWhiteRoomCacheReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NotifySubCmdChangeWhiteRoomCacheReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public NotifySubCmdChangeWhiteRoomCacheReq() {
        clear();
    }

    public NotifySubCmdChangeWhiteRoomCacheReq clear() {
        cacheIndex = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written even when zero, so the encoding is never empty: a default instance becomes two
        // bytes, tag 8 then 0.
        output.writeUInt32(1, cacheIndex);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must match writeTo; cacheIndex 128 costs 3 bytes because values from 128 upward need a
        // second varint byte.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, cacheIndex);
        return size;
    }

    @Override
    public NotifySubCmdChangeWhiteRoomCacheReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped so newer senders can add fields; a false return
                    // stops parsing with cacheIndex as read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    cacheIndex = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static NotifySubCmdChangeWhiteRoomCacheReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a new instance from the whole array; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new NotifySubCmdChangeWhiteRoomCacheReq(), data);
    }

    public static NotifySubCmdChangeWhiteRoomCacheReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new NotifySubCmdChangeWhiteRoomCacheReq().mergeFrom(input);
    }
}
