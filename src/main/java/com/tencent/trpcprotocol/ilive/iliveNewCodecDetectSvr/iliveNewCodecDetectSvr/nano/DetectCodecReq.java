/*
 * Holds a six-field protobuf message (a URL string, a byte payload, two more strings, an unsigned
 * 64-bit value and a repeated KvPair list) and converts it to and from the wire format. clear()
 * sets defaults, and the constructor calls it. writeTo() and computeSerializedSize() both omit
 * default-valued fields and null list elements, so they stay in step. mergeFrom() overwrites
 * scalar fields and appends runs of KvPair records to paramsList until input ends.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class DetectCodecReq extends MessageNano {
  private static volatile DetectCodecReq[] _emptyArray;
  
  public String url;
  
  public byte[] context;
  
  public String busi;
  
  public String streamid;
  
  public long timestamp;
  
  public KvPair[] paramsList;
  
  /**
   * Lazily creates one shared zero-length array under the library's lock; the volatile field lets
   * later calls skip the lock.
   */
  public static DetectCodecReq[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new DetectCodecReq[0]; 
      }  
    return _emptyArray;
  }
  
  public DetectCodecReq() {
    clear();
  }
  
  public DetectCodecReq clear() {
    this.url = "";
    // Uses the library's shared empty byte array, so a cleared request writes no field-2 bytes.
    this.context = WireFormatNano.EMPTY_BYTES;
    this.busi = "";
    this.streamid = "";
    this.timestamp = 0L;
    this.paramsList = KvPair.emptyArray();
    // Forces the serialized size to be recomputed after the reset.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.url.equals(""))
      output.writeString(1, this.url); 
    // Any zero-length byte array is treated as absent and omitted.
    if (!Arrays.equals(this.context, WireFormatNano.EMPTY_BYTES))
      output.writeBytes(2, this.context); 
    if (!this.busi.equals(""))
      output.writeString(3, this.busi); 
    if (!this.streamid.equals(""))
      output.writeString(4, this.streamid); 
    // The value is written as an unsigned varint, so a negative long is sent as a large unsigned
    // number, not skipped.
    if (this.timestamp != 0L)
      output.writeUInt64(5, this.timestamp); 
    // Each non-null KvPair is written as a separate field-6 record; null entries vanish from the
    // output.
    if (this.paramsList != null && this.paramsList.length > 0)
      for (int i = 0; i < this.paramsList.length; i++) {
        KvPair element = this.paramsList[i];
        if (element != null)
          output.writeMessage(6, element); 
      }  
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Applies exactly the same omission rules as writeTo, so a parent's length prefix matches the
    // bytes later written.
    if (!this.url.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.url); 
    if (!Arrays.equals(this.context, WireFormatNano.EMPTY_BYTES))
      size += CodedOutputByteBufferNano.computeBytesSize(2, this.context); 
    if (!this.busi.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(3, this.busi); 
    if (!this.streamid.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(4, this.streamid); 
    if (this.timestamp != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(5, this.timestamp); 
    if (this.paramsList != null && this.paramsList.length > 0)
      for (int i = 0; i < this.paramsList.length; i++) {
        KvPair element = this.paramsList[i];
        if (element != null)
          size += CodedOutputByteBufferNano.computeMessageSize(6, element); 
      }  
    return size;
  }
  
  public DetectCodecReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // Tags combine field number and wire type; for example, 34 is field 4 length-delimited
      // (4<<3|2), and 40 is field 5 varint (5<<3|0).
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 marks the end of input, so the message built so far is returned.
        case 0:
          return this;
        case 10:
          this.url = input.readString();
          continue;
        case 18:
          this.context = input.readBytes();
          continue;
        case 26:
          this.busi = input.readString();
          continue;
        case 34:
          this.streamid = input.readString();
          continue;
        case 40:
          this.timestamp = input.readUInt64();
          continue;
        case 50: {
          // Tag 50 is field 6. The count covers the consecutive run of field-6 records, which are
          // appended after existing entries; for example, with 1 existing pair and a run of 2, the
          // array grows to 3 and slots 1 and 2 are read.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
          int i = (this.paramsList == null) ? 0 : this.paramsList.length;
          KvPair[] newArray = new KvPair[i + arrayLength];
          if (i != 0)
            System.arraycopy(this.paramsList, 0, newArray, 0, i); 
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new KvPair();
            input.readMessage(newArray[i]);
            // Consumes the following field-6 tag that the count guaranteed, placing the reader at
            // the next element's body.
            input.readTag();
          } 
          // The final element is read without taking a tag, so the outer loop reads the next one.
          newArray[i] = new KvPair();
          input.readMessage(newArray[i]);
          this.paramsList = newArray;
          continue;
        }
      } 
      // Unknown fields are skipped; when the library cannot skip one, parsing ends with the fields
      // read so far.
      if (WireFormatNano.parseUnknownField(input, tag))
        continue; 
      return this;
    } 
  }
  
  /**
   * Parses a complete byte array into a new request; malformed data raises
   * InvalidProtocolBufferNanoException.
   */
  public static DetectCodecReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new DetectCodecReq(), data);
  }
  
  public static DetectCodecReq parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new DetectCodecReq()).mergeFrom(input);
  }
}
