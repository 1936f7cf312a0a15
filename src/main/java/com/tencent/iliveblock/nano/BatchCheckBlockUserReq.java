/*
 * Protocol buffer nano message holding one repeated uint64 field, uids, as field 1. Each id is
 * written with its own tag. When reading, both that unpacked form and the packed form are
 * accepted, and new ids are appended after any already held.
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
 * batch check block user
 */
public final class BatchCheckBlockUserReq extends MessageNano {
  /**
   * One shared zero-length array, created under the nano library's lock; volatile lets the
   * unlocked first check see a fully built value.
   */
  private static volatile BatchCheckBlockUserReq[] _emptyArray;
  public long[] uids;

  public static BatchCheckBlockUserReq[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BatchCheckBlockUserReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public BatchCheckBlockUserReq() {
    clear();
  }

  public BatchCheckBlockUserReq clear() {
    // Resets to the library's shared empty array rather than null, and marks the cached size as
    // not yet computed.
    uids = WireFormatNano.EMPTY_LONG_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.uids != null && this.uids.length > 0) {
      for (int i = 0; i < this.uids.length; i++) {
        long element = this.uids[i];
        output.writeUInt64(1, element);
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.uids != null && this.uids.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < this.uids.length; i++) {
        long element = this.uids[i];
        dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(element);
      }
      size += dataSize;
      // Each element carries its own one-byte tag, since tag 8 fits in one varint byte: uids {1,
      // 300} cost 1 + 2 data bytes plus 2 tag bytes, 5 in all.
      size += 1 * this.uids.length;
    }
    return size;
  }

  @Override
  public BatchCheckBlockUserReq mergeFrom(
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
        // Unpacked form, field 1 with wire type 0: the library counts the run of consecutive tag-8
        // entries, and the values are appended after the existing ids, so [5] followed by three
        // entries becomes four ids.
        case 8: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
          int i = this.uids == null ? 0 : this.uids.length;
          long[] newArray = new long[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(this.uids, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readUInt64();
            // Consumes the tag of the next entry in the run; the tag after the final value is left
            // for the outer loop's readTag.
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = input.readUInt64();
          this.uids = newArray;
          break;
        }
        // Packed form, field 1 with wire type 2: the payload length is fenced with a limit, the
        // values are read once just to count them, then the position is rewound and they are read
        // again into the grown array. A 3-byte payload holding 1 and 300 counts 2 values, since
        // 300 takes two varint bytes.
        case 10: {
          int length = input.readRawVarint32();
          int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          while(input.getBytesUntilLimit() > 0) {
            input.readUInt64();
            arrayLength++;
          }
          input.rewindToPosition(startPos);
          int i = this.uids == null ? 0 : this.uids.length;
          long[] newArray = new long[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(this.uids, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.readUInt64();
          }
          this.uids = newArray;
          input.popLimit(limit);
          break;
        }
      }
    }
  }

  public static BatchCheckBlockUserReq parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BatchCheckBlockUserReq(), data);
  }

  public static BatchCheckBlockUserReq parseFrom(
          CodedInputByteBufferNano input)
      throws IOException {
    return new BatchCheckBlockUserReq().mergeFrom(input);
  }
}
