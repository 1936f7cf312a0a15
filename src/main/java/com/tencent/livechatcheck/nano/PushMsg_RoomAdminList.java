/*
 * Encodes a room's admin list as a repeated set of RoomAdminDetail entries plus a flag, using
 * protobuf nano. Each non-null admin is written as its own nested message under field 1, followed
 * by the flag under field 2 when it is true. On read, runs of consecutive admin entries are
 * counted up front and appended to any admins already present in one new array. Each entry is
 * parsed through readMessage into a new RoomAdminDetail.
 */
package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PushMsg_RoomAdminList extends MessageNano {

    private static volatile PushMsg_RoomAdminList[] _emptyArray;
    // 房间管理员详细资料列表
    public RoomAdminDetail[] admins;
    public boolean isMasterInRoom;

    public static PushMsg_RoomAdminList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_RoomAdminList[0];
                }
            }
        }

        return _emptyArray;
    }

    public PushMsg_RoomAdminList() {
        this.clear();
    }

    public PushMsg_RoomAdminList clear() {
        // Starts from the shared zero-length array from RoomAdminDetail.emptyArray, so a fresh
        // instance has an empty, non-null admins array.
        this.admins = RoomAdminDetail.emptyArray();
        this.isMasterInRoom = false;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.admins != null && this.admins.length > 0) {
            for(int i = 0; i < this.admins.length; ++i) {
                RoomAdminDetail element = this.admins[i];
                // Null slots are skipped here and in computeSerializedSize alike, so a sparse
                // array is written as if the gaps were absent and the two methods stay in step.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }

        if (this.isMasterInRoom) {
            output.writeBool(2, this.isMasterInRoom);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.admins != null && this.admins.length > 0) {
            for(int i = 0; i < this.admins.length; ++i) {
                RoomAdminDetail element = this.admins[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }

        if (this.isMasterInRoom) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.isMasterInRoom);
        }

        return size;
    }

    public PushMsg_RoomAdminList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        label62:
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    // Counts how many field-1 entries follow back to back, starting with the one
                    // whose tag was just read, so that one array of the final size can be
                    // allocated; the count is at least 1.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.admins == null ? 0 : this.admins.length;
                    int newArraySize = i + arrayLength;
                    RoomAdminDetail[] newArray = new RoomAdminDetail[newArraySize];
                    if (i != 0) {
                        System.arraycopy(this.admins, 0, newArray, 0, i);
                    }

                    // Worked case: with 1 admin already held and 3 entries in a run, newArraySize
                    // is 4. Slots 1 and 2 are read and followed by readTag to consume the next tag
                    // 10, while slot 3, the last, is read without consuming a tag so the outer
                    // loop reads whatever follows the run.
                    while(true) {
                        if (i >= newArraySize - 1) {
                            newArray[i] = new RoomAdminDetail();
                            input.readMessage(newArray[i]);
                            this.admins = newArray;
                            break;
                        }

                        newArray[i] = new RoomAdminDetail();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        ++i;
                    }
                    break;
                // Tag 16 is field 2 as a varint (2<<3|0); only true is written, so an absent field
                // leaves the flag as it was.
                case 16:
                    this.isMasterInRoom = input.readBool();
                    break;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    break label62;
            }
        }

        return this;
    }

    public static PushMsg_RoomAdminList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_RoomAdminList(), data);
    }

    public static PushMsg_RoomAdminList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new PushMsg_RoomAdminList()).mergeFrom(input);
    }
}
