/*
 * Holds the like-action response, made of a return code, a user-facing message and a total count,
 * and converts it to and from the protobuf nano wire format. writeTo and computeSerializedSize
 * both skip fields that still hold their defaults (0, empty string, 0L), so the two must change
 * together. mergeFrom reads tags until end of input and overwrites fields in place. The static
 * parseFrom methods run it on a freshly cleared instance.
 */
package com.tencent.protobuf.tliveRoomLike.nano;

/**
 * 点赞  服务器返回error码
 */
public final class RoomLikeRsp extends com.google.protobuf.nano.MessageNano {

  private static volatile RoomLikeRsp[] _emptyArray;
  /**
   * Double-checked locking on the shared nano lock: the volatile field lets other threads see the
   * array once assigned, and the second null check stops a waiting thread from replacing it.
   */
  public static RoomLikeRsp[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new RoomLikeRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  // optional int32 ret = 1;
  /**
   * <pre>
   *错误码
   * </pre>
   */
  public int ret;
  // optional string err = 2;
  /**
   * <pre>
   * 提示给用户
   * </pre>
   */
  public java.lang.String err;
  // optional int64 total = 3;
  /**
   * <pre>
   * 本场总点赞数
   * </pre>
   */
  public long total;

  public RoomLikeRsp() {
    clear();
  }

  public RoomLikeRsp clear() {
    ret = 0;
    err = "";
    total = 0L;
    // Setting -1 marks the cached serialized size as unknown, so the next size query recomputes it
    // after the reset.
    cachedSize = -1;
    return this;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (ret != 0) {
      output.writeInt32(1, ret);
    }
    // Empty strings are not written, so a decoded message cannot tell an empty err from an absent
    // one.
    if (!this.err.equals("")) {
      output.writeString(2, this.err);
    }
    if (this.total != 0L) {
      output.writeInt64(3, this.total);
    }
    super.writeTo(output);
  }

  @java.lang.Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (ret != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(1, ret);
    }
    if (!this.err.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, this.err);
    }
    if (this.total != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt64Size(3, this.total);
    }
    return size;
  }

  @java.lang.Override
  public RoomLikeRsp mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      // A tag is (field number << 3) | wire type, e.g. 18 = (2 << 3) | 2 for the length-delimited
      // err; tag 0 means end of input.
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unrecognised fields are skipped; a false result, as on an end-group tag, ends this
          // message.
          if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          ret = input.readInt32();
          break;
        }
        case 18: {
          err = input.readString();
          break;
        }
        case 24: {
          total = input.readInt64();
          break;
        }
      }
    }
  }

  public static RoomLikeRsp parseFrom(byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return com.google.protobuf.nano.MessageNano.mergeFrom(new RoomLikeRsp(), data);
  }

  public static RoomLikeRsp parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new RoomLikeRsp().mergeFrom(input);
  }
}
