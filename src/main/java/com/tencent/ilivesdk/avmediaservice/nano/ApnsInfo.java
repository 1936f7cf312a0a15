/*
 * Protobuf-nano message carrying an unsigned 32-bit badgeMode as field 1 and two strings, sound as
 * field 2 and image as field 3. Zero and "" are the defaults set by clear and are omitted when
 * writing. writeTo and computeSerializedSize apply the same skip rules, so the byte count matches
 * the bytes actually written. parseFrom builds a cleared instance and fills it through mergeFrom.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ApnsInfo extends MessageNano {
    private static volatile ApnsInfo[] _emptyArray;
    public int badgeMode;
    public String image;
    public String sound;

    public static ApnsInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ApnsInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ApnsInfo() {
        clear();
    }

    public ApnsInfo clear() {
        this.badgeMode = 0;
        this.sound = "";
        this.image = "";
        // Resetting to -1 forces the serialized size to be computed again on the next request.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A badgeMode of 0 is not written, so after a round trip it reads back as 0 only through
        // the default that clear sets.
        int badgeMode = this.badgeMode;
        if (badgeMode != 0) {
            // Written as an unsigned varint, where values up to 127 take one byte: for example, 5
            // encodes as the tag byte 8 followed by the byte 5.
            output.writeUInt32(1, badgeMode);
        }
        if (!this.sound.equals("")) {
            output.writeString(2, this.sound);
        }
        if (!this.image.equals("")) {
            output.writeString(3, this.image);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int badgeMode = this.badgeMode;
        if (badgeMode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, badgeMode);
        }
        if (!this.sound.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.sound);
        }
        if (!this.image.equals("")) {
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.image);
        }
        return size;
    }

    public ApnsInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint; 18 and 26 are fields 2 and 3, length-delimited. A
            // later duplicate overwrites an earlier value.
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        // Unrecognised tags are skipped. When the skip reports false, parsing
                        // stops and the partly filled message is returned.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.image = input.readString();
                    }
                } else {
                    this.sound = input.readString();
                }
            } else {
                this.badgeMode = input.readUInt32();
            }
        }
    }

    public static ApnsInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ApnsInfo(), data);
    }

    public static ApnsInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ApnsInfo().mergeFrom(input);
    }
}
