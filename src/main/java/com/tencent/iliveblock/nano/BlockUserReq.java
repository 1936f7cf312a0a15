/*
 * Protocol buffer nano message carrying blockType (field 1, uint32), uid (field 2, uint64) and
 * opType (field 3, uint32). Fields equal to zero are left out of both the encoding and the size.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * block user
 */
public final class BlockUserReq extends MessageNano {
  private static volatile BlockUserReq[] _emptyArray;
  /**
   * A Java int holding a uint32: writeUInt32 sends its bits as unsigned, so a negative int goes
   * out as a value of 2^31 or more, and readUInt32 maps it back to the same negative int.
   */
  public int blockType;
  public long uid;
  public int opType;

  public static BlockUserReq[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BlockUserReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public BlockUserReq() {
    clear();
  }

  /**
   * All three fields return to zero, which is also the absent value the writer skips.
   */
  public BlockUserReq clear() {
    blockType = 0;
    uid = 0L;
    opType = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.blockType != 0) {
      output.writeUInt32(1, this.blockType);
    }
    if (this.uid != 0L) {
      output.writeUInt64(2, this.uid);
    }
    if (this.opType != 0) {
      output.writeUInt32(3, this.opType);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each set field costs its one-byte tag plus its varint; for example, uid 300 adds 1 + 2 = 3
    // bytes.
    if (this.blockType != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.blockType);
    }
    if (this.uid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
    }
    if (this.opType != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(3, this.opType);
    }
    return size;
  }

  @Override
  public BlockUserReq mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tags 8, 16 and 24 are fields 1, 2 and 3 with varint wire type; a field seen twice keeps
      // its last value.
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
          this.blockType = input.readUInt32();
          break;
        }
        case 16: {
          this.uid = input.readUInt64();
          break;
        }
        case 24: {
          this.opType = input.readUInt32();
          break;
        }
      }
    }
  }

  /**
   * Parses a complete byte array into a new message; malformed data raises
   * InvalidProtocolBufferNanoException.
   */
  public static BlockUserReq parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BlockUserReq(), data);
  }

  public static BlockUserReq parseFrom(
          CodedInputByteBufferNano input)
      throws IOException {
    return new BlockUserReq().mergeFrom(input);
  }
}
