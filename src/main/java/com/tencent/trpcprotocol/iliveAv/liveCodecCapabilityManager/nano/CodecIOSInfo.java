/*
 * Holds two protobuf string fields, numbers 1 and 2, and converts them to and from the nano wire
 * format. An empty string is both the default and the marker for absent: clear sets both fields to
 * "", and writeTo and computeSerializedSize leave out any field equal to "", which keeps their
 * results in step.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CodecIOSInfo extends MessageNano {

  private static volatile CodecIOSInfo[] _emptyArray;

  public static CodecIOSInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new CodecIOSInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  // string device_type = 1;
  public String deviceType;
  // string os_version = 2;
  public String osVersion;

  public CodecIOSInfo() {
    clear();
  }

  public CodecIOSInfo clear() {
    // Both strings must stay non-null, because writeTo and computeSerializedSize call equals on
    // them and would throw on null.
    deviceType = "";
    osVersion = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.deviceType.equals("")) {
      output.writeString(1, this.deviceType);
    }
    if (!this.osVersion.equals("")) {
      output.writeString(2, this.osVersion);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.deviceType.equals("")) {
      // computeStringSize counts the tag, the length prefix and the UTF-8 bytes. For example,
      // "abc" under field 1 adds 1 + 1 + 3 = 5.
      size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceType);
    }
    if (!this.osVersion.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.osVersion);
    }
    return size;
  }

  @Override
  public CodecIOSInfo mergeFrom(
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
        // Tag 10 is field 1 and tag 18 is field 2, both length-delimited. A later occurrence
        // replaces the earlier string.
        case 10: {
          this.deviceType = input.readString();
          break;
        }
        case 18: {
          this.osVersion = input.readString();
          break;
        }
      }
    }
  }

  /**
   * Throws InvalidProtocolBufferNanoException when the bytes are malformed, for example when a
   * length prefix runs past the end.
   */
  public static CodecIOSInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CodecIOSInfo(), data);
  }

  public static CodecIOSInfo parseFrom(
          CodedInputByteBufferNano input) throws IOException {
    return new CodecIOSInfo().mergeFrom(input);
  }
}
