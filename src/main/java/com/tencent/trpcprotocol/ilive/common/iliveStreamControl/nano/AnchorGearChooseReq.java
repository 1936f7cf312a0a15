/*
 * A protobuf nano message with nine scalar fields, numbered 1 to 9 and all encoded as varints.
 * writeTo emits the non-zero fields in ascending field order, and computeSerializedSize adds up
 * the same fields under the same conditions. mergeFrom accepts them in any order and skips unknown
 * ones, and both parseFrom methods merge into a fresh instance.
 */
package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The anchor's device and network, for the server to suggest stream gears.
 */
public final class AnchorGearChooseReq extends MessageNano {
    /**
     * A shared zero-length array, created lazily under the library's lock; the volatile field with
     * a second null check keeps it to one instance.
     */
    private static volatile AnchorGearChooseReq[] _emptyArray;
    /**
     * A uint64 on the wire held in a signed long; values above Long.MAX_VALUE read back as
     * negative.
     */
    public long anchorId;
    /**
     * This field and the seven after it are uint32 values held in an int. Values of 2^31 or more
     * appear negative in Java, and a negative int encodes as a five-byte varint.
     */
    public int pixelsX;
    public int pixelsY;
    public int cpuCore;
    public int cpuFreq;
    public int mem;
    public int disk;
    public int uploadBandwidth;
    public int downloadBandwidth;

    public static AnchorGearChooseReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorGearChooseReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorGearChooseReq() {
        clear();
    }

    public AnchorGearChooseReq clear() {
        this.anchorId = 0;
        this.pixelsX = 0;
        this.pixelsY = 0;
        this.cpuCore = 0;
        this.cpuFreq = 0;
        this.mem = 0;
        this.disk = 0;
        this.uploadBandwidth = 0;
        this.downloadBandwidth = 0;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero field is never written, so a receiver cannot tell zero from a field that was
        // never set.
        if (this.anchorId != 0) {
            output.writeUInt64(1, this.anchorId);
        }
        if (this.pixelsX != 0) {
            // Example: pixelsX 1080 writes key byte 0x10 followed by varint 0xB8 0x08, three
            // bytes.
            output.writeUInt32(2, this.pixelsX);
        }
        if (this.pixelsY != 0) {
            output.writeUInt32(3, this.pixelsY);
        }
        if (this.cpuCore != 0) {
            output.writeUInt32(4, this.cpuCore);
        }
        if (this.cpuFreq != 0) {
            output.writeUInt32(5, this.cpuFreq);
        }
        if (this.mem != 0) {
            output.writeUInt32(6, this.mem);
        }
        if (this.disk != 0) {
            output.writeUInt32(7, this.disk);
        }
        if (this.uploadBandwidth != 0) {
            // Field 8 uses key byte 64 and field 9 uses key byte 72, matching the cases in
            // mergeFrom.
            output.writeUInt32(8, this.uploadBandwidth);
        }
        if (this.downloadBandwidth != 0) {
            output.writeUInt32(9, this.downloadBandwidth);
        }
        // The base class's output comes after every field written above.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The size starts from the base class's total and then adds each non-zero field exactly as
        // writeTo encodes it.
        int size = super.computeSerializedSize();
        if (this.anchorId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorId);
        }
        if (this.pixelsX != 0) {
            // Example: pixelsX 1080 adds 3, one key byte plus two varint bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.pixelsX);
        }
        if (this.pixelsY != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.pixelsY);
        }
        if (this.cpuCore != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.cpuCore);
        }
        if (this.cpuFreq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.cpuFreq);
        }
        if (this.mem != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.mem);
        }
        if (this.disk != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.disk);
        }
        if (this.uploadBandwidth != 0) {
            // The two bandwidth fields add their sizes under the same non-zero rule as the fields
            // above.
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.uploadBandwidth);
        }
        if (this.downloadBandwidth != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.downloadBandwidth);
        }
        return size;
    }

    @Override
    public AnchorGearChooseReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // At the end of input readTag returns 0, which returns the message as it stands.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped, and an end-group tag returns early. Java matches
                    // switch cases by value, so listing default first does not hide the cases
                    // below it.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Each tag is the field number shifted left by 3 with wire type 0: 8 for field 1
                // up to 72 for field 9.
                case 8:
                    this.anchorId = input.readUInt64();
                    break;
                case 16:
                    this.pixelsX = input.readUInt32();
                    break;
                case 24:
                    this.pixelsY = input.readUInt32();
                    break;
                case 32:
                    this.cpuCore = input.readUInt32();
                    break;
                case 40:
                    // Tag 40 is field 5. If a field appears twice, the later value overwrites the
                    // earlier one.
                    this.cpuFreq = input.readUInt32();
                    break;
                case 48:
                    this.mem = input.readUInt32();
                    break;
                case 56:
                    this.disk = input.readUInt32();
                    break;
                case 64:
                    // Tags 64 and 72 are fields 8 and 9, the upload and download bandwidth.
                    this.uploadBandwidth = input.readUInt32();
                    break;
                case 72:
                    this.downloadBandwidth = input.readUInt32();
                    break;
            }
        }
    }

    public static AnchorGearChooseReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes throw InvalidProtocolBufferNanoException; empty input leaves every field
        // zero.
        return MessageNano.mergeFrom(new AnchorGearChooseReq(), data);
    }

    public static AnchorGearChooseReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Merging into a fresh instance means fields missing from the input stay zero instead of
        // keeping older values.
        return new AnchorGearChooseReq().mergeFrom(input);
    }
}
