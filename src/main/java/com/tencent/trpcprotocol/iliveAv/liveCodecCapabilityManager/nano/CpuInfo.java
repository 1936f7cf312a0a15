/*
 * Holds one string field (1) and two unsigned 32-bit counters (2 and 3), serialized with the nano
 * protobuf runtime. writeTo and computeSerializedSize both omit any field holding its default, ""
 * or 0, so the two stay consistent. mergeFrom overwrites each field it reads and skips unknown
 * tags.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CpuInfo extends MessageNano {

  private static volatile CpuInfo[] _emptyArray;

  public static CpuInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new CpuInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  // string hw_name = 1;
  public String hwName;
  // uint32 num_cores = 2;
  public int numCores;
  // uint32 max_freq = 3;
  public int maxFreq;

  public CpuInfo() {
    clear();
  }

  public CpuInfo clear() {
    // hwName must stay non-null, because the write and size paths call equals on it.
    hwName = "";
    numCores = 0;
    maxFreq = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.hwName.equals("")) {
      output.writeString(1, this.hwName);
    }
    // Values above 2147483647 are stored as negative ints. They still count as non-zero and are
    // written as 5-byte varints.
    if (numCores != 0) {
      output.writeUInt32(2, numCores);
    }
    if (maxFreq != 0) {
      output.writeUInt32(3, maxFreq);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.hwName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.hwName);
    }
    if (numCores != 0) {
      // A value of 8 fits in one varint byte, so field 2 adds 2 bytes: one tag byte (16) and one
      // value byte.
      size += CodedOutputByteBufferNano.computeUInt32Size(2, numCores);
    }
    if (maxFreq != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(3, maxFreq);
    }
    return size;
  }

  @Override
  public CpuInfo mergeFrom(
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
        case 10: {
          this.hwName = input.readString();
          break;
        }
        // Tags 16 and 24 are fields 2 and 3 with varint wire type.
        case 16: {
          numCores = input.readUInt32();
          break;
        }
        case 24: {
          maxFreq = input.readUInt32();
          break;
        }
      }
    }
  }

  /**
   * Throws InvalidProtocolBufferNanoException when the bytes do not parse.
   */
  public static CpuInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CpuInfo(), data);
  }

  public static CpuInfo parseFrom(
          CodedInputByteBufferNano input) throws IOException {
    return new CpuInfo().mergeFrom(input);
  }
}
