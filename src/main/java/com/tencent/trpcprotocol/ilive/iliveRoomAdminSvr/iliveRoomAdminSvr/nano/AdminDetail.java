/*
 * Holds one administrator's profile entry as a protobuf nano message: an unsigned 64-bit user id,
 * four text fields and two flags. The constructor runs clear to set every field to its default.
 * writeTo and computeSerializedSize walk the same fields in the same order and skip defaults, and
 * mergeFrom reads tag-keyed fields back until the input ends. Both writers must stay in step field
 * for field, or the cached size will not match the bytes written.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminDetail extends MessageNano {
    private static volatile AdminDetail[] _emptyArray;
    /**
     * Carried on the wire as unsigned 64-bit; values above Long.MAX_VALUE show up here as negative
     * longs but round-trip unchanged.
     */
    public long uid;
    public String nickname;
    public String face;
    public String sign;
    public boolean gender;
    public String faceUrl;
    public boolean isAdminInRoom;

    /**
     * Returns one shared zero-length array, created on first call; the volatile field plus the
     * library-wide lock give double-checked locking, so every caller sees the same instance.
     */
    public static AdminDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public AdminDetail() {
        clear();
    }

    public AdminDetail clear() {
        uid = 0L;
        nickname = "";
        face = "";
        sign = "";
        gender = false;
        faceUrl = "";
        isAdminInRoom = false;
        // Marks the cached serialized size as not yet computed, so the next size query recomputes
        // it after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Defaults (zero, empty string, false) are left off the wire, and a reader that finds no
        // field keeps its own default, so the round trip still holds. The string fields must be
        // non-null here, since equals is called on them.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.nickname.equals("")) {
            output.writeString(2, this.nickname);
        }
        if (!this.face.equals("")) {
            output.writeString(3, this.face);
        }
        if (!this.sign.equals("")) {
            output.writeString(4, this.sign);
        }
        if (this.gender) {
            output.writeBool(5, this.gender);
        }
        if (!this.faceUrl.equals("")) {
            output.writeString(6, this.faceUrl);
        }
        if (this.isAdminInRoom) {
            output.writeBool(7, this.isAdminInRoom);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.nickname.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nickname);
        }
        if (!this.face.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.face);
        }
        if (!this.sign.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.sign);
        }
        if (this.gender) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, this.gender);
        }
        if (!this.faceUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.faceUrl);
        }
        if (this.isAdminInRoom) {
            size += CodedOutputByteBufferNano.computeBoolSize(7, this.isAdminInRoom);
        }
        return size;
    }

    @Override
    public AdminDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag packs field number and wire type as (number << 3) | type: 8 is field 1 as a
            // varint (1<<3|0), and 18 is field 2 as length-delimited (2<<3|2). A field seen twice
            // simply overwrites the earlier value.
            switch (tag) {
                // Tag 0 means the input is exhausted.
                case 0:
                    return this;
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 18:
                    this.nickname = input.readString();
                    break;
                case 26:
                    this.face = input.readString();
                    break;
                case 34:
                    this.sign = input.readString();
                    break;
                case 40:
                    this.gender = input.readBool();
                    break;
                case 50:
                    this.faceUrl = input.readString();
                    break;
                case 56:
                    this.isAdminInRoom = input.readBool();
                    break;
                default:
                    // Unrecognised tags are skipped and not kept; parsing stops early only when
                    // skipping reports it cannot go on.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    /**
     * Parses a whole byte array into a fresh instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static AdminDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminDetail(), data);
    }

    /**
     * Reads from an already positioned stream until its end or a stop tag.
     */
    public static AdminDetail parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AdminDetail().mergeFrom(input);
    }
}
