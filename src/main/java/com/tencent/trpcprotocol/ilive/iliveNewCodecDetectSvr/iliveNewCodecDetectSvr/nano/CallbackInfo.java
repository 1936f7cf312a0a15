/*
 * Holds a sixteen-field protobuf message and converts it to and from the wire format through the
 * nano runtime. clear() sets each field to its default, and the constructor relies on it.
 * writeTo() and computeSerializedSize() skip the same default-valued fields, so the size they
 * report matches the bytes written. mergeFrom() reads tags until input ends, overwriting scalar
 * fields, merging into the nested CodecInfo and appending KvPair entries to paramsList. The two
 * parseFrom overloads run mergeFrom on a fresh instance.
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

public final class CallbackInfo extends MessageNano {
  /**
   * Shared zero-length array, created lazily on first request; volatile so that other threads see
   * the published reference.
   */
  private static volatile CallbackInfo[] _emptyArray;
  
  public String taskId;
  
  public CodecInfo codecInfo;
  
  public byte[] context;
  
  public long callTime;
  
  public long finishTime;
  
  public long callbackTime;
  
  public String busi;
  
  public String errmsg;
  
  public String streamid;
  
  public long timestamp;
  
  public boolean isOnline;
  
  public KvPair[] paramsList;
  
  public boolean isStreamValid;
  
  public String transcodingTmplId;
  
  public long abnormalExpireTime;
  
  public int subCode;
  
  /**
   * Double-checked locking on the library's shared lock ensures at most one array is created;
   * later calls return it without locking.
   */
  public static CallbackInfo[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new CallbackInfo[0]; 
      }  
    return _emptyArray;
  }
  
  public CallbackInfo() {
    // Starts every field at its default, so string and array fields are non-null before writeTo or
    // mergeFrom runs.
    clear();
  }
  
  public CallbackInfo clear() {
    this.taskId = "";
    this.codecInfo = null;
    this.context = WireFormatNano.EMPTY_BYTES;
    this.callTime = 0L;
    this.finishTime = 0L;
    this.callbackTime = 0L;
    this.busi = "";
    this.errmsg = "";
    this.streamid = "";
    this.timestamp = 0L;
    this.isOnline = false;
    this.paramsList = KvPair.emptyArray();
    this.isStreamValid = false;
    this.transcodingTmplId = "";
    this.abnormalExpireTime = 0L;
    this.subCode = 0;
    // A cached size of -1 makes the next size query recompute it instead of reusing a value from
    // before the reset.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Fields go out in ascending field number, and each default value (empty string, zero, false,
    // null, empty array) is omitted entirely.
    if (!this.taskId.equals(""))
      output.writeString(1, this.taskId); 
    if (this.codecInfo != null)
      output.writeMessage(2, this.codecInfo); 
    // Content is compared, so any zero-length array counts as empty and is not written.
    if (!Arrays.equals(this.context, WireFormatNano.EMPTY_BYTES))
      output.writeBytes(3, this.context); 
    if (this.callTime != 0L)
      output.writeUInt64(4, this.callTime); 
    if (this.finishTime != 0L)
      output.writeUInt64(5, this.finishTime); 
    if (this.callbackTime != 0L)
      output.writeUInt64(6, this.callbackTime); 
    if (!this.busi.equals(""))
      output.writeString(7, this.busi); 
    if (!this.errmsg.equals(""))
      output.writeString(8, this.errmsg); 
    if (!this.streamid.equals(""))
      output.writeString(9, this.streamid); 
    if (this.timestamp != 0L)
      output.writeUInt64(10, this.timestamp); 
    if (this.isOnline)
      output.writeBool(11, this.isOnline); 
    // Each non-null element becomes its own length-delimited record under field 12; null slots are
    // silently skipped and produce no bytes.
    if (this.paramsList != null && this.paramsList.length > 0)
      for (int i = 0; i < this.paramsList.length; i++) {
        KvPair element = this.paramsList[i];
        if (element != null)
          output.writeMessage(12, element); 
      }  
    if (this.isStreamValid)
      output.writeBool(13, this.isStreamValid); 
    if (!this.transcodingTmplId.equals(""))
      output.writeString(14, this.transcodingTmplId); 
    if (this.abnormalExpireTime != 0L)
      output.writeUInt64(15, this.abnormalExpireTime); 
    // A negative subCode is written as a sign-extended varint, which takes ten bytes.
    if (this.subCode != 0)
      output.writeInt32(16, this.subCode); 
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    // Every condition here must match writeTo field by field, or the length prefix that parents
    // write for this message would disagree with the bytes produced.
    int size = super.computeSerializedSize();
    if (!this.taskId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.taskId); 
    if (this.codecInfo != null)
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.codecInfo); 
    if (!Arrays.equals(this.context, WireFormatNano.EMPTY_BYTES))
      size += CodedOutputByteBufferNano.computeBytesSize(3, this.context); 
    if (this.callTime != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(4, this.callTime); 
    if (this.finishTime != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(5, this.finishTime); 
    if (this.callbackTime != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(6, this.callbackTime); 
    if (!this.busi.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(7, this.busi); 
    if (!this.errmsg.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(8, this.errmsg); 
    if (!this.streamid.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(9, this.streamid); 
    if (this.timestamp != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(10, this.timestamp); 
    if (this.isOnline)
      size += CodedOutputByteBufferNano.computeBoolSize(11, this.isOnline); 
    if (this.paramsList != null && this.paramsList.length > 0)
      for (int i = 0; i < this.paramsList.length; i++) {
        KvPair element = this.paramsList[i];
        if (element != null)
          size += CodedOutputByteBufferNano.computeMessageSize(12, element); 
      }  
    if (this.isStreamValid)
      size += CodedOutputByteBufferNano.computeBoolSize(13, this.isStreamValid); 
    if (!this.transcodingTmplId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(14, this.transcodingTmplId); 
    if (this.abnormalExpireTime != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(15, this.abnormalExpireTime); 
    if (this.subCode != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(16, this.subCode); 
    return size;
  }
  
  public CallbackInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // Each tag is the field number shifted left by three, combined with the wire type: for
      // example, 10 is field 1 as length-delimited (1<<3|2), and 32 is field 4 as varint (4<<3|0).
      int tag = input.readTag();
      switch (tag) {
        // A tag of 0 means the input is exhausted, so the message read so far is returned.
        case 0:
          return this;
        case 10:
          this.taskId = input.readString();
          continue;
        case 18:
          // A repeated occurrence of field 2 merges into the existing object instead of replacing
          // it.
          if (this.codecInfo == null)
            this.codecInfo = new CodecInfo(); 
          input.readMessage(this.codecInfo);
          continue;
        case 26:
          this.context = input.readBytes();
          continue;
        case 32:
          this.callTime = input.readUInt64();
          continue;
        case 40:
          this.finishTime = input.readUInt64();
          continue;
        case 48:
          this.callbackTime = input.readUInt64();
          continue;
        case 58:
          this.busi = input.readString();
          continue;
        case 66:
          this.errmsg = input.readString();
          continue;
        case 74:
          this.streamid = input.readString();
          continue;
        case 80:
          this.timestamp = input.readUInt64();
          continue;
        case 88:
          this.isOnline = input.readBool();
          continue;
        case 98: {
          // Counts how many consecutive field-12 records lie ahead, then appends them to any
          // existing entries; for example, with 2 existing pairs and 3 records ahead, the new
          // array has 5 slots, the first 2 are copied, and slots 2 to 4 are read.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
          int i = (this.paramsList == null) ? 0 : this.paramsList.length;
          KvPair[] newArray = new KvPair[i + arrayLength];
          if (i != 0)
            System.arraycopy(this.paramsList, 0, newArray, 0, i); 
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new KvPair();
            input.readMessage(newArray[i]);
            // Consumes the next field-12 tag, already known to be present from the count, so the
            // next readMessage starts at that record's body.
            input.readTag();
          } 
          // The last element is read without consuming a tag, leaving the following tag for the
          // outer loop.
          newArray[i] = new KvPair();
          input.readMessage(newArray[i]);
          this.paramsList = newArray;
          continue;
        }
        case 104:
          this.isStreamValid = input.readBool();
          continue;
        case 114:
          this.transcodingTmplId = input.readString();
          continue;
        case 120:
          this.abnormalExpireTime = input.readUInt64();
          continue;
        // Field 16 is the first number whose tag (16<<3|0 = 128) needs a two-byte varint.
        case 128:
          this.subCode = input.readInt32();
          continue;
      } 
      // Unrecognised fields are skipped; if the library reports it cannot continue, parsing stops
      // and returns what was read.
      if (WireFormatNano.parseUnknownField(input, tag))
        continue; 
      return this;
    } 
  }
  
  /**
   * Wraps the bytes in a reader and merges into a new instance; malformed input surfaces as
   * InvalidProtocolBufferNanoException.
   */
  public static CallbackInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CallbackInfo(), data);
  }
  
  public static CallbackInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new CallbackInfo()).mergeFrom(input);
  }
}
