/*
 * Holds two strings, a flag and two 64-bit numbers, and converts them to and from protobuf nano
 * format as fields 1 to 5. Unlike RoomAdminDetail, its text fields are Java Strings handled
 * through readString and writeString rather than raw bytes. clear() sets the defaults that writeTo
 * and computeSerializedSize check, and parseFrom fills a new instance through mergeFrom, which
 * returns at tag 0 when the input ends.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class RoomUserInfo extends MessageNano {
  private static volatile RoomUserInfo[] _emptyArray;
  public String faceUrl;

  public String nickName;

  public boolean gender;

  public long opTime;

  public long uid;

  public static RoomUserInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new RoomUserInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public RoomUserInfo() {
    clear();
  }

  /**
   * Strings start as "" rather than null because writeTo and computeSerializedSize call equals on
   * them directly, so they must stay non-null.
   */
  public RoomUserInfo clear() {
    faceUrl = "";
    nickName = "";
    gender = false;
    opTime = 0L;
    uid = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // A field is sent only when it differs from its cleared value, so decoding leaves any omitted
    // field at the default that clear() set.
    if (!this.faceUrl.equals("")) {
      output.writeString(1, this.faceUrl);
    }
    if (!this.nickName.equals("")) {
      output.writeString(2, this.nickName);
    }
    if (this.gender) {
      output.writeBool(3, this.gender);
    }
    if (this.opTime != 0L) {
      // opTime is sent as an unsigned varint, so 1000 takes tag byte 32 plus two data bytes, 3 in
      // total.
      output.writeUInt64(4, this.opTime);
    }
    if (this.uid != 0L) {
      output.writeUInt64(5, this.uid);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Mirrors writeTo field by field; if the two disagree, the cached size would not match the
    // bytes actually written.
    if (!this.faceUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.faceUrl);
    }
    if (!this.nickName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
    }
    if (this.gender) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.gender);
    }
    if (this.opTime != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(4, this.opTime);
    }
    if (this.uid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(5, this.uid);
    }
    return size;
  }

  @Override
  public RoomUserInfo mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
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
        // 10 is field 1 length-delimited (1 << 3 | 2); if faceUrl appears twice in the input, only
        // the later value is kept.
        case 10: {
          this.faceUrl = input.readString();
          break;
        }
        case 18: {
          this.nickName = input.readString();
          break;
        }
        case 24: {
          this.gender = input.readBool();
          break;
        }
        case 32: {
          this.opTime = input.readUInt64();
          break;
        }
        case 40: {
          this.uid = input.readUInt64();
          break;
        }
      }
    }
  }

  /**
   * Builds a new instance from a complete byte array; malformed input raises
   * InvalidProtocolBufferNanoException.
   */
  public static RoomUserInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RoomUserInfo(), data);
  }

  public static RoomUserInfo parseFrom(CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new RoomUserInfo().mergeFrom(input);
  }
}
