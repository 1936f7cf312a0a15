/*
 * Stores two int64 values, lastTime at field 1 and lastTotal at field 2, and handles their
 * protobuf nano encoding, size and parsing.
 */
package com.tencent.protobuf.tliveRoomLike.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomLikeData extends MessageNano {
  private static volatile RoomLikeData[] _emptyArray;
  
  public long lastTime;
  
  public long lastTotal;
  
  public static RoomLikeData[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new RoomLikeData[0]; 
      }  
    return _emptyArray;
  }
  
  public RoomLikeData() {
    clear();
  }
  
  /**
   * Both fields go back to 0, the value writeTo skips, so a freshly cleared object serializes to
   * no bytes.
   */
  public RoomLikeData clear() {
    this.lastTime = 0L;
    this.lastTotal = 0L;
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.lastTime != 0L)
      output.writeInt64(1, this.lastTime); 
    if (this.lastTotal != 0L)
      output.writeInt64(2, this.lastTotal); 
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Example: lastTime = 1 costs 2 bytes. A value that needs all 63 bits costs 1 + 9 bytes, and
    // any negative value costs 1 + 10.
    if (this.lastTime != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.lastTime); 
    if (this.lastTotal != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.lastTotal); 
    return size;
  }
  
  public RoomLikeData mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag != 0) {
        // Tag 8 reads lastTime and tag 16 reads lastTotal, both as varint int64. Unmatched tags go
        // to WireFormatNano to be skipped.
        if (tag != 8) {
          if (tag != 16) {
            if (!WireFormatNano.parseUnknownField(input, tag))
              return this; 
            continue;
          } 
          this.lastTotal = input.readInt64();
          continue;
        } 
        this.lastTime = input.readInt64();
        continue;
      } 
      break;
    } 
    return this;
  }
  
  /**
   * Parses a whole byte array into a new instance, and fields missing from data stay 0.
   */
  public static RoomLikeData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RoomLikeData(), data);
  }
  
  public static RoomLikeData parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new RoomLikeData()).mergeFrom(input);
  }
}
