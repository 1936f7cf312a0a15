/*
 * Holds one entry of the admin list, made of two 64-bit ids, four byte payloads and a flag, and
 * encodes it in protobuf nano format as fields 1 to 7. PushMsg_RoomAdminList keeps these entries
 * as its repeated field 1: it creates each one with the constructor and fills it through
 * mergeFrom, and it uses emptyArray() as the cleared value of that list. writeTo and
 * computeSerializedSize test the same defaults in the same order, so a field left at zero, false
 * or empty costs no bytes.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class RoomAdminDetail extends MessageNano {
  /**
   * A single zero-length array shared by every caller of emptyArray(), created lazily under the
   * library lock.
   */
  private static volatile RoomAdminDetail[] _emptyArray;
  public long adminUin;

  public long adminTinyid;

  public byte[] nickname;

  public byte[] face;

  public byte[] sign;

  public boolean gender;

  public byte[] faceUrl;

  public static RoomAdminDetail[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new RoomAdminDetail[0];
        }
      }
    }
    return _emptyArray;
  }

  public RoomAdminDetail() {
    clear();
  }

  /**
   * Resets every field to its wire default and marks the cached size stale; the constructor relies
   * on this so that no byte field starts out null.
   */
  public RoomAdminDetail clear() {
    adminUin = 0L;
    adminTinyid = 0L;
    nickname = WireFormatNano.EMPTY_BYTES;
    face = WireFormatNano.EMPTY_BYTES;
    sign = WireFormatNano.EMPTY_BYTES;
    gender = false;
    faceUrl = WireFormatNano.EMPTY_BYTES;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // Each field is written only when it differs from what clear() sets, so a freshly cleared
    // instance serializes to zero bytes.
    if (this.adminUin != 0L) {
      output.writeUInt64(1, this.adminUin);
    }
    if (this.adminTinyid != 0L) {
      output.writeUInt64(2, this.adminTinyid);
    }
    // Byte fields are compared by content, so a newly allocated zero-length array is also treated
    // as empty.
    if (!java.util.Arrays.equals(this.nickname, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(3, this.nickname);
    }
    if (!java.util.Arrays.equals(this.face, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(4, this.face);
    }
    if (!java.util.Arrays.equals(this.sign, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(5, this.sign);
    }
    if (this.gender) {
      output.writeBool(6, this.gender);
    }
    if (!java.util.Arrays.equals(this.faceUrl, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(7, this.faceUrl);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Starts from the superclass size and adds each present field; for example, adminUin 300 adds
    // one tag byte plus two varint bytes, 3 in total.
    int size = super.computeSerializedSize();
    if (this.adminUin != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.adminUin);
    }
    if (this.adminTinyid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.adminTinyid);
    }
    if (!java.util.Arrays.equals(this.nickname, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(3, this.nickname);
    }
    if (!java.util.Arrays.equals(this.face, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(4, this.face);
    }
    if (!java.util.Arrays.equals(this.sign, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(5, this.sign);
    }
    if (this.gender) {
      size += CodedOutputByteBufferNano.computeBoolSize(6, this.gender);
    }
    if (!java.util.Arrays.equals(this.faceUrl, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(7, this.faceUrl);
    }
    return size;
  }

  @Override
  public RoomAdminDetail mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown tags are skipped rather than rejected, and parsing returns when the library
          // reports false.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Each case tag is the field number times 8 plus the wire type: 8 is field 1 as a varint,
        // and 58 = 7 * 8 + 2 is faceUrl as length-delimited.
        case 8: {
          this.adminUin = input.readUInt64();
          break;
        }
        case 16: {
          this.adminTinyid = input.readUInt64();
          break;
        }
        case 26: {
          this.nickname = input.readBytes();
          break;
        }
        case 34: {
          this.face = input.readBytes();
          break;
        }
        case 42: {
          this.sign = input.readBytes();
          break;
        }
        case 48: {
          this.gender = input.readBool();
          break;
        }
        case 58: {
          this.faceUrl = input.readBytes();
          break;
        }
      }
    }
  }

  /**
   * Parses a whole byte array into a new instance; truncated or malformed input raises
   * InvalidProtocolBufferNanoException.
   */
  public static RoomAdminDetail parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RoomAdminDetail(), data);
  }

  public static RoomAdminDetail parseFrom(CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new RoomAdminDetail().mergeFrom(input);
  }
}
