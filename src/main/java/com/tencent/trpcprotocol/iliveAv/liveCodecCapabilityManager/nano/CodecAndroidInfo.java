/*
 * Groups an OsInfo message (field 1) and a CpuInfo message (field 2) as nested protobuf messages
 * under the nano runtime. Both start null and are written and counted only when set. mergeFrom
 * creates each one the first time its tag appears and merges any later occurrence into that same
 * instance.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CodecAndroidInfo extends MessageNano {

  private static volatile CodecAndroidInfo[] _emptyArray;

  public static CodecAndroidInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new CodecAndroidInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  // OsInfo os_info = 1;
  public OsInfo osInfo;
  // CpuInfo cpu_info = 2;
  public CpuInfo cpuInfo;

  public CodecAndroidInfo() {
    clear();
  }

  public CodecAndroidInfo clear() {
    // Null, not an empty instance, means absent, so a cleared object serializes to zero bytes.
    osInfo = null;
    cpuInfo = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (osInfo != null) {
      output.writeMessage(1, osInfo);
    }
    if (cpuInfo != null) {
      output.writeMessage(2, cpuInfo);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (osInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, osInfo);
    }
    if (cpuInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, cpuInfo);
    }
    return size;
  }

  @Override
  public CodecAndroidInfo mergeFrom(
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
        // Tag 10 is field 1, length-delimited. Because an existing osInfo is reused, a second
        // occurrence merges field by field into it instead of replacing it.
        case 10: {
          if (osInfo == null) {
            osInfo = new OsInfo();
          }
          input.readMessage(osInfo);
          break;
        }
        case 18: {
          // Allocated only here, so cpuInfo stays null unless tag 18 actually appears in the
          // input.
          if (cpuInfo == null) {
            cpuInfo = new CpuInfo();
          }
          input.readMessage(cpuInfo);
          break;
        }
      }
    }
  }

  public static CodecAndroidInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CodecAndroidInfo(), data);
  }

  /**
   * Reads until the input yields tag 0 or a tag the library cannot skip, so the caller's buffer
   * and limits decide how much is consumed.
   */
  public static CodecAndroidInfo parseFrom(
          CodedInputByteBufferNano input) throws IOException {
    return new CodecAndroidInfo().mergeFrom(input);
  }
}
