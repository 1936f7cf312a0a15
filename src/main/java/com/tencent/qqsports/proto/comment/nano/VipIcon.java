/*
 * Protobuf nano message for one icon: a string url plus int32 width and height. Each field is
 * written only when it is not the default, and mergeFrom reads them back by tag; UserInfo stores
 * these messages as its repeated field 4.
 */
package com.tencent.qqsports.proto.comment.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * VIP图标类型
 */
public final class VipIcon extends MessageNano
{
  private static volatile VipIcon[] _emptyArray;

  /**
   * 图标url地址
   */
  public String url;
  /**
   * 图标宽度
   */
  public int width;
  /**
   * 图标高度
   */
  public int height;

  public static VipIcon[] emptyArray()
  {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new VipIcon[0];
        }
      }
    }
    return _emptyArray;
  }

  public VipIcon() {
    clear();
  }

  /**
   * Defaults are an empty string and zeros. Setting cachedSize to -1 forces the size to be
   * recomputed.
   */
  public VipIcon clear() {
    url = "";
    width = 0;
    height = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // A zero width or height is never written, so on read it cannot be told apart from an absent
    // field. A negative int32 is sign-extended to a 10-byte varint.
    if (!this.url.equals("")) {
      output.writeString(1, this.url);
    }
    if (this.width != 0) {
      output.writeInt32(2, this.width);
    }
    if (this.height != 0) {
      output.writeInt32(3, this.height);
    }
    super.writeTo(output);
  }

  /**
   * Mirrors the conditions in writeTo, so the length prefix that UserInfo writes before each icon
   * matches the icon's body.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.url.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
    }
    if (this.width != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.width);
    }
    if (this.height != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.height);
    }
    return size;
  }

  @Override
  public VipIcon mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      // Tag 10 is field 1, length-delimited; 16 and 24 are fields 2 and 3 as varints. Tag 0 ends
      // the input, and unknown tags are skipped until parseUnknownField returns false.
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
          this.url = input.readString();
          break;
        }
        case 16: {
          this.width = input.readInt32();
          break;
        }
        case 24: {
          this.height = input.readInt32();
          break;
        }
      }
    }
  }

  public static VipIcon parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new VipIcon(), data);
  }

  public static VipIcon parseFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    return new VipIcon().mergeFrom(input);
  }
}
