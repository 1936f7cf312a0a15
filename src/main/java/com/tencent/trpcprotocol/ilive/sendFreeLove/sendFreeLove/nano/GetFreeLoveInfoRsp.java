/*
 * Response carrying a single love count as unsigned 64-bit protobuf field 1, with the usual clear,
 * write, size and parse methods.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

public final class GetFreeLoveInfoRsp extends com.google.protobuf.nano.MessageNano {

  private static volatile GetFreeLoveInfoRsp[] _emptyArray;
  /**
   * One shared empty array is created lazily under the shared nano lock.
   */
  public static GetFreeLoveInfoRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetFreeLoveInfoRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  // 爱心数量
  public long loveNum;

  public GetFreeLoveInfoRsp() {
    clear();
  }

  public GetFreeLoveInfoRsp clear() {
    loveNum = 0L;
    cachedSize = -1;
    return this;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
    // A count of zero writes nothing, so an empty message and a zero count decode the same way.
    if (this.loveNum != 0L) {
      output.writeUInt64(1, this.loveNum);
    }
    super.writeTo(output);
  }

  @java.lang.Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.loveNum != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(1, this.loveNum);
    }
    return size;
  }

  @java.lang.Override
  public GetFreeLoveInfoRsp mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      // Only tag 8 (field 1, varint) is read and other tags are skipped; a later occurrence of tag
      // 8 replaces an earlier one.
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
          this.loveNum = input.readUInt64();
          break;
        }
      }
    }
  }

  public static GetFreeLoveInfoRsp parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return com.google.protobuf.nano.MessageNano.mergeFrom(new GetFreeLoveInfoRsp(), data);
  }

  /**
   * Reads from the stream until tag 0 or until parseUnknownField returns false, so a caller
   * parsing an embedded message needs the stream limited to that message.
   */
  public static GetFreeLoveInfoRsp parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new GetFreeLoveInfoRsp().mergeFrom(input);
  }
}
