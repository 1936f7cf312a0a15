/*
 * Protocol buffer nano message carrying a signed result code (field 1, int32) and a raw-bytes
 * errmsg (field 2). A zero result or an empty errmsg is skipped on write and in the size, and
 * reading replaces each field with the value found.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class BlockUserRsp extends MessageNano {
  private static volatile BlockUserRsp[] _emptyArray;
  public int result;
  public byte[] errmsg;

  public static BlockUserRsp[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BlockUserRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public BlockUserRsp() {
    clear();
  }

  public BlockUserRsp clear() {
    result = 0;
    // Uses the library's shared empty byte array, the same value the writer compares against, so a
    // cleared message writes no errmsg.
    errmsg = WireFormatNano.EMPTY_BYTES;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.result != 0) {
      output.writeInt32(1, this.result);
    }
    // Compares contents, so any zero-length array counts as absent, not just the shared one.
    if (!Arrays.equals(this.errmsg, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(2, this.errmsg);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.result != 0) {
      // int32 is varint-encoded with sign extension, so a negative result costs 10 data bytes plus
      // the tag: result -1 counts 11 bytes.
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
    }
    if (!Arrays.equals(this.errmsg, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(2, this.errmsg);
    }
    return size;
  }

  @Override
  public BlockUserRsp mergeFrom(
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
        case 8: {
          this.result = input.readInt32();
          break;
        }
        // Tag 18 is field 2 with length-delimited wire type 2; readBytes returns the bytes that
        // follow the length.
        case 18: {
          this.errmsg = input.readBytes();
          break;
        }
      }
    }
  }

  public static BlockUserRsp parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BlockUserRsp(), data);
  }

  public static BlockUserRsp parseFrom(
          CodedInputByteBufferNano input)
      throws IOException {
    return new BlockUserRsp().mergeFrom(input);
  }
}
