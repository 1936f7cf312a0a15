/*
 * Carries two byte payloads, a 64-bit mask and a flag, and serializes them to and from protobuf
 * nano wire format as fields 1 to 4. clear() sets every field to its default, and writeTo and
 * computeSerializedSize skip those same defaults, so the reported size matches the written bytes.
 * mergeFrom overwrites each field it meets, and a field absent from the input keeps its current
 * value.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class PushMsg_SetAdmin extends MessageNano {
  private static volatile PushMsg_SetAdmin[] _emptyArray;
  public byte[] msg;

  public long rightsMask;

  public boolean setAdmin;

  public byte[] sig;

  public static PushMsg_SetAdmin[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new PushMsg_SetAdmin[0];
        }
      }
    }
    return _emptyArray;
  }

  public PushMsg_SetAdmin() {
    clear();
  }

  public PushMsg_SetAdmin clear() {
    // Byte fields start as the shared empty array rather than null, so the Arrays.equals checks
    // below see them as empty and omit them.
    msg = WireFormatNano.EMPTY_BYTES;
    rightsMask = 0L;
    setAdmin = false;
    sig = WireFormatNano.EMPTY_BYTES;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // Arrays.equals compares contents, so any zero-length array is omitted, not only the shared
    // EMPTY_BYTES instance.
    if (!java.util.Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(1, this.msg);
    }
    if (this.rightsMask != 0L) {
      // Written as an unsigned varint: a mask of 1 costs one tag byte plus one data byte, while a
      // negative long uses ten data bytes.
      output.writeUInt64(2, this.rightsMask);
    }
    if (this.setAdmin) {
      output.writeBool(3, this.setAdmin);
    }
    if (!java.util.Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(4, this.sig);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!java.util.Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(1, this.msg);
    }
    if (this.rightsMask != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.rightsMask);
    }
    if (this.setAdmin) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.setAdmin);
    }
    if (!java.util.Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(4, this.sig);
    }
    return size;
  }

  @Override
  public PushMsg_SetAdmin mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // The library skips unrecognised tags, and parsing stops when it returns false.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          this.msg = input.readBytes();
          break;
        }
        case 16: {
          this.rightsMask = input.readUInt64();
          break;
        }
        case 24: {
          this.setAdmin = input.readBool();
          break;
        }
        // 34 is field 4 with the length-delimited wire type (4 << 3 | 2); a repeated sig keeps
        // only the last value read.
        case 34: {
          this.sig = input.readBytes();
          break;
        }
      }
    }
  }

  public static PushMsg_SetAdmin parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PushMsg_SetAdmin(), data);
  }

  public static PushMsg_SetAdmin parseFrom(CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new PushMsg_SetAdmin().mergeFrom(input);
  }
}
