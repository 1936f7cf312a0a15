/*
 * Protobuf nano message holding a user's id, nickname and avatar strings, a repeated list of
 * VipIcon sub-messages and two int32 values. writeTo and computeSerializedSize walk the fields in
 * the same order with the same rules for skipping default values, so the size computed up front
 * matches the bytes written. mergeFrom reads tag after tag until the input ends, overwriting
 * singular fields and appending icons. The parseFrom methods run it on a new, cleared instance.
 */
package com.tencent.qqsports.proto.comment.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 用户信息
 */
public final class UserInfo extends MessageNano {
    /**
     * Volatile so that the double-checked lock in emptyArray publishes the array safely to other
     * threads.
     */
    private static volatile UserInfo[] _emptyArray;

    /**
     * 用户id
     */
    public String userID;

    /**
     * 用户昵称
     */
    public String nick;

    /**
     * 用户头像
     */
    public String head;

    /**
     * 用户icon
     */
    public VipIcon[] vipIcons;

    /**
     * 用户vip类型
     */
    public int vipType;

    /**
     * 用户等级
     */
    public int level;

    /**
     * Returns one shared zero-length array, created on first use. The second null check inside the
     * lock stops two racing threads from each creating one.
     */
    public static UserInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * clear() leaves no string null, which writeTo and computeSerializedSize rely on because they
     * call equals on each string.
     */
    public UserInfo() {
        clear();
    }

    /**
     * A cachedSize of -1 marks any size computed before the reset as stale.
     */
    public UserInfo clear() {
        userID = "";
        nick = "";
        head = "";
        vipIcons = VipIcon.emptyArray();
        vipType = 0;
        level = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (!this.userID.equals("")) {
            output.writeString(1, this.userID);
        }
        if (!this.nick.equals("")) {
            output.writeString(2, this.nick);
        }
        if (!this.head.equals("")) {
            output.writeString(3, this.head);
        }
        // Each non-null icon becomes its own length-delimited record under field 4, and null slots
        // are dropped.
        if (this.vipIcons != null && this.vipIcons.length > 0) {
            for (int i = 0; i < this.vipIcons.length; i++) {
                VipIcon element = this.vipIcons[i];
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if (this.vipType != 0) {
            output.writeInt32(5, this.vipType);
        }
        if (this.level != 0) {
            output.writeInt32(6, this.level);
        }
        super.writeTo(output);
    }

    /**
     * Must keep the same skip conditions as writeTo, or the size reserved for this message will
     * not match what is written.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.userID.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.userID);
        }
        if (!this.nick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nick);
        }
        if (!this.head.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.head);
        }
        if (this.vipIcons != null && this.vipIcons.length > 0) {
            for (int i = 0; i < this.vipIcons.length; i++) {
                VipIcon element = this.vipIcons[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        if (this.vipType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.vipType);
        }
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.level);
        }
        return size;
    }

    @Override
    public UserInfo mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // A tag is (field << 3) | wire type, and readTag returns 0 at the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped. A false result, such as for an end-group tag,
                    // ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 10 = 1 << 3 | 2, which is field 1, length-delimited; 18 and 26 are fields 2 and
                // 3. Singular fields overwrite earlier values.
                case 10: {
                    this.userID = input.readString();
                    break;
                }
                case 18: {
                    this.nick = input.readString();
                    break;
                }
                case 26: {
                    this.head = input.readString();
                    break;
                }
                case 34: {
                    // Counts how many tag-34 records follow back to back, starting with the one
                    // just read, so the array grows once per run. Icons already present are kept
                    // and the new ones are appended.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.vipIcons == null ? 0 : this.vipIcons.length;
                    VipIcon[] newArray = new VipIcon[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.vipIcons, 0, newArray, 0, i);
                    }
                    // Every icon but the last is followed by readTag, which consumes the next tag
                    // 34 of the run. Example: 2 existing icons and a run of 3 give 5 slots; slots
                    // 2 and 3 are read and then consume a tag, and slot 4 is read below, leaving
                    // the following tag to the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new VipIcon();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new VipIcon();
                    input.readMessage(newArray[i]);
                    this.vipIcons = newArray;
                    break;
                }
                // 40 and 48 are fields 5 and 6 encoded as varints (wire type 0).
                case 40: {
                    this.vipType = input.readInt32();
                    break;
                }
                case 48: {
                    this.level = input.readInt32();
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException.
     */
    public static UserInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new UserInfo().mergeFrom(input);
    }
}
