/*
 * Request for free-love info, holding an info type, a program id and a room id, with protobuf
 * encode and decode. Fields take their defaults through clear(), and default values are not
 * written. computeSerializedSize mirrors the conditions in writeTo, so sizes match the bytes
 * produced.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

public final class GetFreeLoveInfoReq extends com.google.protobuf.nano.MessageNano {

  private static volatile GetFreeLoveInfoReq[] _emptyArray;
  /**
   * The shared zero-length array is created once, using double-checked locking on the volatile
   * field.
   */
  public static GetFreeLoveInfoReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetFreeLoveInfoReq[0];
        }
      }
    }
    return _emptyArray;
  }

  // 信息类型
  public long infoType;
  // program id
  public java.lang.String programId;
  // 房间id
  public long roomId;

  public GetFreeLoveInfoReq() {
    clear();
  }

  /**
   * A cachedSize of -1 forces the size to be recomputed after a reset.
   */
  public GetFreeLoveInfoReq clear() {
    infoType = 0L;
    programId = "";
    roomId = 0L;
    cachedSize = -1;
    return this;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.infoType != 0L) {
      output.writeUInt64(1, this.infoType);
    }
    // programId must not be null, because equals is called on it; an empty string is treated as
    // unset and omitted.
    if (!this.programId.equals("")) {
      output.writeString(2, this.programId);
    }
    if (this.roomId != 0L) {
      output.writeUInt64(3, this.roomId);
    }
    super.writeTo(output);
  }

  @java.lang.Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.infoType != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(1, this.infoType);
    }
    if (!this.programId.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.programId);
    }
    if (this.roomId != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(3, this.roomId);
    }
    return size;
  }

  @java.lang.Override
  public GetFreeLoveInfoReq mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      // Tag 8 is field 1 varint, 18 is field 2 length-delimited (2*8+2) and 24 is field 3 varint.
      // Tag 0 ends the input, and other tags go to parseUnknownField, where a false result stops
      // parsing early.
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          this.infoType = input.readUInt64();
          break;
        }
        case 18: {
          this.programId = input.readString();
          break;
        }
        case 24: {
          this.roomId = input.readUInt64();
          break;
        }
      }
    }
  }

  /**
   * Builds a fresh request and merges the whole byte array into it; malformed bytes raise
   * InvalidProtocolBufferNanoException.
   */
  public static GetFreeLoveInfoReq parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return com.google.protobuf.nano.MessageNano.mergeFrom(new GetFreeLoveInfoReq(), data);
  }

  public static GetFreeLoveInfoReq parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new GetFreeLoveInfoReq().mergeFrom(input);
  }
}
