/*
 * Response with no fields of its own: mergeFrom skips every tag until the input ends or
 * parseUnknownField returns false. writeTo and computeSerializedSize are not overridden, so
 * encoding falls back to the base class.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

public final class SendFreeLoveRsp extends com.google.protobuf.nano.MessageNano {

  private static volatile SendFreeLoveRsp[] _emptyArray;
  /**
   * The shared zero-length array is created once under the common nano lock.
   */
  public static SendFreeLoveRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SendFreeLoveRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public SendFreeLoveRsp() {
    clear();
  }

  /**
   * Only the cached size is reset, which forces a recompute.
   */
  public SendFreeLoveRsp clear() {
    cachedSize = -1;
    return this;
  }

  @java.lang.Override
  public SendFreeLoveRsp mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  /**
   * Any bytes that parse as valid fields are accepted and then dropped.
   */
  public static SendFreeLoveRsp parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return com.google.protobuf.nano.MessageNano.mergeFrom(new SendFreeLoveRsp(), data);
  }

  public static SendFreeLoveRsp parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new SendFreeLoveRsp().mergeFrom(input);
  }
}
