/*
 * Holds a request of two byte strings and one unsigned 64-bit number, and converts it to and from
 * the protobuf nano wire format. The constructor calls clear to set defaults. writeTo and
 * computeSerializedSize must emit and count the same fields under the same conditions. mergeFrom
 * reads tags until the input ends and overwrites each field it meets, and the static parseFrom
 * methods merge into a fresh instance.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GameCircleGetVideoInfoReq extends MessageNano {
    /**
     * One shared zero-length array, created once under the library's lazy-init lock; volatile lets
     * the double-checked null test see the finished array.
     */
    private static volatile GameCircleGetVideoInfoReq[] _emptyArray;
    public long openAppid;
    public byte[] sessionid;
    public byte[] uuid;

    public static GameCircleGetVideoInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GameCircleGetVideoInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GameCircleGetVideoInfoReq() {
        clear();
    }

    public GameCircleGetVideoInfoReq clear() {
        this.uuid = WireFormatNano.EMPTY_BYTES;
        this.sessionid = WireFormatNano.EMPTY_BYTES;
        this.openAppid = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBytes(1, this.uuid);
        output.writeBytes(2, this.sessionid);
        // Zero is the default and is left off the wire. Both byte fields are written even when
        // empty, at two bytes each (tag plus zero length).
        if (this.openAppid != 0) {
            output.writeUInt64(3, this.openAppid);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size + (CodedOutputByteBufferNano.computeBytesSize(1, this.uuid) + CodedOutputByteBufferNano.computeBytesSize(2, this.sessionid)) + (this.openAppid != 0 ? CodedOutputByteBufferNano.computeUInt64Size(3, this.openAppid) : 0);
    }

    public GameCircleGetVideoInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each tag is the field number shifted left three bits plus the wire type: 10 is
                // field 1 length-delimited, 18 is field 2, and 24 is field 3 as a varint.
                case 10:
                    this.uuid = input.readBytes();
                    break;
                case 18:
                    this.sessionid = input.readBytes();
                    break;
                case 24:
                    this.openAppid = input.readUInt64();
                    break;
                default:
                    // Unknown fields are skipped; a false return (an end-group tag) ends parsing
                    // with what has been read.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static GameCircleGetVideoInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GameCircleGetVideoInfoReq) MessageNano.mergeFrom(new GameCircleGetVideoInfoReq(), data);
    }

    public static GameCircleGetVideoInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GameCircleGetVideoInfoReq().mergeFrom(input);
    }
}
