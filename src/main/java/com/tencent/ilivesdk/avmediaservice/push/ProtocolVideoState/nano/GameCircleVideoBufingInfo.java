/*
 * Holds one list entry and converts it to and from the protobuf nano wire format. The entry is a
 * byte string, an unsigned 32-bit field and an optional unsigned 64-bit field.
 * GameCircleGetVideoInfoRes reads and writes instances as its field-3 list entries and uses
 * emptyArray as that list's cleared value.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GameCircleVideoBufingInfo extends MessageNano {
    private static volatile GameCircleVideoBufingInfo[] _emptyArray;
    public long uin;
    public byte[] uuid;
    public int videoChanel;

    /**
     * The same zero-length instance is returned on every call, created once under the library's
     * lazy-init lock.
     */
    public static GameCircleVideoBufingInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GameCircleVideoBufingInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public GameCircleVideoBufingInfo() {
        clear();
    }

    public GameCircleVideoBufingInfo clear() {
        this.uuid = WireFormatNano.EMPTY_BYTES;
        this.videoChanel = 0;
        this.uin = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBytes(1, this.uuid);
        // videoChanel is written even at zero, but uin is left off at zero. A cleared entry
        // therefore encodes to four bytes: two for the empty uuid and two for videoChanel.
        output.writeUInt32(2, this.videoChanel);
        if (this.uin != 0) {
            output.writeUInt64(3, this.uin);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Sums the same three terms writeTo emits, so an embedding message's length prefix
        // matches. The uin term is zero exactly when writeTo skips it.
        return size + (CodedOutputByteBufferNano.computeBytesSize(1, this.uuid) + CodedOutputByteBufferNano.computeUInt32Size(2, this.videoChanel)) + (this.uin != 0 ? CodedOutputByteBufferNano.computeUInt64Size(3, this.uin) : 0);
    }

    public GameCircleVideoBufingInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 16 and 24 are fields 1, 2 and 3; 10 is length-delimited and the others
                // are varints.
                case 10:
                    this.uuid = input.readBytes();
                    break;
                case 16:
                    this.videoChanel = input.readUInt32();
                    break;
                case 24:
                    this.uin = input.readUInt64();
                    break;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static GameCircleVideoBufingInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GameCircleVideoBufingInfo) MessageNano.mergeFrom(new GameCircleVideoBufingInfo(), data);
    }

    public static GameCircleVideoBufingInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GameCircleVideoBufingInfo().mergeFrom(input);
    }
}
