/*
 * Response message pairing a nested UserList (field 1) with an isFinish flag (field 2). The
 * UserList stays null until set or parsed and is written only when present. The flag is written
 * only when true. mergeFrom merges repeated field-1 occurrences into one UserList instance rather
 * than replacing it.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserListPagedRsp extends MessageNano {
    private static volatile GetUserListPagedRsp[] _emptyArray;
    public boolean isFinish;
    public UserList userList;

    public static GetUserListPagedRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserListPagedRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserListPagedRsp() {
        clear();
    }

    /**
     * A null nested message and a false flag are the defaults that writeTo omits.
     */
    public GetUserListPagedRsp clear() {
        userList = null;
        isFinish = false;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        UserList userList2 = this.userList;
        if (userList2 != null) {
            output.writeMessage(1, userList2);
        }
        boolean finish = this.isFinish;
        if (finish) {
            // Only true is written, as a one-byte value after a one-byte tag, so computeBoolSize
            // yields 2.
            output.writeBool(2, finish);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        UserList userList2 = this.userList;
        if (userList2 != null) {
            // The nested size includes the tag and the length prefix as well as the UserList body.
            size += CodedOutputByteBufferNano.computeMessageSize(1, userList2);
        }
        boolean finish = this.isFinish;
        return finish ? size + CodedOutputByteBufferNano.computeBoolSize(2, finish) : size;
    }

    public GetUserListPagedRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 length-delimited and tag 16 is field 2 as a varint.
            if (tag != 10) {
                if (tag != 16) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.isFinish = input.readBool();
                }
            } else {
                // Reusing an existing UserList means a second occurrence of field 1 merges into
                // the first instead of discarding it.
                if (this.userList == null) {
                    this.userList = new UserList();
                }
                input.readMessage(this.userList);
            }
        }
    }

    public static GetUserListPagedRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserListPagedRsp(), data);
    }

    public static GetUserListPagedRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserListPagedRsp().mergeFrom(input);
    }
}
