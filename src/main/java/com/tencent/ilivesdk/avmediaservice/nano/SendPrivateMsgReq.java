/*
 * Builds a private message send request as a protocol buffer message: header and body
 * sub-messages, four integer options and a nested sync extension. writeTo and
 * computeSerializedSize walk the seven fields in the same order with the same default tests.
 * mergeFrom differs from the other messages in that fields 3 and 4 accept only fixed sets of
 * values. Any other value is read and discarded, so the field keeps what it held. Nested messages
 * are created on first sight and merged into on repeats.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 发送私聊消息请求包
 */
public final class SendPrivateMsgReq extends MessageNano {
    private static volatile SendPrivateMsgReq[] _emptyArray;
    public MsgHead msgHead;
    public MsgBody msgBody;
    /**
     * mergeFrom accepts only 0 through 9 here, but writeTo sends whatever is stored. A value
     * outside that range is written yet dropped when parsed back.
     */
    public int adminAccount;
    /**
     * Filtered on read to the case labels in mergeFrom's tag-32 branch, just as adminAccount is.
     */
    public int subType;
    public int msgSyncOption;
    public int accountType;
    public SyncExt syncExt;

    public static SendPrivateMsgReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SendPrivateMsgReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SendPrivateMsgReq() {
        clear();
    }

    /**
     * The three sub-messages start null, meaning absent. Every use in writeTo and
     * computeSerializedSize checks for null first.
     */
    public SendPrivateMsgReq clear() {
        msgHead = null;
        msgBody = null;
        adminAccount = 0;
        subType = 0;
        msgSyncOption = 0;
        accountType = 0;
        syncExt = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.msgHead != null) {
            output.writeMessage(1, this.msgHead);
        }
        if (this.msgBody != null) {
            output.writeMessage(2, this.msgBody);
        }
        // Written as signed int32, while fields 5 and 6 use uint32. For non-negative values both
        // produce the same bytes.
        if (this.adminAccount != 0) {
            output.writeInt32(3, this.adminAccount);
        }
        if (this.subType != 0) {
            output.writeInt32(4, this.subType);
        }
        if (this.msgSyncOption != 0) {
            output.writeUInt32(5, this.msgSyncOption);
        }
        if (this.accountType != 0) {
            output.writeUInt32(6, this.accountType);
        }
        if (this.syncExt != null) {
            output.writeMessage(7, this.syncExt);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // These tests must stay in step with writeTo, field by field, or the computed size would
        // not match the output.
        if (this.msgHead != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.msgHead);
        }
        if (this.msgBody != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.msgBody);
        }
        if (this.adminAccount != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.adminAccount);
        }
        if (this.subType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.subType);
        }
        if (this.msgSyncOption != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.msgSyncOption);
        }
        if (this.accountType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.accountType);
        }
        if (this.syncExt != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.syncExt);
        }
        return size;
    }

    @Override
    public SendPrivateMsgReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 length-delimited (1 << 3 | 2). Likewise 24 and 32 are fields 3
                // and 4 as varints, and 58 is field 7.
                case 10: {
                    if (this.msgHead == null) {
                        this.msgHead = new MsgHead();
                    }
                    input.readMessage(this.msgHead);
                    break;
                }
                case 18: {
                    if (this.msgBody == null) {
                        this.msgBody = new MsgBody();
                    }
                    input.readMessage(this.msgBody);
                    break;
                }
                case 24: {
                    // The varint is consumed before the check, so a rejected value still advances
                    // the input and later tags stay aligned. Example: 12 is read, matches no case,
                    // and adminAccount keeps its prior value, 0 after clear().
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9: {
                            this.adminAccount = value;
                            break;
                        }
                    }
                    break;
                }
                case 32: {
                    // Same filter for subType. Only the listed labels are stored, and a value such
                    // as 3 is silently ignored.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 16:
                        case 32:
                        case 64:
                        case 128:
                        case 256:
                        case 512:
                        case 1024:
                        case 2048:
                        case 4096:
                        case 8192:
                        case 9879:
                        case 16384: {
                            this.subType = value;
                            break;
                        }
                    }
                    break;
                }
                case 40: {
                    // Fields 5 and 6 are stored without any range check.
                    this.msgSyncOption = input.readUInt32();
                    break;
                }
                case 48: {
                    this.accountType = input.readUInt32();
                    break;
                }
                case 58: {
                    // An existing syncExt is reused, so a second field 7 merges into the first.
                    if (this.syncExt == null) {
                        this.syncExt = new SyncExt();
                    }
                    input.readMessage(this.syncExt);
                    break;
                }
            }
        }
    }

    public static SendPrivateMsgReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SendPrivateMsgReq(), data);
    }

    public static SendPrivateMsgReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new SendPrivateMsgReq().mergeFrom(input);
    }
}
