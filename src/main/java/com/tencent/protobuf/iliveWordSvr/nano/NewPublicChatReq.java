/*
 * Request body for posting a public chat message: ids, a programId string and a nested MsgContent,
 * encoded as fields 1 to 5 with the protobuf nano runtime. writeTo and computeSerializedSize emit
 * only non-default fields under identical conditions. mergeFrom reads tags until the input ends
 * and merges into any msgContent already present.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class NewPublicChatReq extends MessageNano {
    private static volatile NewPublicChatReq[] _emptyArray;
    /**
     * gid, roomid and rootid carry unsigned 64-bit wire values in signed longs, so large values
     * read as negative.
     */
    public long gid;
    public MsgContent msgContent;
    public String programId;
    public long roomid;
    public long rootid;

    public static NewPublicChatReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NewPublicChatReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public NewPublicChatReq() {
        clear();
    }

    public NewPublicChatReq clear() {
        this.rootid = 0;
        this.roomid = 0;
        this.msgContent = null;
        // programId must stay non-null because writeTo and computeSerializedSize call equals on
        // it; clear resets it to "".
        this.programId = "";
        this.gid = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero and empty fields are left out, and the rest are written in field-number order.
        if (this.rootid != 0) {
            output.writeUInt64(1, this.rootid);
        }
        if (this.roomid != 0) {
            output.writeUInt64(2, this.roomid);
        }
        if (this.msgContent != null) {
            output.writeMessage(3, this.msgContent);
        }
        if (!this.programId.equals("")) {
            output.writeString(4, this.programId);
        }
        if (this.gid != 0) {
            output.writeUInt64(5, this.gid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.rootid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.rootid);
        }
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomid);
        }
        if (this.msgContent != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.msgContent);
        }
        if (!this.programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.programId);
        }
        if (this.gid != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(5, this.gid);
        }
        return size;
    }

    @Override
    public NewPublicChatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tags 8 and 16 are fields 1 and 2 as varints. 26 is msgContent (field 3) and 34
                // is programId (field 4). 40 is gid (field 5, varint).
                if (tag == 8) {
                    this.rootid = input.readUInt64();
                } else if (tag == 16) {
                    this.roomid = input.readUInt64();
                } else if (tag == 26) {
                    // Reusing an existing msgContent lets MsgContent.mergeFrom append to its
                    // lists. Two field-3 records with one element each therefore yield two
                    // elements, not one.
                    if (this.msgContent == null) {
                        this.msgContent = new MsgContent();
                    }
                    input.readMessage(this.msgContent);
                } else if (tag == 34) {
                    this.programId = input.readString();
                } else if (tag != 40) {
                    // Unknown fields are skipped; an end-group tag makes parseUnknownField return
                    // false and ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.gid = input.readUInt64();
                }
            } else {
                return this;
            }
        }
    }

    public static NewPublicChatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses into a fresh instance; malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new NewPublicChatReq(), data);
    }

    public static NewPublicChatReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new NewPublicChatReq().mergeFrom(input);
    }
}
