/*
 * Protocol buffer nano message pairing a uid (field 1) with a state (field 2), both uint64. Zero
 * values are neither written nor counted in the size, so a cleared message serializes to no bytes.
 * Reading leaves any absent field at its current value.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BlockInfo extends MessageNano {
  private static volatile BlockInfo[] _emptyArray;
  public long uid;
  public long state;

  /**
   * Returns one shared zero-length array, built lazily with a double check under the library's
   * lock.
   */
  public static BlockInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BlockInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public BlockInfo() {
    clear();
  }

  public BlockInfo clear() {
    uid = 0L;
    state = 0L;
    // A negative cached size marks the serialized size as stale.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.uid != 0L) {
      output.writeUInt64(1, this.uid);
    }
    if (this.state != 0L) {
      output.writeUInt64(2, this.state);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.uid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
    }
    if (this.state != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.state);
    }
    return size;
  }

  @Override
  public BlockInfo mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is the field number shifted left by 3 plus wire type 0, so 8 is uid and 16 is
      // state. Tag 0 means end of input. Any other tag is skipped by parseUnknownField, and its
      // false result on an end-group tag also ends parsing.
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
        case 16: {
          this.state = input.readUInt64();
          break;
        }
      }
    }
  }

  public static BlockInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BlockInfo(), data);
  }

  public static BlockInfo parseFrom(
          CodedInputByteBufferNano input)
      throws IOException {
    return new BlockInfo().mergeFrom(input);
  }
}
