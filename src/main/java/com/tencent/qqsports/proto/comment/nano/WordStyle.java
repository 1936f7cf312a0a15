/*
 * Protobuf nano message of three int32 values: fontSize, scrollType and color. Each is a varint
 * written only when it is non-zero, so a message with all three at zero serializes to zero bytes.
 * mergeFrom reads the values back by tag, and a later occurrence of a field replaces an earlier
 * one.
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
 * 弹幕样式描述
 */
public final class WordStyle extends MessageNano
{
  /**
   * Created once and then shared by every emptyArray call; volatile for the double-checked lock.
   */
  private static volatile WordStyle[] _emptyArray;

  /**
   * 字体大小
   */
  public int fontSize;
  /**
   * 滚动类型
   */
  public int scrollType;
  /**
   * 弹幕颜色
   */
  public int color;

  public static WordStyle[] emptyArray()
  {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new WordStyle[0];
        }
      }
    }
    return _emptyArray;
  }

  public WordStyle() {
    clear();
  }

  public WordStyle clear() {
    fontSize = 0;
    scrollType = 0;
    color = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // Zero is skipped, so 0 means both unset and zero. A negative value is sign-extended and takes
    // 10 bytes on the wire.
    if (this.fontSize != 0) {
      output.writeInt32(1, this.fontSize);
    }
    if (this.scrollType != 0) {
      output.writeInt32(2, this.scrollType);
    }
    if (this.color != 0) {
      output.writeInt32(3, this.color);
    }
    super.writeTo(output);
  }

  /**
   * Uses the same non-zero tests as writeTo, so the computed size equals the written length.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.fontSize != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.fontSize);
    }
    if (this.scrollType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.scrollType);
    }
    if (this.color != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.color);
    }
    return size;
  }

  @Override
  public WordStyle mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      // 8, 16 and 24 are fields 1, 2 and 3 with wire type 0 (field << 3). A readTag result of 0
      // ends the loop.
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
          this.fontSize = input.readInt32();
          break;
        }
        case 16: {
          this.scrollType = input.readInt32();
          break;
        }
        case 24: {
          this.color = input.readInt32();
          break;
        }
      }
    }
  }

  public static WordStyle parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new WordStyle(), data);
  }

  public static WordStyle parseFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    return new WordStyle().mergeFrom(input);
  }
}
