/*
 * Holds four protobuf string fields, numbers 1 to 4, and converts them to and from the nano wire
 * format. clear resets every field to "", and writeTo and computeSerializedSize both skip fields
 * equal to "" in the same order. As a result, a fully cleared instance serializes to zero bytes
 * and the computed size matches the written output. mergeFrom replaces each string it reads and
 * hands unknown tags to the library to skip.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeviceInfo extends MessageNano {

  private static volatile DeviceInfo[] _emptyArray;

  public static DeviceInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new DeviceInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  // string device_brand = 1;
  public String deviceBrand;
  // string device_model = 2;
  public String deviceModel;
  // string cpu_model = 3;
  public String cpuModel;
  // string os_version = 4;
  public String osVersion;

  public DeviceInfo() {
    clear();
  }

  public DeviceInfo clear() {
    // All four strings must remain non-null, because writeTo and computeSerializedSize call equals
    // on each of them and would throw a NullPointerException.
    deviceBrand = "";
    deviceModel = "";
    cpuModel = "";
    osVersion = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.deviceBrand.equals("")) {
      output.writeString(1, this.deviceBrand);
    }
    if (!this.deviceModel.equals("")) {
      output.writeString(2, this.deviceModel);
    }
    if (!this.cpuModel.equals("")) {
      output.writeString(3, this.cpuModel);
    }
    if (!this.osVersion.equals("")) {
      output.writeString(4, this.osVersion);
    }
    // mergeFrom skips unknown fields without keeping them, so re-serializing a parsed message
    // drops every field other than 1 to 4.
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.deviceBrand.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceBrand);
    }
    if (!this.deviceModel.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceModel);
    }
    if (!this.cpuModel.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.cpuModel);
    }
    // Fields are summed in the same 1-to-4 order that writeTo emits them. A new field must be
    // added to both methods, or the reported size will not match the written bytes.
    if (!this.osVersion.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.osVersion);
    }
    return size;
  }

  @Override
  public DeviceInfo mergeFrom(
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
          this.deviceBrand = input.readString();
          break;
        }
        case 18: {
          this.deviceModel = input.readString();
          break;
        }
        // Tags 26 and 34 are fields 3 and 4, length-delimited (field number times 8, plus 2).
        case 26: {
          this.cpuModel = input.readString();
          break;
        }
        case 34: {
          this.osVersion = input.readString();
          break;
        }
      }
    }
  }

  public static DeviceInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new DeviceInfo(), data);
  }

  public static DeviceInfo parseFrom(
          CodedInputByteBufferNano input) throws IOException {
    return new DeviceInfo().mergeFrom(input);
  }
}
