/*
 * Holds an anchor status report as a protocol buffer message handled by the nano runtime. clear()
 * sets every field to its wire default. writeTo emits each non-default field in field-number
 * order, and computeSerializedSize must count exactly those fields with the same encodings.
 * mergeFrom reads tags until input ends, overwriting scalars and creating the nested Extinfo on
 * demand. The parseFrom helpers merge into a fresh instance.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Reports a change of the anchor's media state.
 */
public final class ChangeAnchorStatusReq extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray(); volatile so that a thread that sees it
     * non-null also sees the finished array.
     */
    private static volatile ChangeAnchorStatusReq[] _emptyArray;
    public int roomid;
    public int clientType;
    public int liveType;
    public String usersig;
    public int sdkType;
    public int upstreamType;
    public int reportType;
    public Extinfo extinfo;
    public int avType;
    public String sceneId;
    public int roomGameType;

    public static ChangeAnchorStatusReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangeAnchorStatusReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangeAnchorStatusReq() {
        clear();
    }

    /**
     * Sets cachedSize to -1 so the next size request recomputes instead of reusing a size from
     * before the reset.
     */
    public ChangeAnchorStatusReq clear() {
        this.roomid = 0;
        this.clientType = 0;
        this.liveType = 0;
        this.usersig = "";
        this.sdkType = 0;
        this.upstreamType = 0;
        this.reportType = 0;
        this.extinfo = null;
        this.avType = 0;
        this.sceneId = "";
        this.roomGameType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Only non-default values are written, so a field set to 0 or "" reads back the same as
        // one never set. writeUInt32 sends the int as an unsigned varint, so a negative value
        // takes five bytes.
        if (this.roomid != 0) {
            output.writeUInt32(1, this.roomid);
        }
        if (this.clientType != 0) {
            output.writeUInt32(2, this.clientType);
        }
        if (this.liveType != 0) {
            output.writeUInt32(3, this.liveType);
        }
        if (!this.usersig.equals("")) {
            output.writeString(4, this.usersig);
        }
        if (this.sdkType != 0) {
            output.writeUInt32(5, this.sdkType);
        }
        if (this.upstreamType != 0) {
            output.writeUInt32(6, this.upstreamType);
        }
        if (this.reportType != 0) {
            output.writeUInt32(7, this.reportType);
        }
        if (this.extinfo != null) {
            output.writeMessage(8, this.extinfo);
        }
        if (this.avType != 0) {
            output.writeUInt32(9, this.avType);
        }
        if (!this.sceneId.equals("")) {
            output.writeString(10, this.sceneId);
        }
        if (this.roomGameType != 0) {
            output.writeUInt32(11, this.roomGameType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must match writeTo field by field, because the size of a nested copy of this message
        // becomes its length prefix. Example: roomid 300 costs one tag byte plus two varint bytes,
        // 3 in total.
        int size = super.computeSerializedSize();
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomid);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.clientType);
        }
        if (this.liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.liveType);
        }
        if (!this.usersig.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.usersig);
        }
        if (this.sdkType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.sdkType);
        }
        if (this.upstreamType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.upstreamType);
        }
        if (this.reportType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.reportType);
        }
        if (this.extinfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.extinfo);
        }
        if (this.avType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.avType);
        }
        if (!this.sceneId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.sceneId);
        }
        if (this.roomGameType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, this.roomGameType);
        }
        return size;
    }

    @Override
    public ChangeAnchorStatusReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits, with the wire type in the low
            // bits. So 8 is field 1 as a varint, 34 is field 4 length-delimited and 88 is field 11
            // as a varint; 0 means the input ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and dropped; an end-group tag stops parsing and
                    // returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    // Repeats of a scalar field overwrite the earlier value, so the last
                    // occurrence wins.
                    this.roomid = input.readUInt32();
                    break;
                case 16:
                    this.clientType = input.readUInt32();
                    break;
                case 24:
                    this.liveType = input.readUInt32();
                    break;
                case 34:
                    this.usersig = input.readString();
                    break;
                case 40:
                    this.sdkType = input.readUInt32();
                    break;
                case 48:
                    this.upstreamType = input.readUInt32();
                    break;
                case 56:
                    this.reportType = input.readUInt32();
                    break;
                case 66:
                    // Repeats of field 8 merge into the existing Extinfo instead of replacing it,
                    // so fields a later copy leaves unset keep their earlier values.
                    if (this.extinfo == null) {
                        this.extinfo = new Extinfo();
                    }
                    input.readMessage(this.extinfo);
                    break;
                case 72:
                    this.avType = input.readUInt32();
                    break;
                case 82:
                    this.sceneId = input.readString();
                    break;
                case 88:
                    this.roomGameType = input.readUInt32();
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed or parsing stops
     * before their end.
     */
    public static ChangeAnchorStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeAnchorStatusReq(), data);
    }

    /**
     * Stops at end of input or at an end-group tag, without checking which one ended it.
     */
    public static ChangeAnchorStatusReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChangeAnchorStatusReq().mergeFrom(input);
    }
}
