/*
 * Carries two unsigned 32-bit protobuf fields, numbers 1 and 2, and converts them to and from the
 * nano wire format. writeTo and computeSerializedSize skip the same zero-valued fields, so the
 * computed byte count matches what is written. mergeFrom reads tags until end of input, and both
 * parseFrom helpers merge into a fresh cleared instance.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLovePb2.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FreeLovePb2 extends MessageNano {

  private static volatile FreeLovePb2[] _emptyArray;

  /**
   * Double-checked locking on the library's shared lock, with a volatile field, publishes at most
   * one zero-length array. Sharing it is harmless because it has no slots to change.
   */
  public static FreeLovePb2[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new FreeLovePb2[0];
        }
      }
    }
    return _emptyArray;
  }

  // uint32 love_type = 1;
  public int loveType;
  // uint32 love_num = 2;
  public int loveNum;

  public FreeLovePb2() {
    clear();
  }

  public FreeLovePb2 clear() {
    loveType = 0;
    loveNum = 0;
    // A cachedSize of -1 marks any cached byte count as stale, so the next size query recomputes
    // it.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (loveType != 0) {
      output.writeUInt32(1, loveType);
    }
    if (loveNum != 0) {
      output.writeUInt32(2, loveNum);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (loveType != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, loveType);
    }
    if (loveNum != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, loveNum);
    }
    return size;
  }

  @Override
  public FreeLovePb2 mergeFrom(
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
        // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tag 16 is field 2. A repeated
        // occurrence overwrites the earlier value.
        case 8: {
          loveType = input.readUInt32();
          break;
        }
        case 16: {
          loveNum = input.readUInt32();
          break;
        }
      }
    }
  }

  public static FreeLovePb2 parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new FreeLovePb2(), data);
  }

  public static FreeLovePb2 parseFrom(
          CodedInputByteBufferNano input) throws IOException {
    return new FreeLovePb2().mergeFrom(input);
  }
}
