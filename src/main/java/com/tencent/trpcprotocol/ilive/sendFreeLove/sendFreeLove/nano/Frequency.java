/*
 * Carries a pair of signed 64-bit numbers, an interval and a maximum, and encodes or decodes them
 * as protobuf fields 1 and 2; both writeTo and computeSerializedSize leave zero values off the
 * wire.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

public final class Frequency extends com.google.protobuf.nano.MessageNano {

  private static volatile Frequency[] _emptyArray;
  /**
   * Lazily creates one shared empty array under the common nano lock, re-checking for null inside
   * the lock.
   */
  public static Frequency[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new Frequency[0];
        }
      }
    }
    return _emptyArray;
  }

  // 间隔
  public long interval;
  // 最大值
  public long max;

  public Frequency() {
    clear();
  }

  public Frequency clear() {
    interval = 0L;
    max = 0L;
    cachedSize = -1;
    return this;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
    // The value is encoded as int64 rather than uint64, so a negative value still round-trips, but
    // it takes ten bytes on the wire.
    if (this.interval != 0L) {
      output.writeInt64(1, this.interval);
    }
    if (this.max != 0L) {
      output.writeInt64(2, this.max);
    }
    super.writeTo(output);
  }

  @java.lang.Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.interval != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.interval);
    }
    if (this.max != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.max);
    }
    return size;
  }

  @java.lang.Override
  public Frequency mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      // Tag 8 is field 1 and tag 16 is field 2, both varints. Repeated occurrences overwrite each
      // other, so the last one wins, and unknown tags are skipped.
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
          this.interval = input.readInt64();
          break;
        }
        case 16: {
          this.max = input.readInt64();
          break;
        }
      }
    }
  }

  public static Frequency parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return com.google.protobuf.nano.MessageNano.mergeFrom(new Frequency(), data);
  }

  public static Frequency parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new Frequency().mergeFrom(input);
  }
}
