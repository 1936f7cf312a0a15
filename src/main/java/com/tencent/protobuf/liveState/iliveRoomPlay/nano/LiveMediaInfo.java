/*
 * Carries four numeric play details (liveType, masterAnchor, roomGameType, sdkType) as a protobuf
 * nano message, which ShutLiveReq nests as its field 3. Each field is written only when non-zero,
 * and computeSerializedSize applies the same tests so the cached size fits the written bytes.
 * mergeFrom overwrites any field whose tag appears and skips unknown ones. A field set to zero
 * looks on the wire the same as one never set.
 */
package com.tencent.protobuf.liveState.iliveRoomPlay.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * How a live program was played.
 */
public final class LiveMediaInfo extends MessageNano {
    private static volatile LiveMediaInfo[] _emptyArray;
    public int liveType;
    /**
     * The only 64-bit field: it goes through the UInt64 write, size and read calls while the
     * others use UInt32; keep all three in step if the type changes.
     */
    public long masterAnchor;
    public int roomGameType;
    public int sdkType;

    public static LiveMediaInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LiveMediaInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public LiveMediaInfo() {
        clear();
    }

    public LiveMediaInfo clear() {
        this.liveType = 0;
        this.masterAnchor = 0;
        this.roomGameType = 0;
        this.sdkType = 0;
        // Resetting to -1 discards any cached size so the next query recomputes from the cleared
        // fields.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.liveType != 0) {
            output.writeUInt32(1, this.liveType);
        }
        if (this.masterAnchor != 0) {
            output.writeUInt64(2, this.masterAnchor);
        }
        if (this.roomGameType != 0) {
            output.writeUInt32(3, this.roomGameType);
        }
        if (this.sdkType != 0) {
            output.writeUInt32(4, this.sdkType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // liveType 1 costs 1 tag byte + 1 value byte = 2; a value of 200 needs a second varint
        // byte, so 3.
        if (this.liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.liveType);
        }
        if (this.masterAnchor != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.masterAnchor);
        }
        if (this.roomGameType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.roomGameType);
        }
        if (this.sdkType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.sdkType);
        }
        return size;
    }

    @Override
    public LiveMediaInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped, not kept, so re-serializing a parsed message
                    // drops them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.liveType = input.readUInt32();
                    break;
                // 16 is field 2 (2 << 3) with varint wire type; 24 and 32 are fields 3 and 4.
                case 16:
                    this.masterAnchor = input.readUInt64();
                    break;
                case 24:
                    this.roomGameType = input.readUInt32();
                    break;
                case 32:
                    this.sdkType = input.readUInt32();
                    break;
            }
        }
    }

    public static LiveMediaInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LiveMediaInfo(), data);
    }

    public static LiveMediaInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LiveMediaInfo().mergeFrom(input);
    }
}
