/*
 * Carries a uint32 type in field 1 and a string in field 2 as a protobuf nano message. clear()
 * sets the defaults, and writeTo and computeSerializedSize emit only non-default fields, in field
 * order. mergeFrom overwrites each field as its tag arrives, so when a tag repeats, the last value
 * wins.
 */
package com.tencent.protobuf.ilivePunishSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A punishment pushed to the anchor, with its text.
 */
public final class PunishInfo extends MessageNano {
    /**
     * Shared zero-length array. emptyArray() checks it twice around the library lock so that it is
     * created once.
     */
    private static volatile PunishInfo[] _emptyArray;
    public int type;
    public String extinfo;

    public static PunishInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PunishInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public PunishInfo() {
        clear();
    }

    public PunishInfo clear() {
        this.type = 0;
        this.extinfo = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A type of 0 and an empty extinfo are not written, so on the wire they look the same as
        // missing fields.
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        // extinfo must be non-null for this check. clear() starts it as an empty string, and
        // readString replaces it with a string.
        if (!this.extinfo.equals("")) {
            output.writeString(2, this.extinfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must match the writes in writeTo one for one, since the computed size is cached and used
        // as this message's length.
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (!this.extinfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.extinfo);
        }
        return size;
    }

    @Override
    public PunishInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint and 18 is field 2 length-delimited; tag 0 signals the
            // end of input.
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unrecognised fields are skipped and not kept, so serialising again leaves
                    // them out.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.type = input.readUInt32();
                    break;
                case 18:
                    this.extinfo = input.readString();
                    break;
            }
        }
    }

    public static PunishInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PunishInfo(), data);
    }

    public static PunishInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PunishInfo().mergeFrom(input);
    }
}
