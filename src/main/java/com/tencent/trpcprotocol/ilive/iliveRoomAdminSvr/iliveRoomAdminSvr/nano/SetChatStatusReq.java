/*
 * Packs three 64-bit ids and two 32-bit values into protobuf nano format as fields 1 to 5, and
 * parses them back. Every field is a number, so clear() zeroes all of them, and writeTo and
 * computeSerializedSize omit any field that is zero. parseFrom creates a fresh instance and fills
 * it through mergeFrom, which returns at tag 0 when the input ends.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class SetChatStatusReq extends MessageNano {
  private static volatile SetChatStatusReq[] _emptyArray;
  public long roomId;

  public long masterUid;

  public long uid;

  /**
   * allowChat and menuId are Java ints sent as unsigned 32-bit varints, so a negative value takes
   * five data bytes.
   */
  public int allowChat;

  public int menuId;

  public static SetChatStatusReq[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SetChatStatusReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public SetChatStatusReq() {
    clear();
  }

  /**
   * Zeroes every field and marks the cached size stale; the constructor calls this, so a new
   * request serializes to zero bytes.
   */
  public SetChatStatusReq clear() {
    roomId = 0L;
    masterUid = 0L;
    uid = 0L;
    allowChat = 0;
    menuId = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (this.roomId != 0L) {
      output.writeUInt64(1, this.roomId);
    }
    if (this.masterUid != 0L) {
      output.writeUInt64(2, this.masterUid);
    }
    if (this.uid != 0L) {
      output.writeUInt64(3, this.uid);
    }
    // Zero is never written, so a receiver cannot tell an explicit 0 from an absent field.
    if (this.allowChat != 0) {
      output.writeUInt32(4, this.allowChat);
    }
    if (this.menuId != 0) {
      output.writeUInt32(5, this.menuId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Adds each non-zero field's tag and varint size; for example, roomId 1 and menuId 300 give 2
    // + 3 = 5 bytes.
    int size = super.computeSerializedSize();
    if (this.roomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
    }
    if (this.masterUid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.masterUid);
    }
    if (this.uid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uid);
    }
    if (this.allowChat != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, this.allowChat);
    }
    if (this.menuId != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, this.menuId);
    }
    return size;
  }

  @Override
  public SetChatStatusReq mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    // Reads tags until readTag returns 0 at the end of input; if a field appears twice, the later
    // value overwrites the earlier one.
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
          this.roomId = input.readUInt64();
          break;
        }
        case 16: {
          this.masterUid = input.readUInt64();
          break;
        }
        case 24: {
          this.uid = input.readUInt64();
          break;
        }
        // 32 is field 4 as a varint (4 << 3 | 0).
        case 32: {
          this.allowChat = input.readUInt32();
          break;
        }
        case 40: {
          this.menuId = input.readUInt32();
          break;
        }
      }
    }
  }

  public static SetChatStatusReq parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new SetChatStatusReq(), data);
  }

  /**
   * Reads from a stream that is already positioned at this message, consuming tags until the end
   * of its input.
   */
  public static SetChatStatusReq parseFrom(CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new SetChatStatusReq().mergeFrom(input);
  }
}
