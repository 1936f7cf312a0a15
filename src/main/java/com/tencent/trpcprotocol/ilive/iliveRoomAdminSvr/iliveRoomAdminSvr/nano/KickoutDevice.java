/*
 * Records a device entry as raw id bytes, an optional nested TmemRoomKickInfo and a uint64
 * addtime, using protobuf nano fields 1 to 3. clear puts in the runtime's empty byte array, null
 * and zero, and the write and size methods skip exactly those values. mergeFrom replaces the bytes
 * and addtime with the last value read and merges into any existing nested record.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class KickoutDevice extends MessageNano {
    private static volatile KickoutDevice[] _emptyArray;
    public byte[] deviceId;

    public TmemRoomKickInfo userinfo;

    public long addtime;

    public static KickoutDevice[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KickoutDevice[0];
                }
            }
        }
        return _emptyArray;
    }

    public KickoutDevice() {
        clear();
    }

    public KickoutDevice clear() {
        // The runtime's shared empty array; the checks below compare by content, so any
        // zero-length array counts as unset.
        deviceId = WireFormatNano.EMPTY_BYTES;
        userinfo = null;
        addtime = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Arrays.equals compares contents, so new byte[0] is also left out; a two-byte id writes
        // tag 10, length 2 and the two bytes, four bytes in all.
        if (!Arrays.equals(deviceId, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, deviceId);
        }
        if (userinfo != null) {
            // A null record is skipped, matching the null test in computeSerializedSize.
            output.writeMessage(2, userinfo);
        }
        if (addtime != 0L) {
            output.writeUInt64(3, addtime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(deviceId, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, deviceId);
        }
        if (userinfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, userinfo);
        }
        if (addtime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, addtime);
        }
        return size;
    }

    @Override
    public KickoutDevice mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 length-delimited; a later occurrence replaces the earlier id
                // rather than appending to it.
                case 10:
                    deviceId = input.readBytes();
                    break;
                // 18 is field 2 length-delimited; the nested record is created only when first
                // seen and merged on later occurrences.
                case 18:
                    if (userinfo == null) {
                        userinfo = new TmemRoomKickInfo();
                    }
                    input.readMessage(userinfo);
                    break;
                // 24 is field 3 as varint.
                case 24:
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
     * Parses a whole buffer into a fresh entry; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static KickoutDevice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KickoutDevice(), data);
    }

    public static KickoutDevice parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KickoutDevice().mergeFrom(input);
    }
}
