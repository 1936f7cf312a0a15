/*
 * Holds one reported user event for a room as a protocol buffer message and converts it to and
 * from the wire format. Scalar ids, the event type, the event time and counts sit beside optional
 * nested messages for entering, leaving, heartbeat, user, head-count and auth details. writeTo and
 * computeSerializedSize walk the same fields in the same order with the same skip tests, so the
 * cached size matches the bytes written. mergeFrom reverses this by dispatching on wire tags.
 * Fields left at zero or null are not sent, and they read back as those defaults.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 用户事件上报 **/
public final class EventData extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray. It is volatile so that the double-checked
     * lazy init publishes it safely across threads.
     */
    private static volatile EventData[] _emptyArray;
    public long uint64UserId; // 用户id
    public long uint64RootId;
    public long uint64RoomId; // 房间id
    public long uint64TinyId; // 用户tinyid
    /**
     * Field 5 is sent as an unsigned 32-bit varint, so values above 2147483647 are held here as
     * negative ints.
     */
    public int uint32EventType; // EventType
    public long uint64EventTime;
    public EnterRoom msgEnterRoom; // 用户登录信息
    public LeaveRoom msgLeaveRoom; // 用户退出信息
    public HeartBeat msgHeartBeat; // 心跳信息
    public UserInfo userInfo;
    public RoomUserNumInfo usernumInfo; // 用户人数
    public long uint64EnterCount; // 入场人数
    public AuthInfo authInfo;
    /**
     * Field 16, whose wire tag 128 needs two varint bytes; fields 1 to 15 fit their tag in one
     * byte.
     */
    public int roomType;

    /**
     * Returns the same shared empty array on every call. The second null check inside the lock
     * stops two threads that both saw null from each creating an array.
     */
    public static EventData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EventData[0];
                }
            }
        }
        return _emptyArray;
    }

    public EventData() {
        clear();
    }

    /**
     * Resets every field to its default so an instance can be reused. Setting cachedSize to -1
     * marks the stored size as stale, so it is recomputed.
     */
    public EventData clear() {
        uint64UserId = 0L;
        uint64RootId = 0L;
        uint64RoomId = 0L;
        uint64TinyId = 0L;
        uint32EventType = 0;
        uint64EventTime = 0L;
        msgEnterRoom = null;
        msgLeaveRoom = null;
        msgHeartBeat = null;
        userInfo = null;
        usernumInfo = null;
        uint64EnterCount = 0L;
        authInfo = null;
        roomType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each field is written by field number only when it differs from its default. For
        // example, uint64UserId 300 becomes tag byte 8 followed by varint bytes 0xAC 0x02.
        if (this.uint64UserId != 0L) {
            output.writeUInt64(1, this.uint64UserId);
        }
        if (this.uint64RootId != 0L) {
            output.writeUInt64(2, this.uint64RootId);
        }
        if (this.uint64RoomId != 0L) {
            output.writeUInt64(3, this.uint64RoomId);
        }
        if (this.uint64TinyId != 0L) {
            output.writeUInt64(4, this.uint64TinyId);
        }
        if (this.uint32EventType != 0) {
            output.writeUInt32(5, this.uint32EventType);
        }
        if (this.uint64EventTime != 0L) {
            output.writeUInt64(6, this.uint64EventTime);
        }
        // A set nested message is written length-delimited. An empty but non-null sub-message
        // still goes out as its tag plus a zero length.
        if (this.msgEnterRoom != null) {
            output.writeMessage(8, this.msgEnterRoom);
        }
        if (this.msgLeaveRoom != null) {
            output.writeMessage(9, this.msgLeaveRoom);
        }
        if (this.msgHeartBeat != null) {
            output.writeMessage(10, this.msgHeartBeat);
        }
        if (this.userInfo != null) {
            output.writeMessage(12, this.userInfo);
        }
        if (this.usernumInfo != null) {
            output.writeMessage(13, this.usernumInfo);
        }
        if (this.uint64EnterCount != 0L) {
            output.writeUInt64(14, this.uint64EnterCount);
        }
        if (this.authInfo != null) {
            output.writeMessage(15, this.authInfo);
        }
        if (this.roomType != 0) {
            output.writeUInt32(16, this.roomType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo field for field. A field added to one method must also be added to the
        // other, or the cached size will not match the written bytes.
        int size = super.computeSerializedSize();
        // Example: uint64UserId 300 costs 1 tag byte plus 2 varint bytes, so 3.
        if (this.uint64UserId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uint64UserId);
        }
        if (this.uint64RootId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uint64RootId);
        }
        if (this.uint64RoomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uint64RoomId);
        }
        if (this.uint64TinyId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.uint64TinyId);
        }
        if (this.uint32EventType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.uint32EventType);
        }
        if (this.uint64EventTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, this.uint64EventTime);
        }
        if (this.msgEnterRoom != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.msgEnterRoom);
        }
        if (this.msgLeaveRoom != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.msgLeaveRoom);
        }
        if (this.msgHeartBeat != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, this.msgHeartBeat);
        }
        if (this.userInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, this.userInfo);
        }
        if (this.usernumInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, this.usernumInfo);
        }
        if (this.uint64EnterCount != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(14, this.uint64EnterCount);
        }
        if (this.authInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(15, this.authInfo);
        }
        // roomType 1 costs 3 bytes: 2 for tag 128 and 1 for the value.
        if (this.roomType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(16, this.roomType);
        }
        return size;
    }

    @Override
    public EventData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Each tag is the field number shifted left by three, ORed with the wire type. For
        // example, 66 is field 8 with type 2, which is length-delimited.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A zero tag means the input is exhausted, so parsing stops normally.
                case 0:
                    return this;
                // Unknown tags are skipped. parseUnknownField returns false on an end-group tag,
                // which ends this message. Java still matches the numbered cases below even though
                // default comes first.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Scalars overwrite, so a repeated tag keeps the last value read.
                case 8: {
                    this.uint64UserId = input.readUInt64();
                    break;
                }
                case 16: {
                    this.uint64RootId = input.readUInt64();
                    break;
                }
                case 24: {
                    this.uint64RoomId = input.readUInt64();
                    break;
                }
                case 32: {
                    this.uint64TinyId = input.readUInt64();
                    break;
                }
                case 40: {
                    this.uint32EventType = input.readUInt32();
                    break;
                }
                case 48: {
                    this.uint64EventTime = input.readUInt64();
                    break;
                }
                // An existing sub-message is reused, so data from a repeated tag, or from an
                // earlier merge into this instance, is merged into it rather than replacing it.
                case 66: {
                    if (this.msgEnterRoom == null) {
                        this.msgEnterRoom = new EnterRoom();
                    }
                    input.readMessage(this.msgEnterRoom);
                    break;
                }
                case 74: {
                    if (this.msgLeaveRoom == null) {
                        this.msgLeaveRoom = new LeaveRoom();
                    }
                    input.readMessage(this.msgLeaveRoom);
                    break;
                }
                case 82: {
                    if (this.msgHeartBeat == null) {
                        this.msgHeartBeat = new HeartBeat();
                    }
                    input.readMessage(this.msgHeartBeat);
                    break;
                }
                case 98: {
                    if (this.userInfo == null) {
                        this.userInfo = new UserInfo();
                    }
                    input.readMessage(this.userInfo);
                    break;
                }
                case 106: {
                    if (this.usernumInfo == null) {
                        this.usernumInfo = new RoomUserNumInfo();
                    }
                    input.readMessage(this.usernumInfo);
                    break;
                }
                case 112: {
                    this.uint64EnterCount = input.readUInt64();
                    break;
                }
                case 122: {
                    if (this.authInfo == null) {
                        this.authInfo = new AuthInfo();
                    }
                    input.readMessage(this.authInfo);
                    break;
                }
                // Field 16 as a varint: 16 << 3 | 0 = 128.
                case 128: {
                    this.roomType = input.readUInt32();
                    break;
                }


            }
        }
    }

    /**
     * Parses a full byte array into a fresh instance; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static EventData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EventData(), data);
    }

    /**
     * Reads from an already positioned stream until a zero or end-group tag.
     */
    public static EventData parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EventData().mergeFrom(input);
    }
}
