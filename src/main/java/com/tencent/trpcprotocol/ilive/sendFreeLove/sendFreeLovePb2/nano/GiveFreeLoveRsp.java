/*
 * Carries a single unsigned 32-bit result code as protobuf field 1 and reads and writes it with
 * the nano runtime. writeTo emits field 1 with no zero check, and computeSerializedSize counts it
 * unconditionally to match.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLovePb2.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GiveFreeLoveRsp extends MessageNano {

  private static volatile GiveFreeLoveRsp[] _emptyArray;

  public static GiveFreeLoveRsp[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GiveFreeLoveRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  // uint32 result = 1;
  public int result;

  public GiveFreeLoveRsp() {
    clear();
  }

  public GiveFreeLoveRsp clear() {
    result = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // With result 0 this still writes two bytes, the tag 8 and a one-byte varint 0, so a
    // serialized response is never empty.
    output.writeUInt32(1, result);
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt32Size(1, result);
    return size;
  }

  @Override
  public GiveFreeLoveRsp mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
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
        // A repeated field 1 on the wire overwrites the earlier value, so the last one read wins.
        case 8: {
          result = input.readUInt32();
          break;
        }
      }
    }
  }

  /**
   * Throws InvalidProtocolBufferNanoException when the bytes do not form a valid message.
   */
  public static GiveFreeLoveRsp parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GiveFreeLoveRsp(), data);
  }

  public static GiveFreeLoveRsp parseFrom(
          CodedInputByteBufferNano input) throws IOException {
    return new GiveFreeLoveRsp().mergeFrom(input);
  }
}
