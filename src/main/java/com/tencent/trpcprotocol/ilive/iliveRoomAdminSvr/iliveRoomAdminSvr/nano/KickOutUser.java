/*
 * Pairs a nested TmemRoomKickInfo record with a uint64 addtime, serialized as protobuf nano fields
 * 1 (embedded message) and 2 (varint). A null userinfo means absent and is not written. When
 * decoding, repeated occurrences of field 1 merge into the same nested object.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KickOutUser extends MessageNano {
    private static volatile KickOutUser[] _emptyArray;
    public TmemRoomKickInfo userinfo;

    public long addtime;

    public static KickOutUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KickOutUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public KickOutUser() {
        clear();
    }

    public KickOutUser clear() {
        // null rather than an empty object, so an absent record stays distinguishable from one
        // whose contents are all defaults.
        userinfo = null;
        addtime = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (userinfo != null) {
            // writeMessage emits the tag, the nested length and the nested bytes, and
            // computeMessageSize counts the same three parts, so both methods must test the same
            // null condition.
            output.writeMessage(1, userinfo);
        }
        if (addtime != 0L) {
            output.writeUInt64(2, addtime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (userinfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, userinfo);
        }
        if (addtime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, addtime);
        }
        return size;
    }

    @Override
    public KickOutUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 length-delimited; the existing object is reused, so a second
                // occurrence merges its fields into the first instead of replacing it.
                case 10:
                    if (userinfo == null) {
                        userinfo = new TmemRoomKickInfo();
                    }
                    input.readMessage(userinfo);
                    break;
                // 16 is field 2 as varint; the last addtime read wins.
                case 16:
                    addtime = input.readUInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Bytes that do not parse raise InvalidProtocolBufferNanoException instead of returning a
     * partly filled object.
     */
    public static KickOutUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KickOutUser(), data);
    }

    public static KickOutUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KickOutUser().mergeFrom(input);
    }
}
