/*
 * Protocol buffer nano message with a single uint64 uid as field 1. A zero uid writes nothing, so
 * a default message encodes to an empty byte array, and decoding that array gives uid 0 back.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckBlockUserReq extends MessageNano {
  private static volatile CheckBlockUserReq[] _emptyArray;
  public long uid;

  public static CheckBlockUserReq[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new CheckBlockUserReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public CheckBlockUserReq() {
    clear();
  }

  public CheckBlockUserReq clear() {
    // Sets uid to zero, the value the writer treats as absent, and marks the cached size stale so
    // it is recomputed on next use.
    uid = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.uid != 0L) {
      output.writeUInt64(1, this.uid);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.uid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
    }
    return size;
  }

  @Override
  public CheckBlockUserReq mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    // Reads tags until 0, the end of input. Tag 8 (field 1, varint) sets uid and keeps the last
    // one if repeated; other fields are skipped and dropped.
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
        case 8: {
          this.uid = input.readUInt64();
          break;
        }
      }
    }
  }

  public static CheckBlockUserReq parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CheckBlockUserReq(), data);
  }

  /**
   * Reads from a stream already positioned at this message, and stops at end of input or at an
   * end-group tag.
   */
  public static CheckBlockUserReq parseFrom(
          CodedInputByteBufferNano input)
      throws IOException {
    return new CheckBlockUserReq().mergeFrom(input);
  }
}
