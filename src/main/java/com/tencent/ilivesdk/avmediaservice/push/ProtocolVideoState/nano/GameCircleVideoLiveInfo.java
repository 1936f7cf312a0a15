/*
 * Holds one message of five fields (two unsigned 32-bit values, a repeated VideoResInfo list, a
 * byte string and an unsigned 64-bit value) and converts it to and from the protobuf wire format
 * through the nano runtime. The constructor calls clear to set defaults. writeTo emits fields 1 to
 * 5 in order, and computeSerializedSize must count exactly the bytes that writeTo produces.
 * mergeFrom reads tags until the input ends, overwriting scalars and appending to the list, and
 * both parseFrom helpers start from a fresh cleared instance.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GameCircleVideoLiveInfo extends MessageNano {
   /**
    * Shared zero-length array, created lazily under the nano runtime's global lock; volatile so
    * the double-checked null test sees a fully built array.
    */
   private static volatile GameCircleVideoLiveInfo[] _emptyArray;
   public int nowTime;
   public long uin;
   public byte[] uuid;
   public int videoChanel;
   public VideoResInfo[] videoResList;

   public static GameCircleVideoLiveInfo[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new GameCircleVideoLiveInfo[0];
            }
         }
      }

      return _emptyArray;
   }

   public GameCircleVideoLiveInfo() {
      this.clear();
   }

   public GameCircleVideoLiveInfo clear() {
      this.videoChanel = 0;
      this.nowTime = 0;
      this.videoResList = VideoResInfo.emptyArray();
      this.uuid = WireFormatNano.EMPTY_BYTES;
      this.uin = 0L;
      // -1 marks the cached size as unknown, so the next size query recomputes it instead of
      // reusing a stale value.
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields 1, 2 and 4 are written even when zero or empty, while field 5 is skipped at zero,
      // so a cleared message still produces bytes for three fields.
      output.writeUInt32(1, this.videoChanel);
      output.writeUInt32(2, this.nowTime);
      if(this.videoResList != null && this.videoResList.length > 0) {
         for(int i = 0; i < this.videoResList.length; ++i) {
            VideoResInfo info = this.videoResList[i];
            // Null slots are skipped, and each non-null entry becomes its own length-delimited
            // field 3 record.
            if(info != null) {
               output.writeMessage(3, info);
            }
         }
      }

      output.writeBytes(4, this.uuid);
      if(this.uin != 0L) {
         output.writeUInt64(5, this.uin);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      // Sums the same per-field sizes that writeTo emits; if one method changes without the other,
      // the declared length and the written bytes disagree.
      int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.videoChanel) + CodedOutputByteBufferNano.computeUInt32Size(2, this.nowTime);
      int result = size;
      if(this.videoResList != null) {
         result = size;
         if(this.videoResList.length > 0) {
            int i = 0;

            while(true) {
               result = size;
               // Each pass copies size into result before the end test, so when the loop breaks,
               // result already includes every list entry.
               if(i >= this.videoResList.length) {
                  break;
               }

               VideoResInfo info = this.videoResList[i];
               result = size;
               if(info != null) {
                  size += CodedOutputByteBufferNano.computeMessageSize(3, info);
               }

               ++i;
            }
         }
      }

      result += CodedOutputByteBufferNano.computeBytesSize(4, this.uuid);
      size = result;
      if(this.uin != 0L) {
         size = result + CodedOutputByteBufferNano.computeUInt64Size(5, this.uin);
      }

      return size;
   }

   @Override
   public GameCircleVideoLiveInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         if(tag == 0) {
            return this;
         }

         // A tag is the field number shifted left by three plus the wire type: 8 and 16 are
         // varints for fields 1 and 2, 26 and 34 are length-delimited fields 3 and 4, and 40 is a
         // varint for field 5.
         if(tag != 8) {
            if(tag != 16) {
               if(tag != 26) {
                  if(tag != 34) {
                     if(tag != 40) {
                        // Unrecognised fields are skipped; a false result stops parsing and
                        // returns what was read so far.
                        if(WireFormatNano.parseUnknownField(input, tag)) {
                           continue;
                        }

                        return this;
                     }

                     this.uin = input.readUInt64();
                     continue;
                  }

                  this.uuid = input.readBytes();
                  continue;
               }

               // Counts how many field 3 records follow back to back, so the array grows once per
               // run and not once per entry.
               int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
               VideoResInfo[] infos;
               int i;
               if(this.videoResList == null) {
                  i = 0;
               } else {
                  i = this.videoResList.length;
               }

               // Appends after the existing entries: with 2 already held and a run of 3, the new
               // array has 5 slots and indices 2 to 4 are filled.
               infos = new VideoResInfo[arrayLength + i];
               if(i != 0) {
                  System.arraycopy(this.videoResList, 0, infos, 0, i);
               }

               while(i < infos.length - 1) {
                  infos[i] = new VideoResInfo();
                  input.readMessage(infos[i]);
                  // Consumes the tag of the next record in the run; the last record skips this
                  // because the outer loop's readTag takes the tag that follows it.
                  input.readTag();
                  ++i;
               }

               infos[i] = new VideoResInfo();
               input.readMessage(infos[i]);
               this.videoResList = infos;
               continue;
            }

            this.nowTime = input.readUInt32();
            continue;
         }

         this.videoChanel = input.readUInt32();
      }
   }

   public static GameCircleVideoLiveInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new GameCircleVideoLiveInfo()).mergeFrom(input);
   }

   public static GameCircleVideoLiveInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GameCircleVideoLiveInfo(), data);
   }
}
