/*
 * Holds a protobuf message with two repeated sub-message fields: VideoInfo entries as field 1 and
 * AudioInfo entries as field 2. Serialization writes every non-null video entry, then every
 * non-null audio entry. Parsing appends entries from each run of identical tags to the matching
 * array. clear() and the constructor start both arrays as the shared empty arrays, not null.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CodecInfo extends MessageNano {
  private static volatile CodecInfo[] _emptyArray;
  
  public VideoInfo[] videoInfo;
  
  public AudioInfo[] audioInfo;
  
  public static CodecInfo[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new CodecInfo[0]; 
      }  
    return _emptyArray;
  }
  
  public CodecInfo() {
    clear();
  }
  
  public CodecInfo clear() {
    // Both fields point at shared zero-length arrays, so an empty message allocates nothing and
    // serializes to zero bytes.
    this.videoInfo = VideoInfo.emptyArray();
    this.audioInfo = AudioInfo.emptyArray();
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // All video entries are written before any audio entries, so the order in which the two kinds
    // were interleaved in the parsed input is not kept.
    if (this.videoInfo != null && this.videoInfo.length > 0)
      for (int i = 0; i < this.videoInfo.length; i++) {
        VideoInfo element = this.videoInfo[i];
        if (element != null)
          output.writeMessage(1, element); 
      }  
    if (this.audioInfo != null && this.audioInfo.length > 0)
      for (int i = 0; i < this.audioInfo.length; i++) {
        AudioInfo element = this.audioInfo[i];
        if (element != null)
          output.writeMessage(2, element); 
      }  
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Mirrors writeTo, including skipping null elements, so the computed size equals the bytes
    // written.
    if (this.videoInfo != null && this.videoInfo.length > 0)
      for (int i = 0; i < this.videoInfo.length; i++) {
        VideoInfo element = this.videoInfo[i];
        if (element != null)
          size += CodedOutputByteBufferNano.computeMessageSize(1, element); 
      }  
    if (this.audioInfo != null && this.audioInfo.length > 0)
      for (int i = 0; i < this.audioInfo.length; i++) {
        AudioInfo element = this.audioInfo[i];
        if (element != null)
          size += CodedOutputByteBufferNano.computeMessageSize(2, element); 
      }  
    return size;
  }
  
  public CodecInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // Tag 10 is field 1, length-delimited. For 3 consecutive video records and none stored
          // yet, the array gets 3 slots; a later, separate run of 2 grows it to 5 by copying.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = (this.videoInfo == null) ? 0 : this.videoInfo.length;
          VideoInfo[] newArray = new VideoInfo[i + arrayLength];
          if (i != 0)
            System.arraycopy(this.videoInfo, 0, newArray, 0, i); 
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new VideoInfo();
            input.readMessage(newArray[i]);
            // Advances past the next field-1 tag, which the count guarantees exists before the
            // last element.
            input.readTag();
          } 
          newArray[i] = new VideoInfo();
          input.readMessage(newArray[i]);
          this.videoInfo = newArray;
          continue;
        }
        case 18: {
          // Same append procedure for field 2 (tag 18); entries already parsed are kept.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = (this.audioInfo == null) ? 0 : this.audioInfo.length;
          AudioInfo[] newArray = new AudioInfo[i + arrayLength];
          if (i != 0)
            System.arraycopy(this.audioInfo, 0, newArray, 0, i); 
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new AudioInfo();
            input.readMessage(newArray[i]);
            input.readTag();
          } 
          newArray[i] = new AudioInfo();
          input.readMessage(newArray[i]);
          this.audioInfo = newArray;
          continue;
        }
      } 
      // Skips fields this message does not define, and stops parsing when the library says it
      // cannot skip.
      if (WireFormatNano.parseUnknownField(input, tag))
        continue; 
      return this;
    } 
  }
  
  /**
   * Builds a fresh message and fills it from the whole byte array.
   */
  public static CodecInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CodecInfo(), data);
  }
  
  public static CodecInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new CodecInfo()).mergeFrom(input);
  }
}
